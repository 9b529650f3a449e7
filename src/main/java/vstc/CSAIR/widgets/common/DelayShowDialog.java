/*
 * Shows a bottom-anchored, full-width sheet with five delay choices and a cancel row, and reports
 * the chosen delay added to a base time. Callers use init or the constructor, then call showDialog
 * with the base time and a callback; showDialog stores both before showing the sheet. Tapping a
 * delay row passes the sum and its label to the callback and then closes the dialog, while cancel
 * only closes it. While no callback is set, every tap is ignored and the dialog stays up, since
 * touching outside does not close it either.
 */
package vstc.CSAIR.widgets.common;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import vstc.CSAIR.client.R;
import vstc.CSAIR.rx.TCallBack;
import vstc.CSAIR.utils.LogTools;

public class DelayShowDialog extends Dialog implements View.OnClickListener {

    public static DelayShowDialog init(Context context){
        return new DelayShowDialog(context);
    }
    private Context mContext;
    private TextView tv_delay_time1;
    private TextView tv_delay_time2;
    private TextView tv_delay_time3;
    private TextView tv_delay_time4;
    private TextView tv_delay_time5;
    private TextView tv_cancel;

    /**
     * Set by showDialog; onClick returns at once while it is null.
     */
    private TCallBack<Long, String> onFinishListenner;
    
    public DelayShowDialog(Context context) {
        super(context,R.style.Theme_Light_FullScreenDialogAct);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_delay_show);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;//需要设置该属性,否则达不到撑满效果
        params.alpha = 1.0f;
        setCanceledOnTouchOutside(false);
        mContext = context;
        // Views can only be looked up after setContentView, and labels and listeners need those
        // views, so this call order is required.
        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        tv_delay_time1 = (TextView) findViewById(R.id.tv_delay_time1);
        tv_delay_time2 = (TextView) findViewById(R.id.tv_delay_time2);
        tv_delay_time3 = (TextView) findViewById(R.id.tv_delay_time3);
        tv_delay_time4 = (TextView) findViewById(R.id.tv_delay_time4);
        tv_delay_time5 = (TextView) findViewById(R.id.tv_delay_time5);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
    }

    private void initValues(){
        // Each row label fills the same format string with the duration text that onClick later
        // passes back for that row, so the label and the callback content always match.
        tv_delay_time1.setText(String.format(mContext.getString(com.common.R.string.delay_show),"5min"));
        tv_delay_time2.setText(String.format(mContext.getString(com.common.R.string.delay_show),"10min"));
        tv_delay_time3.setText(String.format(mContext.getString(com.common.R.string.delay_show),"30min"));
        tv_delay_time4.setText(String.format(mContext.getString(com.common.R.string.delay_show),"60min"));
        tv_delay_time5.setText(String.format(mContext.getString(com.common.R.string.delay_show),"24h"));
    }

    private void initListener(){
        tv_delay_time1.setOnClickListener(this);
        tv_delay_time2.setOnClickListener(this);
        tv_delay_time3.setOnClickListener(this);
        tv_delay_time4.setOnClickListener(this);
        tv_delay_time5.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }

    public void cancelDialog() {
        if(isShowing())
            cancel();

    }
    /**
     * Base time kept from the most recent showDialog call; retrueDelayTime adds the chosen delay
     * to it.
     */
    private long orignTime = 0;
    public void showDialog(final long orignTime,TCallBack<Long, String> onFinishListenner){
        LogTools.print("DelayShowDialog 1:"+orignTime);
        this.orignTime = orignTime;
        this.onFinishListenner = onFinishListenner;
        show();
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onClick(View v) {
        if(onFinishListenner == null){
            return;
        }
        switch (v.getId()){
            case R.id.tv_delay_time1:
                // The numbers are seconds matching each label: 300 = 5 × 60, 1800 = 30 × 60, and
                // the 24h row uses 86400 = 24 × 3600.
                retrueDelayTime(300,"5min");
                // The callback runs before the dialog closes.
                cancelDialog();
                break;
            case R.id.tv_delay_time2:
                retrueDelayTime(600,"10min");
                cancelDialog();
                break;
            case R.id.tv_delay_time3:
                retrueDelayTime(1800,"30min");
                cancelDialog();
                break;
            case R.id.tv_delay_time4:
                retrueDelayTime(3600,"60min");
                cancelDialog();
                break;
            case R.id.tv_delay_time5:
                retrueDelayTime(86400,"24h");
                cancelDialog();
                break;
            case R.id.tv_cancel:
                cancelDialog();
                break;
        }
    }

    /**
     * Calls the listener with orignTime + delayTime, e.g. orignTime 1000 and the 10min row give
     * 1600 with content "10min". It relies on the null check in onClick, because the listener is
     * not checked here.
     */
    private void retrueDelayTime(long delayTime,String content){
        onFinishListenner.call(orignTime+delayTime,content);
    }
}
