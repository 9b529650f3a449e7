/*
 * Provides a custom Toolbar that inflates its own title bar layout and exposes the title text, a
 * back button, and optional right-hand image or text buttons. When the bar is built from XML, the
 * title comes from the styleable title attribute. init then looks up the child views and wires the
 * back button either to a registered OnBackListener or to finishing the host Activity. The public
 * view fields are set by init, so they can be used once a constructor has returned.
 */
package com.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.R;

public class BaseTitle extends Toolbar {
    public Context context;

    public TextView mTitle;
    public RelativeLayout left_btn;
    public String title;

    public TextView right_tv_btn;
    public ImageView right_iv_btn;
    private OnBackListener mBackListener;
    Toolbar ioolbar;

    /**
     * No attributes here, so title stays null and the text view starts with no title.
     */
    public BaseTitle(Context context) {
        super(context);
        init(context);
    }

    public BaseTitle(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Resolves the title attribute before init, which copies it into the text view.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BaseTitleBar);
        title = typedArray.getString(R.styleable.BaseTitleBar_title);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        inflate(getContext(), R.layout.common_titlebar, this);
        mTitle = findViewById(R.id.tv_title);
        ioolbar = findViewById(R.id.ioolbar);
        mTitle.setText(title);

        left_btn = findViewById(R.id.left_btn);


        right_tv_btn = findViewById(R.id.right_tv_btn);
        right_iv_btn = findViewById(R.id.right_iv_btn);

        // Without a back listener the back button finishes the hosting screen, so the context must then be an Activity.
        left_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBackListener != null) {
                    mBackListener.onBack();
                } else {
                    ((Activity) getContext()).finish();
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        //调整默认左右边距
        setContentInsetsAbsolute(0, 0);
    }

    public void setBackListener(OnBackListener backListener) {
        mBackListener = backListener;
    }

    public void setTitle(String title) {
        // Null or empty titles are ignored, keeping the current text.
        if (!TextUtils.isEmpty(title))
            mTitle.setText(title);
    }

    public void setBackgrounde(int res) {
        // The background goes on the inner view found as R.id.ioolbar, not on this Toolbar itself.
        ioolbar.setBackgroundResource(res);
    }

    @Override
    public void setTitle(int titleId) {
        mTitle.setText(getResources().getString(titleId));
    }

    /***
     * 右侧图片按钮
     */
    public void setRightBt(int res, OnClickListener onClickListener) {
        right_iv_btn.setVisibility(View.VISIBLE);
        right_iv_btn.setBackgroundResource(res);
        right_iv_btn.setOnClickListener(onClickListener);
    }

    /***
     * 右侧文字按钮
     */
    public void setRightBt(String text, OnClickListener onClickListener) {
        right_tv_btn.setVisibility(View.VISIBLE);
        right_tv_btn.setText(text);
        right_tv_btn.setOnClickListener(onClickListener);
    }

    public interface OnBackListener {
        void onBack();
    }


}
