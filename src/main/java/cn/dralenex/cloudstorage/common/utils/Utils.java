/*
 * Static helpers for the screens: showing images, giving views rounded backgrounds, inflating
 * layouts, short toasts, and choosing the codec name for a batch of clips before a merge. Most
 * methods return early on a null view or context, or an empty url or message, so callers can pass
 * values that have not loaded yet without guarding them.
 */
package cn.dralenex.cloudstorage.common.utils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.dralenex.cloudstorage.entity.GroupVideoInfo;

import com.bumptech.glide.Glide;

import java.util.List;

public class Utils {

    private Utils() {
    }

    /**
     * Shows a drawable resource in imageView.
     */
    public static void dispaly(Context context, int resId, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        imageView.setImageResource(resId);
    }

    /**
     * Loads a picture url into imageView; an empty url leaves the view as it is.
     */
    public static void dispaly(Context context, String url, ImageView imageView) {
        if (imageView == null || TextUtils.isEmpty(url)) {
            return;
        }
        // Glide.with(context) ties the request to the context's lifecycle, and the picture is
        // loaded off the main thread.
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * Gives view a rounded background of colour colorRes; radius in dp.
     */
    public static void setCir(Context context, View view, @ColorRes int colorRes, int radius) {
        if (view == null) {
            return;
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(context.getResources().getColor(colorRes));
        // setCornerRadius takes pixels, so the dp radius is converted first.
        drawable.setCornerRadius(DensityUtil.dp2px(context, radius));
        view.setBackground(drawable);
    }

    public static View getView(Context context, @LayoutRes int layoutId) {
        // With a null parent the inflated root gets no layout params from its XML; the caller has
        // to set them or add the view to a parent.
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    public static void showMessage(Context context, String message) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(Context context, @StringRes int resId) {
        if (context == null) {
            return;
        }
        // Resolves the text and passes it to the String overload, so a resource with empty text
        // shows no toast.
        showMessage(context, context.getString(resId));
    }

    /**
     * Frame type of a batch of clips for the merge: "h265" when any clip is H.265, else "h264".
     */
    public static String getType(List<GroupVideoInfo.Original> videos) {
        if (videos != null) {
            for (GroupVideoInfo.Original video : videos) {
                // Both videoType and type are checked, and the first H.265 clip ends the loop;
                // clips typed "H264" and "HEVC" give "h265".
                if (isH265(video.getVideoType()) || isH265(video.getType())) {
                    return "h265";
                }
            }
        }
        // A null list, an empty list or a list with no H.265 clip all fall back to "h264".
        return "h264";
    }

    private static boolean isH265(String type) {
        // Lower-casing makes "H.265", "h265" and "HEVC" all match; a null type never counts as
        // H.265.
        return type != null && (type.toLowerCase().contains("265") || type.toLowerCase().contains("hevc"));
    }
}
