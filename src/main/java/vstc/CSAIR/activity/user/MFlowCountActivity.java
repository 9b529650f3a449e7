/*
 * Shows the stored mobile-data and Wi-Fi traffic totals, one pair for the current period and one
 * for the month, and lets the user reset either pair to zero. onCreate binds the views in
 * findview, then getData reads the four floats from SharedFlowData and renders each through
 * ChangeSize. Tapping the today or month label opens a confirm dialog. On OK the matching two
 * stored values are set to 0.0 and getData runs again, so the screen shows the new totals.
 */
package vstc.CSAIR.activity.user;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.LanguageUtil;

import java.text.DecimalFormat;

import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.client.R;
import vstc.CSAIR.data.SharedFlowData;
import vstc.CSAIR.utils.LogTools;

public class MFlowCountActivity extends GlobalActivity implements android.view.View.OnClickListener {
    private TextView tv_monthstst;
    private TextView tv_traffic_current;

    private TextView tv_todaystst;
    private TextView tv_monthstst_month;
    private Context con;
    private TextView current_wifi, current_3g, month_wifi, month_3g;
    /**
     * Copies of the last values read from SharedFlowData, overwritten on every getData call;
     * ChangeSize treats them as megabytes.
     */
    private float g3current = 0.0f, wificurrent = 0.0f, g3month = 0.0f, wifimonth = 0.0f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_flow_count_layout);
        con = getApplicationContext();
        findview();
        // findview must run first, because getData writes into the TextViews it assigns.
        getData();
    }

    /**
     * Reads each stored total and renders it at once; it is called again after a reset so the
     * labels show the zeroed values.
     */
    private void getData() {
        g3current = SharedFlowData.getSharedPreference3gFlowData(con);
        current_3g.setText(ChangeSize(g3current));
        wificurrent = SharedFlowData.getSharedPreferencewifiFlowData(con);
        current_wifi.setText(ChangeSize(wificurrent));
        g3month = SharedFlowData.getSharedPreference3gMonthFlowData(con);
        month_3g.setText(ChangeSize(g3month));
        wifimonth = SharedFlowData.getSharedPreferencewifiMonthFlowData(con);
        month_wifi.setText(ChangeSize(wifimonth));
    }

    /**
     * A value above 1024 and below 1024*1024 is divided by 1024 and tagged GB; a value above
     * 1024*1024 is divided twice and tagged T. For example 2048 gives "2.00GB" and 512.5 gives
     * "512.50MB". Exactly 1024 or exactly 1024*1024 meets neither test and keeps the MB tag, so
     * 1024 shows as "1024.00MB".
     */
    private String ChangeSize(float f) {
        String ch = "MB";
        if (f > 1024 && f < 1024 * 1024) {
            f = f / 1024.0f;
            ch = "GB";
        } else if (f > 1024 * 1024) {
            f = f / 1024.0f / 1024;
            ch = "T";
        }
        return FloatToString(f) + ch;
    }

    private String FloatToString(float f) {
        // The pattern always prints two decimals and at least one integer digit, so 0 becomes
        // "0.00", and rounding follows DecimalFormat's default half-even mode.
        DecimalFormat decimalFormat = new DecimalFormat("##0.00");
        return decimalFormat.format(f);
    }

    private void findview() {
        current_wifi = (TextView) findViewById(R.id.current_wifi);
        current_3g = (TextView) findViewById(R.id.current_3g);
        month_wifi = (TextView) findViewById(R.id.month_wifi);
        month_3g = (TextView) findViewById(R.id.month_3g);
        RelativeLayout rlBack = (RelativeLayout) findViewById(R.id.back);
        tv_traffic_current = (TextView) findViewById(R.id.tv_traffic_current);
        tv_todaystst = (TextView) findViewById(R.id.tv_todaystst);
        tv_monthstst_month = (TextView) findViewById(R.id.tv_monthstst_month);
        tv_monthstst = (TextView) findViewById(R.id.tv_monthstst);
        // Only these two labels go to this activity's onClick, where their ids pick the reset
        // mode; the back area has its own listener.
        tv_todaystst.setOnClickListener(this);
        tv_monthstst.setOnClickListener(this);
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MFlowCountActivity.this.finish();
                MFlowCountActivity.this.overridePendingTransition(R.anim.out_to_right,
                        R.anim.in_from_left);
            }
        });

        // When isLunarSetting() is false the four section labels are forced to 14sp; otherwise
        // they keep the size set in the layout.
        if (!LanguageUtil.isLunarSetting()) {
            tv_traffic_current.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv_todaystst.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv_monthstst_month.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv_monthstst.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
    }

    /**
     * wh picks what OK clears: 1 zeroes the current Wi-Fi and mobile totals and 2 the monthly
     * ones. Any other value clears nothing but still reloads the labels. Cancel only dismisses the
     * dialog.
     */
    private void showClearDialog(final int wh, String show) {
        new AlertDialog.Builder(this)
                .setMessage(show)
                .setPositiveButton(getResources().getString(com.pay.library.R.string.str_ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                LogTools.e("vst", wh + "");
                                LogTools.e("vst", whichButton + "");
                                if (wh == 1) {
                                    SharedFlowData.setSharedPreferencewifiFlowData(0.0, con);
                                    SharedFlowData.setSharedPreference3gFlowData(0.0, con);

                                } else if (wh == 2) {
                                    SharedFlowData.setSharedPreferencewifiMonthFlowData(0.0, con);
                                    SharedFlowData.setSharedPreference3gMonthFlowData(0.0, con);

                                }
                                getData();
                            }
                        })
                .setNegativeButton(getResources().getString(com.pay.library.R.string.str_cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        }).show();
    }

    @Override
    public void onClick(View v) {
        // The prompt is the set-default string, then the period name, then "?"; the today label
        // maps to mode 1 and the month label to mode 2.
        switch (v.getId()) {
            case R.id.tv_todaystst:
                showClearDialog(
                        1,
                        getResources().getString(com.common.R.string.cameraset_setdefaultvalue)
                                + getResources().getString(com.common.R.string.camera_main_flow_this)
                                + "?");
                break;
            case R.id.tv_monthstst:
                showClearDialog(
                        2,
                        getResources().getString(com.common.R.string.cameraset_setdefaultvalue)
                                + getResources().getString(com.common.R.string.camera_main_flow_moth)
                                + "?");
                break;
        }
    }
}
