/*
 * Gives every TextWatcher callback an empty body, so a subclass overrides only those it needs.
 */
package vstc.CSAIR.able;

public abstract class MyTextWatcher implements android.text.TextWatcher {
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    public void onTextChanged(CharSequence s, int start, int before, int count) {}
    public void afterTextChanged(android.text.Editable s) {}
}
