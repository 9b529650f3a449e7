/*
 * Confirm callback; DialogUtils's notice dialogs always pass it an empty string and 0.
 */
package vstc.CSAIR.widgets.recordsliderview.utils;

public interface DialogAlertListener {
    void onClick(String strings,int Int);
}
