/*
 * Builds an alarm popup from a pushed message and its time. The constructor does all the parsing:
 * it turns the time into a relative-minutes label and splits the message into an alarm label, a
 * name and detail text, falling back to resource strings or the whole message when parsing fails.
 * onCreate only copies those strings into the localalarm_auto_normal views, and tapping the root
 * layout dismisses the popup.
 */
package vstc.CSAIR.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.R;

import java.util.Calendar;

import vstc.CSAIR.utils.LogTools;

/**
 * 报警弹窗
 */
public class PushAutoDialog extends Dialog {
    private Context ctxt;
    private ImageView ivPopIcon;
    private TextView iv_alarm, iv_time, iv_msg;
    private LinearLayout relativeLayout9;
    private int theme;
    private String tv_alarm, tv_time, tv_name, tv_msg;
    private int minute = 0;
    private int alarmMinute = 0;

    public PushAutoDialog(Context context, int theme, String message, String time) {
        super(context, theme);
        ctxt = context;
        try {
            Calendar now = Calendar.getInstance();
            now.get(Calendar.HOUR_OF_DAY);
            minute = now.get(Calendar.MINUTE);
            // Reads the two characters after the first colon as minutes, so "14:07:30" gives 7; a
            // null or too-short time throws and lands in the catch below.
            alarmMinute = Integer.parseInt(time.substring(time.indexOf(":") + 1, time.indexOf(":") + 3));
            LogTools.e("ALARM", "minute=" + minute);
            LogTools.e("ALARM", "alarmMinute=" + alarmMinute);
            // The same minute shows plain push_time; an earlier minute shows the gap, e.g. now 12
            // and alarm 9 gives "3" followed by push_time_delay; a later minute leaves tv_time
            // null.
            if (minute == alarmMinute) {
                tv_time = ctxt.getResources().getString(R.string.push_time);
            } else if (alarmMinute < minute) {
                //相差的时间
                int diff = minute - alarmMinute;
                tv_time = diff + ctxt.getResources().getString(R.string.push_time_delay);
            }
        } catch (Exception e) {
            tv_time = ctxt.getResources().getString(R.string.push_time);
            e.printStackTrace();
        }

        try {
            // The separator is the full-width comma, so "Motion，Door-Opened" gives alarm "Motion",
            // name "Door" and text "Opened"; without that comma the alarm label comes from
            // push_alarm_message.
            if (message.contains("，")) {
                tv_alarm = message.substring(0, message.indexOf("，"));
                if (message.contains("-")) {
                    tv_name = message.substring(message.indexOf("，") + 1, message.indexOf("-"));
                    tv_msg = message.substring(message.indexOf("-") + 1);
                } else {
                    tv_name = "";
                    tv_msg = message;
                }

            } else {
                tv_alarm = ctxt.getResources().getString(R.string.push_alarm_message);
                if (message.contains("-")) {
                    tv_name = message.substring(0, message.indexOf("-"));
                    tv_msg = message.substring(message.indexOf("-") + 1);
                } else {
                    tv_name = "";
                    tv_msg = message;
                }
            }

        } catch (Exception e) {
            // Reached when the dash comes before the comma, which makes the name range negative,
            // or when message is null; tv_alarm keeps whatever was set before the throw.
            tv_name = "";
            tv_msg = message;
            e.printStackTrace();
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(vstc.CSAIR.client.R.layout.localalarm_auto_normal);
        iv_alarm = (TextView) findViewById(vstc.CSAIR.client.R.id.tv_alarm);
        iv_time = (TextView) findViewById(vstc.CSAIR.client.R.id.tv_time);
        iv_msg = (TextView) findViewById(vstc.CSAIR.client.R.id.tv_msg);

        //data
        relativeLayout9 = (LinearLayout) findViewById(vstc.CSAIR.client.R.id.relativeLayout9);
        iv_alarm.setText(tv_alarm);
        iv_time.setText(tv_time);
        // An empty name still prints the separator, giving " : text".
        iv_msg.setText(tv_name + " : " + tv_msg);

        //事件
        relativeLayout9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
