/*
 * Replacement for the "mydatapicker" date picker (fule.com.mydatapicker), which no registry serves: makes a date
 * picker dialog, starting at today, that hands the picked day to OnDateResult as "yyyy-MM-dd". The caller shows it.
 */
package fule.com.mydatapicker;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Locale;

public class DatePickerManager {

    public interface OnDateResult {
        void onResult(String date);
    }

    public static Dialog show(Context context, final OnDateResult onDateResult) {
        Calendar today = Calendar.getInstance();
        return new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                if (onDateResult != null) {
                    onDateResult.onResult(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
                }
            }
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
    }
}
