/*
 * Base listener for dialog buttons, check boxes and view clicks. It has empty callbacks for
 * subclasses to override. It carries an int tag to tell dialogs apart and an optional content view
 * from which the finders and getValue read controls. Each lookup returns null, or "" for getValue,
 * until setView has been called.
 */
package vstc.CSAIR.sdvideo;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import vstc.CSAIR.client.R;

public class BaseDialogListener implements DialogInterface.OnClickListener,
        CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    /**
     * Defaults to 0; BaseFragment.showConfirmDialog sets it to the dialog's title resource id.
     */
    private int type = 0;

    private View view;

    public BaseDialogListener() {

    }

    public BaseDialogListener(int type) {
        setType(type);
    }

    public CheckBox findCheckBox(int id) {
        if (view == null) {
            return null;
        }
        return (CheckBox) view.findViewById(id);
    }

    public EditText findEditView(int id) {
        if (view == null) {
            return null;
        }
        return (EditText) view.findViewById(id);
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        if (view == null) {
            return "";
        }
        // Reads only the EditText with id edit_text, so a dialog layout must use that id for its
        // text to be returned.
        EditText et = (EditText) view.findViewById(R.id.edit_text);
        if (et == null) {
            return "";
        }
        return et.getText().toString();
    }

    public View getView() {
        return view;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    public void onClick(DialogInterface dialog, int which) {

    }

    public void onClick(View v) {

    }

    public void setType(int type) {
        this.type = type;
    }

    public void setView(View view) {
        this.view = view;
    }

}
