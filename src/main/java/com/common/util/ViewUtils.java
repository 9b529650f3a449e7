/*
 * Static view helpers: inflating a layout without a parent, showing a dialog or a long toast on
 * the application context, rounded solid or outlined backgrounds built from GradientDrawable, and
 * margins applied once after the first layout pass.
 */
package com.common.util;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import com.common.R;
import com.common.app.BaseCApplication;
import com.common.view.dialog.CommonDialog;

public class ViewUtils {


    public static View getView(Context mContext, int layout) {
        // With a null parent the root's XML layout parameters are dropped, so the container it is
        // later added to decides its size.
        return LayoutInflater.from(mContext).inflate(layout, null);
    }

    public static void showDialogMsg(Context context, String msg) {
        CommonDialog dialog = new CommonDialog(context).setContent(msg);
        dialog.show();
    }

    public static void showDialogMsg(Context context, String tittle, String msg) {
        CommonDialog dialog = new CommonDialog(context).setTitle(tittle).setContent(msg);
        dialog.show();
    }

    public static void showMessage(int erroId) {
        Toast.makeText(BaseCApplication.getApp(), erroId, Toast.LENGTH_LONG).show();
    }

    public static void showMessage(String erroId) {
        Toast.makeText(BaseCApplication.getApp(), erroId, Toast.LENGTH_LONG).show();
    }

    public static void setCir(Context context, View view, int color, int angle) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(angle);
        // color is a resource id resolved through the context, while angle is a radius in raw
        // pixels.
        gradientDrawable.setColor(context.getColor(color));
        view.setBackground(gradientDrawable);
    }
    public static void setCMargins(View view, final int left, final int top,final int right,final int bottom) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The cast requires the view to sit directly in a ConstraintLayout; the listener
                // removes itself, so the margins are set only on the first layout.
                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) view.getLayoutParams();
                lp.setMargins(left,top,right,bottom);
                view.setLayoutParams(lp);
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }


    public static void setCir2(Context context, View view, int color, int angle) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        // angle counts units of R.dimen.dp, e.g. a dp dimension of 3 px and angle 4 give a 12 px
        // radius; color here is a raw ARGB value, drawn as a 1 px stroke.
        gradientDrawable.setCornerRadius(context.getResources().getDimension(R.dimen.dp) * angle);
        gradientDrawable.setStroke(1, color);//描边
        // 0xFFFFFF has alpha 0, so the fill is fully transparent and only the stroke shows.
        gradientDrawable.setColor(0xFFFFFF);
        view.setBackground(gradientDrawable);
    }
}
