/*
 * Static helpers for screen size, density, unit conversion, status bar height and window
 * screenshots. Most methods swallow exceptions and return -1, or null for the size array and
 * bitmaps, so callers must check the result before using it in arithmetic. Size lookups try
 * AppUtils display metrics first and fall back to the WindowManager's default display. Both
 * snapshot methods crop the decor view's drawing cache using getScreenWidthHeight, and the second
 * also uses getStatusBarHeight.
 */
package vstc.CSAIR.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.common.util.AppUtils;

import java.lang.reflect.Field;

/**
 * <b>功能描述：</b>与屏幕相关的帮助类 <br/>
 */
public final class ScreenUtils {

    /**
     * Throwing here blocks instantiation even through reflection.
     */
    private ScreenUtils() {
        throw new Error("Do not need instantiate!");
    }

    /**
     * <b>功能描述：</b>获得屏幕的像素宽度 <br/>
     */
    public static int getScreenWidth(Context context) {

        // Stays -1 when neither metrics nor a WindowManager is available, or when a lookup throws.
        int screenWidth = -1;
        try {

            final DisplayMetrics displayMetrics = AppUtils.getDisplayMetrics(context);

            if (displayMetrics != null) {
                screenWidth = displayMetrics.widthPixels;
            } else {
                final WindowManager wm = AppUtils.getWindowManager(context);

                if (wm != null) {
                    screenWidth = wm.getDefaultDisplay().getWidth();
                }
            }
        } catch (Exception e) {
        }
        return screenWidth;
    }

    /**
     * <b>功能描述：</b>获得屏幕的像素高度 <br/>
     */
    public static int getScreenHeight(Context context) {

        int screenHeight = -1;
        try {

            final DisplayMetrics displayMetrics = AppUtils.getDisplayMetrics(context);

            if (displayMetrics != null) {
                screenHeight = displayMetrics.heightPixels;
            } else {
                final WindowManager wm = AppUtils.getWindowManager(context);

                if (wm != null) {
                    screenHeight = wm.getDefaultDisplay().getHeight();
                }
            }
        } catch (Exception e) {
        }

        return screenHeight;
    }

    /**
     * <b>功能描述：</b>获得屏幕的像素宽和高 <br/>
     */
    public static int[] getScreenWidthHeight(Context context) {
        // Null rather than an array when both sources are missing; the snapshot methods index it,
        // and the resulting exception lands in their catch.
        int[] wh = null;
        try {
            final DisplayMetrics displayMetrics = AppUtils.getDisplayMetrics(context);
            if (displayMetrics != null) {
                wh = new int[] {
                        displayMetrics.widthPixels, displayMetrics.heightPixels
                };
            } else {
                final WindowManager wm = AppUtils.getWindowManager(context);
                if (wm != null) {
                    wh = new int[] {
                            wm.getDefaultDisplay().getWidth(), wm.getDefaultDisplay().getHeight()
                    };
                }
            }
        } catch (Exception e) {
        }

        return wh;
    }

    /**
     * <b>功能描述：</b>获得屏幕的密度 <br/>
     */
    public static float getDensity(Context context) {
        // Unlike the size getters, there is no WindowManager fallback; missing metrics give -1.
        float density = -1;
        try {
            final DisplayMetrics displayMetrics = AppUtils.getDisplayMetrics(context);
            if (displayMetrics != null) {
                density = displayMetrics.density;
            }
        } catch (Exception e) {
            density = -1;
        }
        return density;
    }

    /**
     * <b>功能描述：</b>获得屏幕的像素密度dpi，即屏幕上每英寸的像素点个数 <br/>
     */
    public static int getDensityDpi(Context context) {
        int densityDpi = -1;
        try {
            final DisplayMetrics displayMetrics = AppUtils.getDisplayMetrics(context);
            if (displayMetrics != null) {
                densityDpi = displayMetrics.densityDpi;
            }
        } catch (Exception e) {
        }
        return densityDpi;
    }

    /**
     * <b>功能描述：</b>dp转px <br/>
     */
    public static int dipConvertPx(Context context, float dipValue) {
        try {
            final float scale = context.getResources().getDisplayMetrics().density;

            // Adding 0.5 before the int cast rounds half up for positive values: 10 dp at density
            // 2.75 is 27.5 + 0.5 = 28. Negative values truncate toward zero instead.
            return (int)(dipValue * scale + 0.5f);
        } catch (Exception e) {
        }

        return -1;
    }

    /**
     * <b>功能描述：</b>px转dp <br/>
     */
    public static int pxConvertDip(Context context, float pxValue) {
        try {
            final float scale = context.getResources().getDisplayMetrics().density;

            // 31 px at density 2 gives 15.5 + 0.5 = 16. A zero density does not throw; the float
            // quotient is infinite and the cast yields Integer.MAX_VALUE, not -1.
            return (int)(pxValue / scale + 0.5f);
        } catch (Exception e) {
        }

        return -1;

    }

