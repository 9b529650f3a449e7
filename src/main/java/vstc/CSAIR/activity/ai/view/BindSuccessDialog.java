/*
 * Dialog whose optional text is stored by setContent, which returns the dialog for chaining, and
 * is copied into its TextView in onCreate. Since only onCreate applies the text, setContent has to
 * be called before the dialog is first shown.
 */
package vstc.CSAIR.activity.ai.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.pay.library.R;

public class BindSuccessDialog extends Dialog {
    Context context;
    String content;
    TextView dialog_bind_succes_tv_text;
    public BindSuccessDialog(Context context){
        super(context, R.style.common_dialog);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        this.context = context;

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(vstc.CSAIR.client.R.layout.dialog_bind_succes);
        dialog_bind_succes_tv_text=findViewById(vstc.CSAIR.client.R.id.dialog_bind_succes_tv_text);
        // Null or empty content leaves the layout's own text in place.
        if(!TextUtils.isEmpty(content)){
            dialog_bind_succes_tv_text.setText(content);
        }
    }
    public BindSuccessDialog setContent(String content){
        this.content=content;
        return this;
    }
}
