/*
 * Compound view for a search screen that plays an animated GIF and shows elapsed time; start loads
 * the GIF through ImageLoder on first use and resumes it afterwards, and stop pauses it.
 */
package com.common.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.common.R;
import com.common.util.ImageLoder;

public class SearchViewEye4 extends RelativeLayout implements View.OnClickListener {
    private ImageView iv_search_bg;
    private TextView tv_time_show;
    private Context mContext;
    private AnimationDrawable _animaition;
    /**
     * Chosen GIF resource; setNoRouter changes it, which only matters if start has not yet loaded
     * an image.
     */
    private int drawAble = R.drawable.search_has_router;

    public SearchViewEye4(Context context) {
        super(context);
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_search_view, this, true);
        initView();
        setListenner();
    }


    public SearchViewEye4(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_search_view, this, true);
        initView();
        setListenner();
    }

    private void initView() {

        iv_search_bg = findViewById(R.id.iv_search_bg);

        tv_time_show = findViewById(R.id.tv_time_show); //计时时间


    }

    private void setListenner() {



    }


    public void setNoRouter(){
        drawAble = R.drawable.search_no_router;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }


    public void setText(String str) {
        // Appends a seconds suffix, e.g. "12" is shown as "12s".
        tv_time_show.setText(str + "s");
    }


    public void start() {
        // The cast assumes the image view holds either nothing or a GifDrawable; a null drawable
        // means nothing is loaded yet, so the current drawAble is loaded, otherwise a paused GIF
        // is restarted.
        GifDrawable gifDrawable = (GifDrawable) iv_search_bg.getDrawable();
        if (gifDrawable == null){
            ImageLoder.getLoder().dispalyGif(getContext(),drawAble,iv_search_bg);
        }else{
            if (!gifDrawable.isRunning()) {
                gifDrawable.start();
            }
        }

    }



    public void stop() {
        GifDrawable gifDrawable = (GifDrawable) iv_search_bg.getDrawable();
        // Stopping only while running means repeated stop calls do nothing, as does a view with no
        // GIF yet.
        if (gifDrawable!=null&&gifDrawable.isRunning()) {
            gifDrawable.stop();
        }

    }
}
