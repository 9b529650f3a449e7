/*
 * Holds the look of one swipe-menu button. Setters store values and getters return them; the
 * resource overloads look up the string or drawable through the context at the moment they are
 * called.
 */
package vstc.device.smart.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

/**
 * One button of a SwipeMenu: its width (px), background, and an icon and/or a title.
 */
public class SwipeMenuItem {

    private final Context context;
    private String title;
    private Drawable icon;
    private Drawable background;
    /**
     * Titles default to white text at size 16; the width stays 0 until setWidth is called.
     */
    private int titleColor = Color.WHITE;
    private int titleSize = 16;
    private int width;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitle(int resId) {
        // The string is resolved once here, so the item keeps that text rather than the resource
        // id.
        this.title = context.getString(resId);
    }

    public String getTitle() {
        return title;
    }

    public void setIcon(int resId) {
        // The drawable is loaded once here through the context's resources; setIcon(Drawable)
        // replaces it with any drawable, including null.
        this.icon = context.getResources().getDrawable(resId);
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getTitleColor() {
        return titleColor;
    }

    /** Text size in sp. */
    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }
}
