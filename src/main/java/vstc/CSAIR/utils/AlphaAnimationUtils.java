/*
 * Lazily builds one fade-in animation and hands that same instance to every caller.
 */
package vstc.CSAIR.utils;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class AlphaAnimationUtils {
    private static AlphaAnimation alphaAnim;

    public static AlphaAnimation getAlphaAnim() {
        // The animation is built only on the first call. Later callers share this one object, so
        // changing its settings affects every view that uses it.
        if (alphaAnim == null) {
            // The listener's three callbacks return at once, so attaching it changes no behaviour.
            if (alphaAnimListener == null) {
                alphaAnimListener = new Animation.AnimationListener() {
                    public void onAnimationStart(Animation animation) {
                        return;
                    }

                    public void onAnimationRepeat(Animation animation) {
                        return;
                    }

                    public void onAnimationEnd(Animation animation) {
                        return;
                    }
                };
            }
            // Animates opacity from 0.6 to full, so the view ends fully opaque.
            alphaAnim = new AlphaAnimation(0.6f, 1.0f);
            //动画时间
            alphaAnim.setDuration(1000);
            //保持变化后的状态
            alphaAnim.setFillAfter(true);
            alphaAnim.setFillBefore(false);
            alphaAnim.setAnimationListener(alphaAnimListener);
        }
        return alphaAnim;
    }

    private static Animation.AnimationListener alphaAnimListener;
}
