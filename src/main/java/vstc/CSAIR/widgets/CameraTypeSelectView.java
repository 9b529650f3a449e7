/*
 * A collapsible camera-type picker: a title row with an arrow, above a hidden grid of the strings
 * from AddCameraDataHelper's camera type list. Tapping the title or the arrow flips isShowList and
 * shows or hides the grid layout, with a matching up or down arrow. Picking a grid cell moves the
 * adapter's highlight, copies that string into the title and passes the cell's index to the
 * callback given to setSelectCall. Only the attribute constructor inflates the layout and wires
 * the views, so the view is meant to be placed from XML.
 */
package vstc.CSAIR.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.util.LocaleUtils;

import java.util.List;

import vstc.CSAIR.client.R;
import vstc.CSAIR.helper.AddCameraDataHelper;
import vstc.CSAIR.rx.RxOnFinishListenner;
import vstc.CSAIR.utils.LogTools;

public class CameraTypeSelectView extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    private TextView tv_title;
    private ImageView cb_updown;
    private GridView gr_selectList;
    private LinearLayout ll_select_layout;
    private RxOnFinishListenner<Integer> selectCall;

    //是否展开选择列表
    private boolean isShowList = false;

    /**
     * This path inflates nothing and runs neither initView nor setListenner, so no child views are
     * found.
     */
    public CameraTypeSelectView(Context context) {
        super(context);
        this.mContext = context;
        isShowList = false;
    }

    public CameraTypeSelectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        isShowList = false;
        LocaleUtils.initLan(mContext);
        LayoutInflater.from(context).inflate(R.layout.layout_camera_select_view, this, true);
        initView();
        setListenner();
    }

    private void initView() {
        tv_title = findViewById(com.pay.library.R.id.tv_title);
        cb_updown = findViewById(R.id.cb_updown);
        gr_selectList = findViewById(R.id.gr_selectList);
        ll_select_layout = findViewById(R.id.ll_select_layout);
        ll_select_layout.setVisibility(View.GONE);
        // The title is set from element 0 below, so this list needs at least one entry; the
        // adapter's starting selectPosiion of 0 keeps the highlight in step with that title.
        List<String> list = AddCameraDataHelper.getInstance().getCamTypeList();
        SelectAdapter selectAdapter = new SelectAdapter(list);
        gr_selectList.setAdapter(selectAdapter);
        gr_selectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid stays open after a pick, and only another tap on the title or arrow
                // collapses it. The callback receives the index, e.g. tapping the third cell sends
                // 2.
                selectAdapter.setSelectPosiion(position);
                selectAdapter.notifyDataSetChanged();
                tv_title.setText(list.get(position));
                LogTools.print("gr_selectList item:" + list.get(position));
                if (selectCall != null) {
                    selectCall.onFinish(position);
                }
            }
        });

        tv_title.setText(list.get(0));
        cb_updown.setBackgroundResource(R.drawable.v_add_down);
    }

    private void setListenner() {
        tv_title.setOnClickListener(this);
        cb_updown.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cb_updown:
            // Both ids lead to the same toggle, so the title text and the arrow act as one
            // control; tv_title's id comes from com.pay.library.R, matching its lookup in
            // initView.
            case com.pay.library.R.id.tv_title:

                isShowList = !isShowList;
                if (isShowList) {
                    ll_select_layout.setVisibility(View.VISIBLE);
                    cb_updown.setBackgroundResource(R.drawable.v_add_up);
                } else {
                    ll_select_layout.setVisibility(View.GONE);
                    cb_updown.setBackgroundResource(R.drawable.v_add_down);
                }

                break;
        }
    }

    /**
     * Supplies one text cell per type string, painting the cell at selectPosiion blue with white
     * text and every other cell with the grid background and main font colour.
     */
    public class SelectAdapter extends BaseAdapter {
        private List<String> list;
        private int selectPosiion = 0;//当前选中的对象

        public SelectAdapter(List<String> list) {
            this.list = list;
        }

        public void setSelectPosiion(int selectPosiion) {
            this.selectPosiion = selectPosiion;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new item view is inflated on each call and convertView is ignored, so each redraw
            // after notifyDataSetChanged rebuilds the cells with the current highlight.
            ViewHolder holder = new ViewHolder();
            View view = View.inflate(mContext, R.layout.layout_camera_select_view_item, null);
            holder.name = (TextView) view.findViewById(R.id.tv_name);
            view.setTag(holder);
            holder.name.setText(list.get(position));

            if (position == selectPosiion) {
                holder.name.setBackgroundResource(R.drawable.bg_cam_type_select_blue);
                holder.name.setTextColor(getContext().getResources().getColor(R.color.white));
            } else {
                holder.name.setBackgroundResource(R.drawable.bg_cam_type_select_grid);
                holder.name.setTextColor(getContext().getResources().getColor(com.common.R.color.main_font));
            }

            return view;
        }
    }

    public static class ViewHolder {
        TextView name;
    }

    /**
     * A null callback, or none set yet, means a pick only updates the title and highlight.
     */
    public void setSelectCall(RxOnFinishListenner<Integer> selectCall) {
        this.selectCall = selectCall;
    }
}
