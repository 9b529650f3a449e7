/*
 * Offers a full-width picker anchored at the bottom, made of two WheelView columns, and hands the
 * chosen time to a callback as a total minute count plus the hour and minute strings. The
 * constructor builds the window, fills both wheels, and wires the cancel icon and the finish text.
 * On finish, getHour and getMin read the centred labels and strip their leading zero, getwholeTime
 * converts them, and ChooseCallback.showTime receives the result before the dialog closes. The
 * callback is read at click time, so it must be set before finish is pressed.
 */
package vstc.CSAIR.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import vstc.CSAIR.client.R;
import vstc.CSAIR.widgets.WheelView;

/**
 * 时间选择内置弹框
 */

public class TimePickerDialog extends Dialog {

    private ImageView iv_cancle;
    private TextView tv_finish;
    private WheelView tp_time_pick;
    private WheelView tp_time_pick2;
    private Context ctxt;
    private ChooseCallback chooseCallback;

    public TimePickerDialog(Context context) {
        super(context, R.style.MyAlertDialog);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_time_picker);
        Window window = getWindow();
        //设置弹出框的位置
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogBottomTopAnim);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Uses the full display width; the cast requires an Activity context.
        lp.width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        window.setAttributes(lp);
        setCanceledOnTouchOutside(false);
        // Back and outside taps are disabled, so the cancel icon and the finish text are the only
        // exits wired here.
        setCancelable(false);


        iv_cancle = (ImageView) findViewById(R.id.iv_cancle);
        tv_finish = (TextView) findViewById(R.id.tv_finish);
        tp_time_pick = (WheelView) findViewById(R.id.tp_time_pick);
        tp_time_pick2 = (WheelView) findViewById(R.id.tp_time_pick2);
        // Both wheels must be filled before getHour or getMin runs, since those methods cast the
        // centre item to String.
        addHourData(tp_time_pick);
        addMinData(tp_time_pick2);

        iv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        tv_finish.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onClick(View view) {
                // If no callback is set, finish does nothing and the dialog stays open.
                if (null != chooseCallback) {

                    String hours = TimePickerDialog.this.getHour();
                    String minute = TimePickerDialog.this.getMin();
                    // For example, hour "8" and minute "15" give 8 * 60 + 15 = 495.
                    int whole = getwholeTime(hours, minute);
                    // getHour and getMin are called again here; they return the same stripped
                    // strings as hours and minute while the wheels stay unchanged.
                    chooseCallback.showTime(whole, TimePickerDialog.this.getHour(), TimePickerDialog.this.getMin());
                    dismiss();
                }

            }
        });

    }

    /**
     * 转换为分钟数
     */
    private int getwholeTime(String hours, String minute) {

        // Integer.valueOf throws NumberFormatException on a string that is not numeric; the
        // stripped labels from getHour and getMin are plain digits such as "0" or "7".
        return Integer.valueOf(hours) * 60 + Integer.valueOf(minute);
    }


    private String getHour() {
        String str = (String) tp_time_pick.getCenterItem();
        // "00" has to be tested first, because removing every '0' from it would leave an empty
        // string that getwholeTime cannot parse.
        if (str.startsWith("00")) {
            return "0";
        } else if (str.startsWith("0")) {
            // replace removes every '0', which works here because each label that starts with '0',
            // other than "00", has a nonzero second digit: "07" gives "7", while "10" skips this
            // branch and stays "10".
            return str.replace("0", "");
        } else {
            return str;
        }
    }

    private String getMin() {
        // Uses the same stripping rules as getHour, applied to the minute wheel.
        String str = (String) tp_time_pick2.getCenterItem();
        if (str.startsWith("00")) {
            return "0";
        } else if (str.startsWith("0")) {
            return str.replace("0", "");
        } else {
            return str;
        }
    }

    public void cancelDialog() {
        // cancel runs only while the dialog is showing, so a second call does nothing.
        if (isShowing())
            cancel();
    }

    public void showDialog() {
        show();
    }

    private void addHourData(WheelView wheelView) {
        // Labels are zero-padded two-digit strings, and getHour strips that padding when reading
        // them back.
        wheelView.addData("00");
        wheelView.addData("01");
        wheelView.addData("02");
        wheelView.addData("03");
        wheelView.addData("04");
        wheelView.addData("05");
        wheelView.addData("06");
        wheelView.addData("07");
        wheelView.addData("08");
        wheelView.addData("09");
        wheelView.addData("10");
        wheelView.addData("11");
        wheelView.addData("12");
        wheelView.addData("13");
        wheelView.addData("14");
        wheelView.addData("15");
        wheelView.addData("16");
        wheelView.addData("17");
        wheelView.addData("18");
        wheelView.addData("19");
        wheelView.addData("20");
        wheelView.addData("21");
        wheelView.addData("22");
        wheelView.addData("23");
        wheelView.addData("24");
        wheelView.addData("25");
        wheelView.addData("26");
        wheelView.addData("27");
        wheelView.addData("28");
        wheelView.addData("29");
        wheelView.addData("30");
        wheelView.addData("31");
        wheelView.addData("32");
        wheelView.addData("33");
        wheelView.addData("34");
        wheelView.addData("35");
        wheelView.addData("36");
        wheelView.addData("37");
        wheelView.addData("38");
        wheelView.addData("39");
        wheelView.addData("40");
        wheelView.addData("41");
        wheelView.addData("42");
        wheelView.addData("43");
        wheelView.addData("44");
        wheelView.addData("45");
        wheelView.addData("46");
        wheelView.addData("47");
        wheelView.addData("48");
        wheelView.addData("49");
        wheelView.addData("50");
        wheelView.addData("51");
        wheelView.addData("52");
        wheelView.addData("53");
        wheelView.addData("54");
        wheelView.addData("55");
        wheelView.addData("56");
        wheelView.addData("57");
        wheelView.addData("58");
        wheelView.addData("59");


        // Centre index 0 is the first label added, "00", so a wheel left untouched reads back as
        // "0" in getHour.
        wheelView.setCenterItem(0);
        wheelView.setCircle(true);
        wheelView.setLineColor(getContext().getResources().getColor(R.color.gray));
        wheelView.setTextColor(getContext().getResources().getColor(R.color.black));
    }


    private void addMinData(WheelView wheelView) {
        // Same labels, starting centre and styling as the hour wheel; getMin strips the padding
        // when reading back.
        wheelView.addData("00");
        wheelView.addData("01");
        wheelView.addData("02");
        wheelView.addData("03");
        wheelView.addData("04");
        wheelView.addData("05");
        wheelView.addData("06");
        wheelView.addData("07");
        wheelView.addData("08");
        wheelView.addData("09");
        wheelView.addData("10");
        wheelView.addData("11");
        wheelView.addData("12");
        wheelView.addData("13");
        wheelView.addData("14");
        wheelView.addData("15");
        wheelView.addData("16");
        wheelView.addData("17");
        wheelView.addData("18");
        wheelView.addData("19");
        wheelView.addData("20");
        wheelView.addData("21");
        wheelView.addData("22");
        wheelView.addData("23");
        wheelView.addData("24");
        wheelView.addData("25");
        wheelView.addData("26");
        wheelView.addData("27");
        wheelView.addData("28");
        wheelView.addData("29");
        wheelView.addData("30");
        wheelView.addData("31");
        wheelView.addData("32");
        wheelView.addData("33");
        wheelView.addData("34");
        wheelView.addData("35");
        wheelView.addData("36");
        wheelView.addData("37");
        wheelView.addData("38");
        wheelView.addData("39");
        wheelView.addData("40");
        wheelView.addData("41");
        wheelView.addData("42");
        wheelView.addData("43");
        wheelView.addData("44");
        wheelView.addData("45");
        wheelView.addData("46");
        wheelView.addData("47");
        wheelView.addData("48");
        wheelView.addData("49");
        wheelView.addData("50");
        wheelView.addData("51");
        wheelView.addData("52");
        wheelView.addData("53");
        wheelView.addData("54");
        wheelView.addData("55");
        wheelView.addData("56");
        wheelView.addData("57");
        wheelView.addData("58");
        wheelView.addData("59");

        wheelView.setCenterItem(0);
        wheelView.setCircle(true);
        wheelView.setLineColor(getContext().getResources().getColor(R.color.gray));
        wheelView.setTextColor(getContext().getResources().getColor(R.color.black));

    }


    /**
     * Replaces any earlier callback; the finish handler reads this field at click time.
     */
    public void setChooseCallback(ChooseCallback chooseCallback) {
        this.chooseCallback = chooseCallback;
    }

    public interface ChooseCallback {

        /**
         * wholeTime is hour * 60 + minute, and hour and min are the same values without their
         * leading zero, e.g. 495, "8", "15".
         */
        void showTime(int wholeTime, String hour, String min);
    }
}
