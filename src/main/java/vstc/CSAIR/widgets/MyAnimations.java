/*
 * Slides a group of Button children out of their layout positions and back in, using staggered
 * overshoot and anticipate motion, and also builds centre rotations. initOffset scales the shared
 * x and y offsets by screen density and should run before the slide methods. startAnimationsOut
 * also hides the whole group once the last child's animation ends.
 */
package vstc.CSAIR.widgets;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;

import vstc.CSAIR.utils.LogTools;

/**
 * 旋转动画
 */
public class MyAnimations {
    /**
     * Fallback offsets used until initOffset replaces them; they shift each child's start point
     * (in) or end point (out) away from its margins.
     */
    private static int xOffset=15;
    private static int yOffset=-13;
    /**
     * Holds the last child that startAnimationsIn processed; it is only set there.
     */
    static Button inoutimagebutton;

    public static void initOffset(Context context) {
        double density = context.getResources().getDisplayMetrics().density;
        // Truncating casts: at density 2.0, xOffset = (int) 21.334 = 21 and yOffset = -(int)
        // 17.334 = -17.
        xOffset = (int) (density * 10.667);
        yOffset = -(int) (density * 8.667);
    }

    public static Animation getRotateAnimation(final float start, final float end, final int durationMillis) {
        RotateAnimation anim = new RotateAnimation(start, end,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(durationMillis);
        // Keeps the final angle after the animation ends instead of snapping back.
        anim.setFillAfter(true);
        return anim;
    }

    public static void startAnimationsIn(ViewGroup viewgroup, int duration) {

        // The group is made visible first so the children show during the slide; this undoes the
        // GONE set by startAnimationsOut.
        viewgroup.setVisibility(View.VISIBLE);
        for (int i = 0; i < viewgroup.getChildCount(); i++) {
            inoutimagebutton = (Button) viewgroup.getChildAt(i);
            inoutimagebutton.setVisibility(View.VISIBLE);
            // Children must be Buttons whose layout params are MarginLayoutParams, or these casts
            // throw.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) inoutimagebutton.getLayoutParams();
            // Starts displaced by the right margin minus xOffset and the bottom margin plus
            // yOffset, then moves to its layout position.
            TranslateAnimation animation = new TranslateAnimation(layoutParams.rightMargin - xOffset, 0F, layoutParams.bottomMargin + yOffset, 0F);
            animation.setFillAfter(true);
            animation.setDuration(duration);
            // Stagger spread over 100 ms: with 4 children the offsets are 0, 33, 66 and 100; the
            // divisor needs at least two children.
            animation.setStartOffset(i * 100 / (viewgroup.getChildCount() - 1));
            animation.setInterpolator(new OvershootInterpolator(2.0F));
            inoutimagebutton.startAnimation(animation);
        }
    }

    public static void startAnimationsOut(final ViewGroup viewgroup, int duration) {
        int i = 0;
        while (i < viewgroup.getChildCount()) {
            Button button = (Button) viewgroup.getChildAt(i);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) button.getLayoutParams();
            // Mirror of the in-animation: moves from the layout position out to the displaced
            // point.
            TranslateAnimation animation = new TranslateAnimation(0.0F, (float) layoutParams.rightMargin - xOffset, 0.0F, (float) layoutParams.bottomMargin + yOffset);
            animation.setFillAfter(true);
            animation.setDuration(duration);
            // Reverse stagger: with 4 children the offsets are 133, 100, 66 and 33, so later
            // children leave first.
            animation.setStartOffset((100 * (viewgroup.getChildCount() - i)) / (viewgroup.getChildCount() - 1));
            animation.setInterpolator(new AnticipateInterpolator(2.0F));
            i++;
            // i was already incremented, so this matches only the last child.
            if(i==viewgroup.getChildCount()){
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        LogTools.e("info","onAnimationStart");
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        LogTools.e("info","onAnimationEnd");
                        // Hides the group when the last child's animation ends.
                        viewgroup.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
            button.startAnimation(animation);
        }

    }
}
