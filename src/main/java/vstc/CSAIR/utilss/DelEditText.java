/*
 * EditText whose input connection rewrites some key events sent by the keyboard. Delete removes
 * the last character of the text and puts the cursor at the end, and each digit key is committed
 * as its digit text; other events pass through unchanged.
 */
package vstc.CSAIR.utilss;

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

    public DelEditText(Context context) {
        super(context);
    }

    public DelEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DelEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private Random r = new Random();

    public void setRandomBackgroundColor() {
        // Each colour channel is drawn from 0 to 255.
        setBackgroundColor(Color.rgb(r.nextInt(256), r.nextInt(256), r
                .nextInt(256)));
    }

    private class ZanyInputConnection extends InputConnectionWrapper {

        public ZanyInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }


        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {

                // Deletion works on the end of the text, not at the cursor or selection.
                String before_txt = getText().toString();
                // On empty text the delete falls through to the default handling.
                if (before_txt.length() > 0) {
                    String after_txt = before_txt.substring(0,
                            before_txt.length() - 1);
                    DelEditText.this.setText(after_txt);
                    Selection.setSelection(getText(), after_txt.length());
                    return true;
                }
            }

            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (KeyEvent.KEYCODE_0 <= event.getKeyCode() && event.getKeyCode() <= KeyEvent.KEYCODE_9) {
                    // Key codes 0 to 9 are consecutive, so KEYCODE_7 minus KEYCODE_0 gives 7;
                    // cursor position 1 leaves the cursor after the digit.
                    commitText(String.valueOf(event.getKeyCode() - KeyEvent.KEYCODE_0), 1);
                    return true;
                }
            }

            return super.sendKeyEvent(event);
        }

    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Wraps the default connection so every key event from the keyboard passes through
        // ZanyInputConnection.
        return new ZanyInputConnection(super.onCreateInputConnection(outAttrs),
                true);
    }
}
