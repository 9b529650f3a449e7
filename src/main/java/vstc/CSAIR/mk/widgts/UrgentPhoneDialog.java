/*
 * Full-screen popup for an emergency phone number that either prompts the user to add one or
 * offers to edit or call an existing one. Its content view is rebuilt on each showAtLocation call
 * that takes a phone string. That call stores the number, inflates and configures the layout
 * through initView, and only then shows the window. Taps other than cancel are forwarded to
 * UrgentPhoneDialogCallBack and are dropped while no callback is set.
 */
package vstc.CSAIR.mk.widgts;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import vstc.CSAIR.client.R;

public class UrgentPhoneDialog extends PopupWindow implements View.OnClickListener {

    private Context mContext;
    private UrgentPhoneDialogCallBack mCallBack;
    private String phone;
    private TextView phoneTv;

    public UrgentPhoneDialog(Context context) {
        super(context);
        mContext = context;
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(false);
        // Translucent dark backdrop behind the content, covering the whole screen because both
        // dimensions match the parent.
        setBackgroundDrawable(new ColorDrawable(0x66000000));
        this.update();
        this.setAnimationStyle(R.style.AnimationPreview);

    }

    View initView(Context context) {
        // A fresh view is inflated for each show, so visibility and text changes made here never
        // carry over between shows.
        View contentView = LayoutInflater.from(context).inflate(R.layout.urgent_phone_dialog, null);
        phoneTv = (TextView) contentView.findViewById(R.id.phone_tv);
        contentView.findViewById(R.id.cancel).setOnClickListener(this);
        contentView.findViewById(R.id.phone_tv).setOnClickListener(this);
        contentView.findViewById(R.id.edit_phone).setOnClickListener(this);
        contentView.findViewById(R.id.call_phone).setOnClickListener(this);
        // An empty number selects the add-number layout: edit and call are hidden, and the number
        // field itself becomes the tap target for adding. A null number fails this check and takes
        // the display branch.
        if ("".equals(phone)) {
            ((TextView) contentView.findViewById(R.id.phone_tv)).setText(phone);
            ((TextView) contentView.findViewById(com.share_mob.sdk.R.id.title_tv))
                    .setText(context.getString(com.common.R.string.add_urgent_phone_number));
            contentView.findViewById(R.id.edit_phone).setVisibility(View.GONE);
            contentView.findViewById(R.id.call_phone).setVisibility(View.GONE);

        } else {
            ((TextView) contentView.findViewById(com.share_mob.sdk.R.id.title_tv))
                    .setText(context.getString(com.common.R.string.call_urgent_phone_number));
            // Clearing the background makes the number read as plain text instead of an input
            // field.
            contentView.findViewById(R.id.phone_tv).setBackground(null);
            phoneTv.setText(phone);
            contentView.findViewById(R.id.edit_phone).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.call_phone).setVisibility(View.VISIBLE);
        }

        return contentView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.edit_phone:
                if (mCallBack != null) {
                    mCallBack.addPhone();
                    // Dismisses only when a callback took the tap; without one the popup stays
                    // open.
                    dismiss();
                }
                break;
            case R.id.call_phone:
                if (mCallBack != null) {
                    // Passes the displayed text, which is the stored phone, and leaves the popup
                    // open.
                    mCallBack.callPhone(phoneTv.getText().toString());
                }
                break;
            case R.id.phone_tv:
                // Acts only in the add-number layout; when a number is shown, tapping it does
                // nothing.
                if ("".equals(phone))
                    if (mCallBack != null) {
                        mCallBack.addPhone();
                        dismiss();
                    }
                break;
            default:
                break;
        }
    }

    public void showAtLocation(View parent, int gravity, int x, int y, String phone) {
        // The phone must be stored before initView runs, because initView branches on it.
        this.phone = phone;
        View view = initView(mContext);
        setContentView(view);
        showAtLocation(parent, gravity, x, y);

    }

    public void setUrgentPhoneDialogCallBack(UrgentPhoneDialogCallBack call) {
        this.mCallBack = call;
    }


    public interface UrgentPhoneDialogCallBack {


        void addPhone();

        void callPhone(String phone);
    }
}
