/*
 * Shows a centered progress dialog whose message can be changed while it is visible. The layout is
 * inflated in onCreate, so setProgressText works only once the dialog has been created.
 */
package vstc.device.smart.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import vstc.device.smart.R;

public class CustomProgressTextDialog extends Dialog
{
    private Context context;
    private TextView tv_progress;
    public CustomProgressTextDialog(Context context)
    {
        super(context);
        this.context = context;
    }

    public CustomProgressTextDialog(Context context, int theme)
    {
        super(context, theme);
        this.context = context;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets the theme on the context before the content view is inflated below.
        getContext().setTheme(R.style.BaseDialog_FullScreenDialogAct);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.smart_progress_text_dialog);
        tv_progress = (TextView) findViewById(R.id.progressText);

        getWindow().getAttributes().gravity = Gravity.CENTER;
        setCanceledOnTouchOutside(false);
    }

    /**
     * tv_progress is assigned only in onCreate, which runs on the first show() or create().
     * Calling this earlier throws NullPointerException.
     */
    public void setProgressText(String msg)
    {
        tv_progress.setText(msg);
    }


}
