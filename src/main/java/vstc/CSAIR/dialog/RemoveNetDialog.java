/*
 * Shows a centred dialog that cannot be cancelled, sized to 80% of the screen in each direction,
 * with one tv_remove action that closes it and notifies an optional listener. Everything,
 * including view lookup, happens in the constructor.
 */
package vstc.CSAIR.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import vstc.CSAIR.client.R;

public class RemoveNetDialog extends Dialog {
    private Context ctxt;
    private TextView tv_remove;

    private ActionListenner okListenner;

    public RemoveNetDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_remove_net);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);// 设置弹出框的位置
        window.setWindowAnimations(R.style.mypopwindow_anim_style);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The cast requires an Activity context; a display 1080 pixels wide, for example, gives a
        // width of 864.
        lp.width = (int) (((Activity)context).getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        lp.height = (int) (((Activity)context).getWindowManager().getDefaultDisplay().getHeight() * 0.8);
        window.setAttributes(lp);
        setCanceledOnTouchOutside(false);
        // With back and outside taps both disabled, tv_remove is the only exit this class wires
        // up.
        setCancelable(false);


        tv_remove = (TextView) findViewById(R.id.tv_remove);

        tv_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed even when no listener has been set.
                dismiss();
                if (null != okListenner) {
                    okListenner.ok();
                }
            }
        });
    }

    public void setOkListenner(ActionListenner okListenner) {
        this.okListenner = okListenner;
    }

    public interface ActionListenner {
        void ok();
    }

}
