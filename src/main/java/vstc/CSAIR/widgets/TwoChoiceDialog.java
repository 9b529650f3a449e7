package vstc.CSAIR.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import vstc.CSAIR.able.TwoChoiceCallBack;
import vstc.CSAIR.client.R;

/**
 * A sheet at the bottom of the screen offering to save the picture to the phone, or to cancel.
 * Choosing save tells the TwoChoiceCallBack; either choice closes the sheet.
 */
public class TwoChoiceDialog extends Dialog implements View.OnClickListener {

    private TwoChoiceCallBack twoChoiceCallBack;
    private TextView sureView;
    private TextView cancelView;

    public TwoChoiceDialog(Context context) {
        super(context);
    }

    public TwoChoiceDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setTwoChoiceCallBack(TwoChoiceCallBack twoChoiceCallBack) {
        this.twoChoiceCallBack = twoChoiceCallBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        sureView = choice(R.string.two_choice_save_picture);
        cancelView = choice(R.string.cancel);
        root.addView(sureView);
        View divider = new View(getContext());
        divider.setBackgroundColor(Color.rgb(0xEE, 0xEE, 0xEE));
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip(6)));
        root.addView(cancelView);
        setContentView(root);

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        setCanceledOnTouchOutside(true);
    }

    private TextView choice(int textRes) {
        TextView view = new TextView(getContext());
        view.setText(textRes);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip(50)));
        view.setOnClickListener(this);
        return view;
    }

    private int dip(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }

    public void showDialog() {
        if (!isShowing()) {
            show();
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v == sureView && twoChoiceCallBack != null) {
            twoChoiceCallBack.twoChoiceSure();
        }
    }
}
