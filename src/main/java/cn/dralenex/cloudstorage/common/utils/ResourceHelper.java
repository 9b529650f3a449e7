package cn.dralenex.cloudstorage.common.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.AttrRes;

public class ResourceHelper {

    private ResourceHelper() {
    }

    /**
     * Resolves a colour attribute of the context's theme; 0 when the theme does not set it.
     */
    public static int attr2Color(Context context, @AttrRes int attr) {
        TypedArray array = context.obtainStyledAttributes(new int[]{attr});
        try {
            return array.getColor(0, 0);
        } finally {
            array.recycle();
        }
    }
}
