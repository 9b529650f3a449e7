/*
 * Shows a fixed layout in a dialog themed from the pay library resources; touching outside it does
 * not close it.
 */
package vstc.CSAIR.activity.voicemagt.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.pay.library.R;

public class SyntheticDialog extends Dialog {

    public SyntheticDialog(@NonNull Context context) {
        super(context, R.style.common_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.common.R.layout.common_dialog_synthetic);
        setCanceledOnTouchOutside(false);

        initView();
    }

    /**
     * Nothing is bound here, so the dialog shows only its layout.
     */
    private void initView() {

    }
}
