package vstc.CSAIR.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import vstc.CSAIR.adapter.MainSettingAdapter1;

/**
 * The preset picker for a sensor's linkage: the prompt row, then "not set" and presets 1 to 5
 * (MainSettingAdapter1). Choosing one of these tells the OnListener its row (1 to 6) and closes the
 * picker; the prompt row does nothing. mRoot is the picker's whole view, for the caller to listen
 * on; the picker is 80% of the given screen width wide.
 */
public class MainSettingDialog1 extends Dialog {

    public interface OnListener {
        void onItemClick(int itemposition, int istrue);
    }

    public LinearLayout mRoot;
    private OnListener onListener;

    public MainSettingDialog1(Context context, int screenWidth, int screenHeight) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mRoot = new LinearLayout(context);
        mRoot.setOrientation(LinearLayout.VERTICAL);
        mRoot.setBackgroundColor(Color.WHITE);
        ListView listView = new ListView(context);
        listView.setAdapter(new MainSettingAdapter1(context));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    return;
                }
                if (onListener != null) {
                    onListener.onItemClick(position, 1);
                }
                dismiss();
            }
        });
        mRoot.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(mRoot);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(screenWidth * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setCanceledOnTouchOutside(true);
    }

    public void setOnClickListener(OnListener listener) {
        this.onListener = listener;
    }
}
