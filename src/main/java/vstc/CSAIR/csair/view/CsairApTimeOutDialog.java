/*
 * Shows a full-screen, non-cancelable dialog for an access-point timeout, sized to 80% of the
 * display in each direction. Its only way out is the try button, which closes the dialog and then
 * calls any listener set through setOkListenner.
 */
package vstc.CSAIR.csair.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import vstc.CSAIR.client.R;

public class CsairApTimeOutDialog extends Dialog {
    private Context ctxt;
    private TextView tv_re_add;

    public CsairApTimeOutDialog(Context context){
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_csair_ap_timeout);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.mypopwindow_anim_style);
        WindowManager.LayoutParams params=window.getAttributes();
        // The context must be an Activity, because the display size is read from its window
        // manager; any other Context throws ClassCastException here.
        Activity activity = (Activity) context;
        // For example, a 1080 by 1920 display gives a dialog of 864 by 1536, since each product is
        // cut to an int.
        params.width=(int)(activity.getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        params.height= (int)(activity.getWindowManager().getDefaultDisplay().getHeight() * 0.8);
        window.setAttributes(params);
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        tv_re_add = (TextView) findViewById(R.id.tv_try);
        tv_re_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before reAdd runs, so the listener can show another
                // dialog without this one still on screen.
                dismiss();
                if (okListenner != null){
                    // Without a listener, the button only closes the dialog.
                    okListenner.reAdd();
                }
            }
        });
    }

    public interface ActionListenner{
        void reAdd();
    }

    private ActionListenner okListenner;

    public void setOkListenner(ActionListenner okListenner) {
        this.okListenner = okListenner;
    }
}
