/*
 * A layout that shows a list of device maps as a single row of fixed-size cells, with a text line
 * for the count. On construction it inflates its own layout, finds its views and reads the pixel
 * size of a drawable to use as the cell size. Callers chain setData, setLayout, setText and
 * setListen, and then call show. The list, the cell size and the callback are shared between these
 * calls, so setLayout and show only work on data passed in earlier. show builds the adapter with
 * whatever callback is set at that moment.
 */
package vstc.CSAIR.mk.voicerecog.common;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dralenex.cloudstorage.common.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import vstc.CSAIR.client.R;

/**
 * 自适应的grid view
 */

public class CameraGridView extends RelativeLayout implements View.OnClickListener{

    public CameraGridView(Context context) {
        super(context);
    }

    /**
     * Inflates with attachToRoot true, so the layout's views become children of this view. This
     * must happen before initView, or findViewById would find nothing.
     */
    public CameraGridView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.camera_grid_view, this,true);
        initView();
        initValue();
        setListenner();
    }

    private Context mContext;

    //网格顶部布局
    private LinearLayout gridLayout;

    //提示信息
    private TextView gridText;

    //网格布局
    private GridView gridView;

    //设备List
    private List<Map<String,Object>> cameraLists = new ArrayList<>();

    //适配器
    private VoiceGridAdapter mVoiceGridAdapter;

    //对外回调
    private GridCallBack mGridCallBack;

    private void initView(){
        gridLayout = findViewById(R.id.grid_layout);
        gridText = findViewById(R.id.grid_text);
        gridView = findViewById(com.common.R.id.grid);
    }

    private void initValue(){
        getImageSize();
    }

    private void setListenner(){

    }

    //获得图片资源的大小以读取宽和高来设置grid view
    private int imageWidth =  0 ;
    private int imageHeight = 0;

    //默认值
    private final int IMAGE_DEFAULT_SIZE = 50;//dp
    private final int HORIZONTAL_SPACING = 20;//dp
    private final int VERTICAL_SPACING = 40;//dp

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }


    }

    //设置数据
    public CameraGridView setData(List<Map<String,Object>> cameraLists){
        this.cameraLists = cameraLists;
        return this;
    }

    public CameraGridView setLayout(){
        //根据设备个数作为参数,来设置gridview大小
        if(cameraLists != null && cameraLists.size() > 0){

            // Fallback when the drawable gave a zero size: 50dp wide, with 10dp more for the
            // height. For example, at density 2 this gives 100 px by 120 px.
            if(imageWidth == 0 || imageHeight == 0){
                imageWidth = DensityUtil.dp2px(mContext,IMAGE_DEFAULT_SIZE);
                imageHeight = imageWidth + DensityUtil.dp2px(mContext,10);
            }

            int camera_nums = cameraLists != null ? cameraLists.size() : 0;
            int horizontalSpacing = DensityUtil.dp2px(mContext,HORIZONTAL_SPACING);
            int verticalSpacing = DensityUtil.dp2px(mContext,VERTICAL_SPACING);

            //设置gridview真实的宽高（图片的宽高）
            int gridViewWidth = camera_nums*imageWidth + (camera_nums - 1)*horizontalSpacing;
            int gridViewHeight = imageHeight;

            // The params type must match the grid's parent in the inflated layout. The height
            // wraps the content, so only the width is fixed.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(gridViewWidth,LayoutParams.WRAP_CONTENT);
            gridView.setLayoutParams(layoutParams);
            gridView.setColumnWidth(imageWidth);  //设置列表项宽
            gridView.setHorizontalSpacing(horizontalSpacing);    //设置列表项水平间距
            // With no stretching and as many columns as items, every device sits on one row, each
            // cell exactly imageWidth wide.
            gridView.setStretchMode(GridView.NO_STRETCH);
            gridView.setNumColumns(camera_nums); //设置列数量=列表集合数
        }

        return this;
    }

    //设置提示信息
    public CameraGridView setText(int nums){
        gridText.setVisibility(VISIBLE);
        gridText.setText(String.format(mContext.getString(com.common.R.string.voice_search_camera_bottom_info),nums));
        return this;
    }

    public CameraGridView setListen(GridCallBack gridCallBack){
        mGridCallBack = gridCallBack;
        return this;
    }

    //建造器显示
    public void show(){
        //设置适配器
        if(cameraLists != null && cameraLists.size() > 0){
            mVoiceGridAdapter = new VoiceGridAdapter(mContext,cameraLists,mGridCallBack);
            gridView.setAdapter(mVoiceGridAdapter);
        }


    }


    /**
     * Decodes the drawable only to read outWidth and outHeight in pixels. A zero result is
     * replaced by the dp defaults in setLayout.
     */
    private void getImageSize(){
        if(imageWidth == 0 || imageHeight == 0){
            BitmapFactory.Options options = new BitmapFactory.Options();
            BitmapFactory.decodeResource(getResources(), R.drawable.voice_search_bttom_view,options);
            imageHeight = options.outHeight;
            imageWidth = options.outWidth;
        }
    }


}
