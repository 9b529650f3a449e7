package cn.dralenex.cloudstorage.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import cn.dralenex.cloudstorage.R;

/**
 * RecyclerView that sets up its own layout manager from layout attributes: rv_type (linear or
 * grid, default linear), rv_orientation (vertical or horizontal, default vertical) and rv_column
 * (grid columns, default 1). Both managers are LinearLayoutManagers, as callers cast it so.
 */
public class LQRRecyclerView extends RecyclerView {

    public static final int TYPE_LINEAR = 0;
    public static final int TYPE_GRID = 1;

    public LQRRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public LQRRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LQRRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        int type = TYPE_LINEAR;
        int orientation = LinearLayoutManager.VERTICAL;
        int column = 1;
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LQRRecyclerView);
            type = array.getInt(R.styleable.LQRRecyclerView_rv_type, TYPE_LINEAR);
            orientation = array.getInt(R.styleable.LQRRecyclerView_rv_orientation, LinearLayoutManager.VERTICAL);
            column = array.getInt(R.styleable.LQRRecyclerView_rv_column, 1);
            array.recycle();
        }
        if (type == TYPE_GRID) {
            setLayoutManager(new GridLayoutManager(context, Math.max(1, column), orientation, false));
        } else {
            setLayoutManager(new LinearLayoutManager(context, orientation, false));
        }
    }
}
