/*
 * Shows a bottom-anchored, full-screen prompt with a hint text and two tappable titles, telling
 * the user about a Wi-Fi or location setting and reporting their choice. showDialog(mode) picks
 * the hint from the mode constants. The dialog cannot be dismissed by an outside touch or by the
 * back key. Tapping either title first closes the dialog and then reports through WIFICallBack: 0
 * for del_title_tv, 1 for the other title.
 */
package vstc.device.smart.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import vstc.device.smart.R;

public class WifiSetDialog extends Dialog implements View.OnClickListener
{

    private Button del_cancel_btn;
    private Button del_confirm_btn;
    private Context mContext;
    private WIFICallBack wifiCallBack;
    /**
     * Modes for showDialog(int); any other value falls back to the same hint as LOCATION_TIP.
     */
    public final static int AP_TIP=1;
    public final static int LOCATION_TIP=2;
    public final static int WIFI_NO = 3;
    public final static int VOICE_WIFI_NO = 4;
    private TextView tv_hint;
    private int mode;
    private TextView del_title_tv;
    private TextView ok_title_tv;
    public WifiSetDialog(Context context)
    {
        super(context, R.style.BaseDialog_FullScreenDialogAct);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.smart_dialog_wifi_set);
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.alpha = 1.0f;
        this.setCanceledOnTouchOutside(false);
        mContext = context;
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        del_title_tv = (TextView) findViewById(R.id.del_title_tv);
        del_title_tv.setOnClickListener(this);
        ok_title_tv = (TextView) findViewById(R.id.ok_title_tv);
        ok_title_tv.setOnClickListener(this);

        // swallow the back key so the dialog can only be closed by its buttons
        this.setOnKeyListener(new DialogInterface.OnKeyListener()
        {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
            {
                // Only a back event with repeat count 0 is consumed; repeated events return false
                // and reach the dialog's default handling.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
                {

                    return true;
                }
                else
                {
                    return false;
                }
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        // Any click that is not del_title_tv counts as confirm; only ok_title_tv is wired to this
        // listener besides it, so that title reports 1.
        if (v.getId() == R.id.del_title_tv)
        {
            cancelDialog();
            if (wifiCallBack != null)
            {
                wifiCallBack.set(0);
            }
        }
        else
        {
            cancelDialog();
            if (wifiCallBack != null)
            {
                wifiCallBack.set(1);
            }
        }
    }

    public void cancelDialog()
    {
        if (isShowing())
        {
            cancel();
        }
    }

    /**
     * Shows the dialog with whatever hint is already set, which on first use is the layout's own
     * text.
     */
    public void showDialog()
    {
        show();
    }

    /**
     * The hint is set after show(), which works because the views were created in the constructor.
     */
    public void showDialog(int mode)
    {
        this.mode = mode;
        show();
        if (mode == LOCATION_TIP)
        {
            tv_hint.setText(R.string.smart_wifi_gps_info_wireless);
        }
        else if (mode == AP_TIP)
        {
            tv_hint.setText(R.string.smart_wifi_info_ap);

        }else if(mode == WIFI_NO){
            tv_hint.setText(R.string.ap_wifi_open_hint);
        }else if(mode == VOICE_WIFI_NO){
            tv_hint.setText(R.string.ap_voice_wifi_open_hint);
        }
        else
        {
            tv_hint.setText(R.string.smart_wifi_gps_info_wireless);
        }
    }

    /**
     * Optional; without a callback the titles still close the dialog but report nothing.
     */
    public void setWIFICallback(WIFICallBack wifiCallBack)
    {
        this.wifiCallBack = wifiCallBack;
    }

    public interface WIFICallBack
    {
        void set(int mode);
    }
}
