/*
 * TextView that shows two strings joined, with the second one colored and clickable; a tap on it
 * goes to the listener set through setOnClick, and nothing happens if none is set.
 */
package vstc.CSAIR.widgets;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class PointTextView extends TextView{
    private OnClickListener onClick;

    public PointTextView(Context context) {
        super(context);
        init();
    }

    public PointTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Fully transparent highlight, so pressing the clickable part shows no highlight
        // background.
        setHighlightColor(Color.parseColor("#00ffffff"));
    }

    public void setText(String text1, String text2, int color) {
        String textAll = text1 + text2;
        int index = getIndex(text2, textAll);
        int last = textAll.length();

        SpannableString spannableString = new SpannableString(textAll);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (onClick != null) {
                    onClick.onClick(widget);
                }
            }

        };
        spannableString.setSpan(clickableSpan, index, last, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(color), index, last, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(spannableString);
        // LinkMovementMethod is what delivers taps to the ClickableSpan; the span and the color
        // both run from the found index to the end of the text.
        setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * split treats text2 as a regular expression and drops trailing empty pieces; one piece means
     * text2 matched only at the end, and indexOf finds it, so "Read " + "terms" gives 5. With more
     * pieces the end position is used: "terms and " + "terms" splits into two pieces and gives 15
     * − 5 = 10.
     */
    private int getIndex(String text2, String textAll) {
        String text = "";
        text += textAll;
        int length = text.split(text2).length;
        int index = 0;
        if (length == 1) {
            index = textAll.indexOf(text2);
        } else {
            index = textAll.length() - text2.length();
        }
        return index;
    }

    public void setOnClick(OnClickListener onClick) {
        this.onClick = onClick;
    }

}
