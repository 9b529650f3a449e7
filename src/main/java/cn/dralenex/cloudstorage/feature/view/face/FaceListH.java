/*
 * A panel that lists face retrieval results, with a close button and a down arrow that scrolls the
 * list. setData replaces the rows, refreshes the adapter and sets the title count and arrow
 * visibility. Tapping a row parses its JSON payload, passes it with the row's date string to the
 * OnCloseListener, then marks the row read. The close button hides the panel and calls the
 * no-argument callback. A scroll listener hides the arrow once the last row is fully visible after
 * a downward scroll, and otherwise shows it when there are more than 12 rows.
 */
package cn.dralenex.cloudstorage.feature.view.face;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dralenex.cloudstorage.R;
import cn.dralenex.cloudstorage.common.utils.TimeUtil;
import cn.dralenex.cloudstorage.common.utils.Utils;
import cn.dralenex.cloudstorage.common.widget.LQRRecyclerView;
import cn.dralenex.cloudstorage.entity.FaceInfo;
import cn.dralenex.cloudstorage.entity.PararInfo;
import cn.dralenex.cloudstorage.entity.PayLoad;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FaceListH extends FrameLayout implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {
    private TextView dialog_retrieve_face_tv_title;
    private ImageView dialog_retrieve_face_iv_closed;
    private ImageView dialog_retrieve_face_iv_arrows;//向下箭头
    private LQRRecyclerView face_list_lr;
    private BaseQuickAdapter adapter;
    private List<FaceInfo> list = new ArrayList<>();
    private Context context;
    OnCloseListener mOnCloseListener;
    /**
     * Pixel size of the R.dimen.dp resource, used to turn the arrow's scroll step into pixels.
     */
    float dp;
    PararInfo pi;
    /**
     * Index of the row tapped last, written in onItemClick.
     */
    int position;
    private View view;

    public FaceListH(Context context) {
        super(context);
        init(context);
    }

    public FaceListH(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        if (context != null) {
            // The layout is inflated with no parent, so layout attributes on its root are ignored
            // when it is added to this frame.
            view = LayoutInflater.from(context).inflate(R.layout.cstorage_view_face_list_h, null);
            addView(view);
            initView(view);
        }
    }

    private void initView(View view) {
        // getDimension returns pixels. If the resource were 1dp on a density of 3, dp would be
        // 3.0.
        dp = context.getResources().getDimension(R.dimen.dp);
        dialog_retrieve_face_tv_title = view.findViewById(R.id.dialog_retrieve_face_tv_title);

        dialog_retrieve_face_iv_closed = view.findViewById(R.id.dialog_retrieve_face_iv_closed);
        dialog_retrieve_face_iv_closed.setOnClickListener(this);

        dialog_retrieve_face_iv_arrows = view.findViewById(R.id.dialog_retrieve_face_iv_arrows);
        dialog_retrieve_face_iv_arrows.setOnClickListener(this);

        initListView(view);
    }

    public void initListView(View view) {
        Collections.sort(list);
        face_list_lr = view.findViewById(R.id.face_list_lr);
        // The adapter shares this list object, so the clear-and-add in setData is what puts new
        // rows on screen.
        face_list_lr.setAdapter(adapter = new BaseQuickAdapter<FaceInfo, BaseViewHolder>(R.layout.cstorage_item_face_video_list_h, list) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, FaceInfo item) {
                Utils.dispaly(context,item.getCover(), (ImageView) helper.getView(R.id.item_face_list_iv));
                String time = TimeUtil.timeToString(item.getDate(), "HH:mm");
                helper.setText(R.id.item_face_list_iv_time, time);
                String date = TimeUtil.timeToString(item.getDate(),"yyyy-MM-dd");
                helper.setText(R.id.item_face_list_iv_date, date);
                helper.setVisible(R.id.item_face_list_tv_read, item.isRead());
            }
        });
        adapter.setOnItemClickListener(this);
        face_list_lr.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // The cast requires the RecyclerView to use a LinearLayoutManager or a subclass of
                // it.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // isSlidingToLast is also required, so the arrow hides only if the last scroll
                    // step moved downward. For example, with 20 rows the check compares against
                    // index 19.
                    if (layoutManager.findLastCompletelyVisibleItemPosition() == (layoutManager.getItemCount() - 1) && isSlidingToLast) {
                        //当到最后一项全展示的时候，隐藏向下箭头
                        dialog_retrieve_face_iv_arrows.setVisibility(View.INVISIBLE);
                    } else {
                        // With 12 or fewer rows this branch leaves the arrow at whatever
                        // visibility it already has.
                        if (list.size() > 12) {
                            dialog_retrieve_face_iv_arrows.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            // A field of the anonymous listener, rewritten on every scroll step. It is true only
            // if the last step had dy > 0, so a horizontal-only step with dy 0 resets it to false.
            boolean isSlidingToLast = false;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (dy > 0) {
                    isSlidingToLast = true;
                } else {
                    isSlidingToLast = false;
                }
            }
        });
    }

    @SuppressLint("StringFormatInvalid")
    public void setData(List<FaceInfo> data, PararInfo pi) {
        this.pi = pi;
        list.clear();
        list.addAll(data);
        adapter.notifyDataSetChanged();
        // The threshold matches the scroll listener: 13 rows show the arrow, while 12 remove it
        // with GONE.
        dialog_retrieve_face_iv_arrows.setVisibility(data.size() > 12 ? View.VISIBLE : View.GONE);
        // The row count goes into the title format as a string, so 13 rows pass "13".
        dialog_retrieve_face_tv_title.setText(String.format(context.getString(R.string.cloud_storage_face_retrieval_result_title), "" + data.size()));
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        this.position = position;
        // The listener is optional. Without it the tap only marks the row read.
        if (mOnCloseListener != null) {
            PayLoad pl = JSON.parseObject(list.get(position).getPayload(), PayLoad.class);
            mOnCloseListener.onClick(pl, list.get(position).getDate());
        }
        // The row is marked read whether or not a listener is set, and a full refresh redraws its
        // read marker.
        list.get(position).setRead(true);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_retrieve_face_iv_closed) {
            // The panel hides itself before notifying the listener.
            setVisibility(View.GONE);
            if (mOnCloseListener != null) {
                mOnCloseListener.onClick();
            }
        }
        if (v.getId() == R.id.dialog_retrieve_face_iv_arrows) {
            // Scrolls down by 130 units of dp. With dp at 2.0 pixels that is 260 pixels, and the
            // int cast drops any fraction.
            face_list_lr.scrollBy(0, (int) (130 * dp));
        }

    }

    public void setmOnCloseListener(OnCloseListener onCloseListener) {
        this.mOnCloseListener = onCloseListener;
    }


    /**
     * One overload reports a tapped row's payload and date string; the no-argument one reports
     * that the panel was closed.
     */
    public interface OnCloseListener {
        void onClick(PayLoad pl, String time);

        void onClick();
    }
}
