/*
 * Shows the addcamera_shownote_dialog layout in a dialog using the caller's theme; the cancel text
 * is the only action wired, and it dismisses the dialog, while the title view is looked up but
 * keeps the text from the layout.
 */
package vstc.CSAIR.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import vstc.CSAIR.client.R;

public class NotAlarmDialogSOS extends Dialog {
    private Context ctxt;

    public NotAlarmDialogSOS(Context context, int theme) {
        super(context, theme);
        ctxt = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addcamera_shownote_dialog);
        TextView title = (TextView) findViewById(R.id.dia_title);
        TextView dia_cancel = (TextView) findViewById(R.id.dia_cancel);
        dia_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
