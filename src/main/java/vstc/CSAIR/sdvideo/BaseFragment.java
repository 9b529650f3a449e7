/*
 * Base fragment that gives subclasses a Handler wired to itself, one reusable progress dialog and
 * toast, a confirm dialog, and short view lookups. Messages sent through obtainMessage,
 * sendMessage or sendEmptyMessage come back to handleMessage, which subclasses override; the
 * default returns false. The progress dialog is made lazily, sends its cancel to onCancel, and is
 * dismissed in onDestroy so it does not outlive the fragment.
 */
package vstc.CSAIR.sdvideo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pay.library.R;

public class BaseFragment extends Fragment implements Handler.Callback,
        DialogInterface.OnCancelListener {

    /**
     * Handler(Callback) binds to the looper of the thread that constructs the fragment, so
     * messages are handled on that thread.
     */
    protected Handler baseHandler = new Handler(this);

    private ProgressDialog mProgressDialog;
    private Toast mToast;

    public Button findButton(View parent, int id) {
        return (Button) parent.findViewById(id);
    }

    public EditText findEditText(View parent, int id) {
        return (EditText) parent.findViewById(id);
    }

    public GridView findGridView(View parent, int id) {
        return (GridView) parent.findViewById(id);
    }

    public ImageView findImageView(View parent, int id) {
        return (ImageView) parent.findViewById(id);
    }

    public ListView findListView(View parent, int id) {
        return (ListView) parent.findViewById(id);
    }

    public TextView findTextView(View parent, int id) {
        return (TextView) parent.findViewById(id);
    }

    public String getViewText(int id) {
        return AndroidUtils.getViewText(getView(), id);
    }

    public void hideProgress() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            // Clearing the field makes the next showProgress build a new dialog instead of reusing
            // the dismissed one.
            mProgressDialog = null;
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }

    protected Message obtainMessage() {
        return baseHandler.obtainMessage();
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideProgress();
    }

    protected void popBackStack() {
        FragmentManager fm = getFragmentManager();
        // With an empty back stack this does nothing instead of popping.
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        }
    }

    protected void sendEmptyMessage(int what) {
        baseHandler.sendEmptyMessage(what);
    }

    protected void sendMessage(Message msg) {
        baseHandler.sendMessage(msg);
    }

    public void setClickListener(View parent, int id,
                                 View.OnClickListener listener) {
        AndroidUtils.setClickListener(parent, id, listener);
    }

    public void showConfirmDialog(int titleId, int msgId,BaseDialogListener listener) {
        if (listener != null) {
            // Setting the listener's type to the title id lets one listener tell which confirm
            // dialog fired.
            listener.setType(titleId);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // A message id of 0 or less shows a title-only dialog.
        if (msgId > 0) {
            builder.setMessage(msgId);
        }
        builder.setTitle(titleId);
        builder.setPositiveButton(R.string.str_ok, listener);
        // Only the positive button reaches the listener; cancel has no listener and just closes
        // the dialog.
        builder.setNeutralButton(R.string.str_cancel, null);
        builder.show();
    }

    public void showProgress() {
        Activity activity = getActivity();
        // Before attach or after detach there is no activity, so no dialog is shown.
        if (activity == null){
            return;
        }
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(activity);
        }
        // The message is reset on each call, even when an existing dialog is reused.
        mProgressDialog.setMessage(getString(com.common.R.string.connecting));
        try {
            mProgressDialog.setOnCancelListener(this);
            // Any throwable from showing the dialog is swallowed, so a failed show leaves no
            // dialog on screen and raises no error.
            mProgressDialog.show();
        } catch (Throwable t) {

        }
    }

    public void showToast(int id) {
        String str = getResources().getString(id);
        // One Toast is reused and only its text is replaced, so quick calls update a single toast
        // rather than queueing several.
        if (mToast == null){
            mToast = Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT);
        }else{
            mToast.setText(str);
        }
        mToast.show();
    }

    public void showToast(String str) {
        if (mToast == null){
            mToast = Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT);
        }else{
            mToast.setText(str);
        }
        mToast.show();
    }

    public void showView(int id, boolean visible) {
        // AndroidUtils.setVisible returns when the parent is null, so calls made before the
        // fragment's view exists do nothing.
        AndroidUtils.setVisible(getView(), id, visible);
    }
}
