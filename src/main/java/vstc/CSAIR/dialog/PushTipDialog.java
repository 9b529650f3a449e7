/*
 * Shows a local alarm popup with a title and date from the caller, picks its icon by keywords in
 * the title, and dismisses itself when the root layout is tapped.
 */
package vstc.CSAIR.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vstc.CSAIR.client.R;

public class PushTipDialog extends Dialog {
    private Context ctxt;
    private ImageView ivPopIcon;
    private TextView iv_title, tv_time;
    private RelativeLayout relativeLayout9;
    private String title;
    private String date;
    private int theme;

    /**
     * The title and date are only stored here and are put on the views in onCreate.
     */
    public PushTipDialog(Context context, int theme, String t, String d) {
        super(context, theme);
        ctxt = context;
        title = t;
        date = d;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // title must be non-null by the time this runs, because the icon choice below calls
        // contains on it.
        setContentView(R.layout.localalarm_popup_normal);
        ivPopIcon = (ImageView) findViewById(R.id.iv_localalarm_icon);
        iv_title = (TextView) findViewById(R.id.iv_title);
        tv_time = (TextView) findViewById(R.id.tv_time);
        iv_title.setText(title);
        relativeLayout9 = (RelativeLayout) findViewById(R.id.relativeLayout9);
        getWindow().setWindowAnimations(R.style.mypopwindow_anim_style);
        // In the icon choice below, the first matching keyword wins, so a title holding both
        // keywords gets local_alarm_low. The third test compares two equal literals and so always
        // holds, which gives logopush to every other title.
        tv_time.setText(date);
        //Drawable
        if (title.contains("电量")) {
            ivPopIcon.setBackgroundDrawable(ctxt.getResources().getDrawable(R.drawable.local_alarm_low));
        } else if (title.contains("访客")) {
            ivPopIcon.setBackgroundDrawable(ctxt.getResources().getDrawable(R.drawable.local_alarm_doow));
        } else if ("VSTC".equals("VSTC")) {
            ivPopIcon.setBackgroundDrawable(ctxt.getResources().getDrawable(R.drawable.logopush));
        } else if (!"VSTC".equals("VSTC")) {
            ivPopIcon.setBackgroundDrawable(ctxt.getResources().getDrawable(R.drawable.eye4));
        }
        //事件
        relativeLayout9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }


}
