/*
 * Provides an EditText whose input connection handles delete and digit key presses itself instead
 * of passing them on. onCreateInputConnection wraps the default connection in ZanyInputConnection.
 * That wrapper removes the last character on a delete press and commits digits as text, and passes
 * every other key event to the wrapped connection. setRandomBackgroundColor is independent of this
 * and paints a random opaque color.
 */
package vstc.device.smart.widgets;

import android.content.Context;
import android.graphics.Color;
import android.text.Selection;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

import java.util.Random;

public class DelEditText extends EditText {

    private Random r = new Random();

    public DelEditText(Context context) {
        super(context);
    }

    public DelEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DelEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setRandomBackgroundColor() {
        // Each channel is drawn from 0 to 255 inclusive.
        setBackgroundColor(Color.rgb(r.nextInt(256), r.nextInt(256), r.nextInt(256)));
    }

    private class ZanyInputConnection extends InputConnectionWrapper {

        public ZanyInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        /**
         * A delete press always removes the final character, wherever the cursor is, and then
         * moves the cursor to the end: "abc" becomes "ab" with the cursor at 2. An empty field
         * falls through to the digit check and then to the wrapped connection.
         */
        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            // Check for a down event for KEYCODE_DEL
            // and manually perform the deletion in the Editable.
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                String oldStr = getText().toString();

                if (oldStr.length() > 0) {
                    String newStr = oldStr.substring(0, oldStr.length() - 1);
                    setText(newStr);
                    Selection.setSelection(getText(), newStr.length());
                    return true;
                }
            }
            if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_0 <= event.getKeyCode() && event.getKeyCode() <= KeyEvent.KEYCODE_9) {
                // Commits the digit as text, e.g. KEYCODE_7 minus KEYCODE_0 gives "7"; the event
                // is then consumed.
                commitText(String.valueOf(event.getKeyCode() - KeyEvent.KEYCODE_0), 1);
                return true;
            }
            return super.sendKeyEvent(event);
        }

    }

    /**
     * Every connection handed to the input method is wrapped. With mutable set to true, the
     * wrapper's target can later be replaced.
     */
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        return new ZanyInputConnection(super.onCreateInputConnection(outAttrs), true);
    }

}
