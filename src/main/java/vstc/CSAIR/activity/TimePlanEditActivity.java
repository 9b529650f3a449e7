/*
 * Edits one weekly camera time plan, which travels between screens as a single packed int.
 * onCreate unpacks the "value" extra when editing, or starts from 00:00 to 23:59 on all seven days
 * when adding. Time rows open a TimePickerDialog and redraw through showTimes, and the day boxes
 * hold the weekdays. save() checks the input, packs it with pack() and returns it to the caller
 * through setResult. Subclasses only supply the three result codes that tell the caller whether a
 * plan was added, changed or deleted.
 */
package vstc.CSAIR.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.client.R;
import vstc.CSAIR.dialog.TimePickerDialog;
import vstc.CSAIR.utils.ToastUtils;
import vstc.CSAIR.widgets.SimpleScreen;

/**
 * Adds ("type" 0) or changes ("type" 1, "value" the plan, "key" its slot) one weekly time plan of a
 * camera. A plan is one number: bits 0-10 the start minute of the day, bits 12-22 the end minute,
 * bits 24-30 the days (24 Sunday, 25 Monday ... 30 Saturday). Saving returns the plan as "jnitime"
 * (and "key" when changing) with the subclass's add or change result code; deleting returns "key"
 * with its delete code.
 */
public abstract class TimePlanEditActivity extends GlobalActivity {

    /**
     * Index i labels the checkbox for day bit 24+i, so the first label belongs to bit 24.
     */
    private static final int[] DAY_LABELS = {
            com.common.R.string.plug_seven, com.common.R.string.plug_one, com.common.R.string.plug_two,
            com.common.R.string.plug_three, com.common.R.string.plug_four, com.common.R.string.plug_five,
            com.common.R.string.plug_six};

    /**
     * When adding, the plan starts as the whole day, minute 0 to minute 1439 (23:59).
     */
    private int startMinute = 0;
    private int endMinute = 24 * 60 - 1;
    private final CheckBox[] days = new CheckBox[7];
    private TextView startRow;
    private TextView endRow;
    /**
     * Stays -1 unless the caller passes "key"; it is only returned, never read here.
     */
    private int key = -1;
    private boolean editing;

    protected abstract int addResultCode();

    protected abstract int changeResultCode();

    protected abstract int deleteResultCode();

    /**
     * Packs a plan word.
     */
    private static int pack(int startMinute, int endMinute, boolean[] weekdays) {
        // Each minute is masked to 11 bits (0 to 2047), which holds every minute of a day, 0 to
        // 1439. For example, 08:00 to 17:30 on the days at index 1 and 5 gives 480 | (1050 << 12)
        // | (1 << 25) | (1 << 29) = 574726624.
        int value = (startMinute & 0x7FF) | ((endMinute & 0x7FF) << 12);
        for (int i = 0; i < 7; i++) {
            if (weekdays[i]) {
                // With i at most 6 the highest bit set is 30, so the packed value is never
                // negative.
                value |= 1 << (24 + i);
            }
        }
        return value;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        editing = intent.getIntExtra("type", 0) == 1;
        key = intent.getIntExtra("key", -1);
        int value = intent.getIntExtra("value", 0);
        if (editing) {
            // Unpacks the same fields that pack() writes. An edit without a "value" extra unpacks
            // to 00:00 to 00:00 with no days, which save() refuses until it is changed.
            startMinute = value & 0x7FF;
            endMinute = (value >> 12) & 0x7FF;
        }

        LinearLayout page = SimpleScreen.page(this, R.string.time_plan_title);
        startRow = SimpleScreen.row(this, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickTime(true);
            }
        });
        endRow = SimpleScreen.row(this, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickTime(false);
            }
        });
        SimpleScreen.addWithLine(page, startRow);
        SimpleScreen.addWithLine(page, endRow);
        LinearLayout dayRow = new LinearLayout(this);
        dayRow.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < 7; i++) {
            days[i] = new CheckBox(this);
            days[i].setText(DAY_LABELS[i]);
            // When adding, all seven days start checked; when editing, each box shows its own day
            // bit.
            days[i].setChecked(editing ? ((value >> (24 + i)) & 1) == 1 : true);
            dayRow.addView(days[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        SimpleScreen.addWithLine(page, dayRow);

        Button save = new Button(this);
        save.setText(R.string.time_plan_save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        page.addView(save);
        // Only an existing plan can be deleted, so the button exists only in edit mode, and it
        // returns just the slot "key".
        if (editing) {
            Button delete = new Button(this);
            delete.setText(R.string.time_plan_delete);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent result = new Intent();
                    result.putExtra("key", key);
                    setResult(deleteResultCode(), result);
                    finish();
                }
            });
            page.addView(delete);
        }
        setContentView(page);
        showTimes();
    }

    /**
     * The chosen wholeTime is stored as it is, as the minute count that format() and pack() use.
     */
    private void pickTime(final boolean start) {
        TimePickerDialog dialog = new TimePickerDialog(this);
        dialog.setChooseCallback(new TimePickerDialog.ChooseCallback() {
            @Override
            public void showTime(int wholeTime, String hour, String min) {
                if (start) {
                    startMinute = wholeTime;
                } else {
                    endMinute = wholeTime;
                }
                showTimes();
            }
        });
        dialog.showDialog();
    }

    private void showTimes() {
        startRow.setText(getString(R.string.time_plan_start) + "  " + format(startMinute));
        endRow.setText(getString(R.string.time_plan_end) + "  " + format(endMinute));
    }

    private static String format(int minutes) {
        // Splits minutes into hours and minutes, so 1050 gives "17:30"; Locale.US keeps the digits
        // ASCII.
        return String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60);
    }

    private void save() {
        boolean[] weekdays = new boolean[7];
        boolean any = false;
        for (int i = 0; i < 7; i++) {
            weekdays[i] = days[i].isChecked();
            any |= weekdays[i];
        }
        // A plan needs at least one day; if none is checked, a toast is shown and nothing is
        // returned.
        if (!any) {
            ToastUtils.showToast(this, getString(R.string.time_plan_no_day));
            return;
        }
        // The end must come after the start on the same day. Equal times and plans that cross
        // midnight, such as 22:00 to 06:00 (1320 to 360), are refused.
        if (endMinute <= startMinute) {
            ToastUtils.showToast(this, getString(R.string.time_plan_end_before_start));
            return;
        }
        Intent result = new Intent();
        result.putExtra("jnitime", pack(startMinute, endMinute, weekdays));
        if (editing) {
            result.putExtra("key", key);
            setResult(changeResultCode(), result);
        } else {
            setResult(addResultCode(), result);
        }
        finish();
    }
}