    /**
     * <b>功能描述：</b>px转sp <br/>
     */
    public static int pxConvertSp(Context context, float pxValue) {
        try {
            // scaledDensity includes the user's font size setting, so the same px value converts
            // differently when that setting changes.
            final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
            return (int)(pxValue / fontScale + 0.5f);
        } catch (Exception e) {
        }

        return -1;
    }

    /**
     * <b>功能描述：</b>sp转px <br/>
     */
    public static int spConvertPx(Context context, float spValue) {
        try {
            final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;

            return (int)(spValue * fontScale + 0.5f);
        } catch (Exception e) {
        }

        return -1;
    }

    /**
     * <b>功能描述：</b>dp转px <br/>
     */
    public static int dipConvertPx2(Context context, float dipValue) {
        int pxValue = -1;
        try {
            final DisplayMetrics r = context.getResources().getDisplayMetrics();
            // applyDimension multiplies without the 0.5 rounding and the cast truncates, so 10 dp
            // at density 2.75 gives 27 here but 28 from dipConvertPx.
            pxValue = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, r);
        } catch (Exception e) {
        }

        return pxValue;
    }

    /**
     * <b>功能描述：</b>dp转换像素 <br/>
     */
    public int dip2px(Context context, float dpValue) {
        // Same rounding as dipConvertPx, but exceptions propagate instead of returning -1.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int)(dpValue * scale + 0.5f);
    }

    /**
     * <b>功能描述：</b>sp转px <br/>
     */
    public static int spConvertPx2(Context context, float spValue) {
        int pxValue = -1;
        try {
            final DisplayMetrics r = context.getResources().getDisplayMetrics();
            pxValue = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, r);
        } catch (Exception e) {
        }

        return pxValue;
    }

    /**
     * <b>功能描述：</b>通过反射获取状态栏高度 <br/>
     */
    public static int getStatusHeight(Context context) {
        try {
            // Reads the status_bar_height resource id by reflection and resolves it to pixels; any
            // failure along the way returns -1.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            return context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * <b>功能描述：</b> 获取状态栏高度
     */
    public static int getStatusBarHeight(Activity activity) {
        int result = -1;
        try {
            Rect frame = new Rect();
            // frame.top is the offset of the visible area from the window top, which equals the
            // status bar height only while the bar sits above the content.
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            result = frame.top;
        } catch (Exception e) {
            result = -1;
        }
        return result;
    }

    /**
     * <b>功能描述：</b> 获取状态栏高度
     */
    public static int getStatusBarHeight(Window window) {
        int result = -1;
        try {
            Rect frame = new Rect();
            window.getDecorView().getWindowVisibleDisplayFrame(frame);
            result = frame.top;
        } catch (Exception e) {
            result = -1;
        }
        return result;
    }

    /**
     * <b>功能描述：</b>获取当前屏幕截图，包含状态栏 <br/>
     */
    public static Bitmap snapShotWithStatusBar(Activity activity) {
        Bitmap bmp = null;
        try {
            View view = activity.getWindow().getDecorView();
            // The cache must be enabled and built before getDrawingCache returns a bitmap;
            // destroyDrawingCache afterwards releases it.
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            bmp = view.getDrawingCache();
            int[] wh = getScreenWidthHeight(activity);

            // The crop uses display metrics; if the decor view is smaller than the screen,
            // createBitmap throws and the method returns null.
            bmp = Bitmap.createBitmap(bmp, 0, 0, wh[0], wh[1]);
            view.destroyDrawingCache();
        } catch (Exception e) {
            bmp = null;
        }
        return bmp;

    }

    /**
     * <b>功能描述：</b>获取当前屏幕截图，不包含状态栏 <br/>
     */
    public static Bitmap snapShotWithoutStatusBar(Activity activity) {
        Bitmap bmp = null;
        try {
            View view = activity.getWindow().getDecorView();
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            bmp = view.getDrawingCache();
            int[] wh = getScreenWidthHeight(activity);
            int statusBarHeight = getStatusBarHeight(activity);
            // A failed lookup (-1) counts as 0, so the crop keeps the full height.
            statusBarHeight = statusBarHeight == -1 ? 0 : statusBarHeight;
            // Example: a 1080×1920 screen with a 63 px bar is cropped from y=63 with height 1857.
            bmp = Bitmap.createBitmap(bmp, 0, statusBarHeight, wh[0], wh[1] - statusBarHeight);
            view.destroyDrawingCache();
        } catch (Exception e) {
            bmp = null;
        }

        return bmp;
    }

}
