/*
 * Shows groups of recorded videos in a vertical RecyclerView with a sticky section decoration,
 * each group with a time label and a cover image. initAndBind stores a static time threshold
 * shared by all instances and builds the adapter with empty and footer views. setNewData cancels
 * pending cover lookups, drops same-day groups whose recordings all start at or before that
 * threshold, then resets the footer, empty view and scroll position. Covers are fetched lazily in
 * convert, where a per-item status decides between showing a known URL, waiting, or asking the
 * CoverLoader.
 */
package cn.dralenex.cloudstorage.feature.view.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cn.dralenex.cloudstorage.R;
import cn.dralenex.cloudstorage.common.utils.DensityUtil;
import cn.dralenex.cloudstorage.common.utils.Logger;
import cn.dralenex.cloudstorage.common.utils.TextUtil;
import cn.dralenex.cloudstorage.entity.GroupVideoInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 视频列表
 */
public class VideoListAdapter extends BaseQuickAdapter<GroupVideoInfo, BaseViewHolder> {
    
    private int mErrorImg;
    private int mLoadingImg;
    private int mRoundedCorners;

    private CoverLoaderProxy mCoverLoaderProxy;

    
    /**
     * Private; instances come only from initAndBind, which also sets the empty and footer views
     * that setNewData uses.
     */
    private VideoListAdapter(Context context) {
        super(R.layout.cstorage_item_video_list);
        //资源Id
        mErrorImg = R.drawable.cstorage_ic_img_loading;
        mLoadingImg = R.drawable.cstorage_ic_img_loading;

        initConfig(context);
    }
    
    private void initConfig(Context context) {
        mCoverLoaderProxy = new CoverLoaderProxy();
        // 3 dp converted to pixels for the screen density, passed as roundedCorners to every image
        // load.
        mRoundedCorners = DensityUtil.dp2px(context, 3.0f);
    }
    
    /**
     * 初始化及绑定数据
     */
    public static VideoListAdapter initAndBind(RecyclerView recyclerView , String inserttime ) {
        // Static, so each call replaces the threshold for every VideoListAdapter, including ones
        // already bound; setNewData expects a date part and a time part separated by one space,
        // the time as hour:minute.
        VideoListAdapter.inserttime = inserttime;

        final VideoListAdapter adapter = new VideoListAdapter(recyclerView.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        adapter.emptyView = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.cstorage_item_video_list_empty, null);
        adapter.footerView = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.cstorage_item_video_list_footer, null);
        
        StickySectionDecoration.GroupInfoCallback groupInfoCallback = new StickySectionDecoration.GroupInfoCallback() {
            @Override
            public GroupInfo getGroupInfo(int position) {
                // While a position is below the item count it lands in group 0: with 6 items,
                // position 4 gives groupIndex 4 / 6 = 0 and itemIndex 4 % 6 = 4, and groupLength
                // is the whole count.
                int groupLength = adapter.getItemCount();
                int groupIndex = position / groupLength;
                int itemIndex = position % groupLength;
                GroupInfo gruopInfo = new GroupInfo(groupIndex, groupIndex + "");
                gruopInfo.setGroupLength(groupLength);
                gruopInfo.setPosition(itemIndex);
                return gruopInfo;
            }
        };
        StickySectionDecoration stickDecor = new StickySectionDecoration(recyclerView.getContext(), groupInfoCallback);
        recyclerView.addItemDecoration(stickDecor);

        adapter.bindToRecyclerView(recyclerView);
        adapter.setEmptyView(adapter.emptyView);
        return adapter;
    }

    private static String inserttime;
    
    public void setCoverLoader(CoverLoader coverLoader) {
        mCoverLoaderProxy.setCoverLoader(coverLoader);
    }
    private View emptyView;
    private View footerView;
    @Override
    public void setNewData(@Nullable List<GroupVideoInfo> data) {
        // Lookups registered by onStarted for the previous items are disposed before the list is
        // replaced.
        if (mCoverLoaderProxy.hasCoverLoader()) {
            mCoverLoaderProxy.cancelAllCoverLoadings();
        }
        // A null list returns here, leaving the shown rows, footer and empty view unchanged.
        if (data == null)
            return;

        List<GroupVideoInfo> groupVideoInfos = new LinkedList<>();
        for (GroupVideoInfo groupVideoInfo:data){
            /**
             * 实现录像列表界面动态刷新，只显示比指定时间点的后面的
             */
            Logger.e("从网络中拿到数据info.getDate()----" + groupVideoInfo.getDate());
            // With no threshold, or one that does not split into exactly two parts on a space,
            // groupVideoInfos becomes the incoming list itself on each pass, so nothing is
            // filtered.
            if (inserttime!=null){
                String[] s = inserttime.split(" ");
                if (s.length==2){
                    int begindate = Integer.parseInt(s[0].replaceAll("-",""));
                    String string = s[1];
                    String[] split = string.split(":");
                    // hour and m are the threshold's hour and minute, so a time part of 10:30
                    // gives hour 10 and m 30; dates are compared as integers after removing '-',
                    // and any non-numeric part throws NumberFormatException.
                    int hour = Integer.valueOf(split[0]);
                    int m = Integer.valueOf(split[1]);

                    // Only groups on the same day as inserttime are checked against hour and
                    // minute; a group on another day is kept as it is.
                    if (Integer.parseInt(groupVideoInfo.getDate().replaceAll("-", "")) == Integer.parseInt(s[0].replaceAll("-", ""))){
                        groupVideoInfo.toString();
                        //天数相同，看小时和分钟
                        groupVideoInfo.getOriginal();
                        List<GroupVideoInfo.Original> original = groupVideoInfo.getOriginal();
                        // A same-day group without originals is never added, so it drops out of
                        // the list.
                        if (original != null && !original.isEmpty()) {
                            List<String> coverKeys = new ArrayList<>(original.size());
                            for (GroupVideoInfo.Original groupOriginal : original) {
                                String localHour = groupOriginal.getHour();
                                String key = groupOriginal.getKey();
                                String[] split1 = key.split(":");
                                // The minute is the second '_'-separated piece of the key's second
                                // ':'-separated piece.
                                String s1 = split1[1].split("_")[1];


                                /**
                                 * 取key中"_"后面的分钟数
                                 */
                                int localM = Integer.valueOf(s1);
                                Logger.e("从网络中拿到数据-localHour---"+localHour+"key"+key+"-localM-"+localM);
                                // A group is kept as soon as one original starts after the
                                // threshold, and break stops it being added twice. With hour 10
                                // and m 30, an original at hour 11 keeps it, as does hour 10 with
                                // minute 45. Hour 10 with minute 30, or hour 9, moves on to the
                                // next original.
                                if (hour < Integer.valueOf(localHour)){
                                    groupVideoInfos.add(groupVideoInfo);
                                    break;
                                }else if (hour == Integer.valueOf(localHour)){
                                    if (m<localM){
                                        groupVideoInfos.add(groupVideoInfo);
                                        break;
                                    }else {
                                        continue;
                                    }
                                }else{
                                    continue;
                                }
                            }
                        }
                    }else {
                        groupVideoInfos.add(groupVideoInfo);
                    }
                }else {
                    groupVideoInfos = data;
                }
            }else {
                groupVideoInfos = data;
            }
        }
        // The list passed on is the filtered one, or the caller's own list object when no
        // filtering ran.
        Logger.e("从网络中拿到数据----"+groupVideoInfos.size());
        super.setNewData(groupVideoInfos);
        if (footerView != null) {
            // The footer follows the unfiltered input, so it is shown even when filtering left no
            // rows.
            if (data == null || data.isEmpty()) {
                removeAllFooterView();
            } else {
                setFooterView(footerView);
            }
        }
        setEmptyView(emptyView);
        getRecyclerView().scrollToPosition(0);
    }
    
    @Override
    protected void convert(BaseViewHolder helper, final GroupVideoInfo item) {
        // A null or empty time range shows the literal text time.
        String time = TextUtil.nullOrEmptyToDefault(item.getStartAndEndTime(), "time");
        helper.setText(R.id.tv_time, time);

        ImageView coverImageView = helper.getView(R.id.img_cover);
        // The adapter position captured here is what the cover callback later rebinds.
        loadCover(coverImageView, helper.getAdapterPosition(), item);
    }
    
    private void loadCover(ImageView coverImageView, final int position, final GroupVideoInfo item) {
        String coverUrl = item.getCoverUrl();
        // The status is kept on the item, so it outlives view recycling and picks the branch
        // below.
        int coverUrlLoadStatus = item.getCoverUrlLoadStatus();
        if (CoverLoader.COMPLETED == coverUrlLoadStatus) {//有画像
            mCoverLoaderProxy.loadImage(coverImageView, mErrorImg, mLoadingImg, coverUrl, mRoundedCorners);
            return;
        }
        //强制重新获取封面
        mCoverLoaderProxy.loadImage(coverImageView, mErrorImg, mLoadingImg, "", mRoundedCorners);
        // The view now shows the placeholder or error image for an empty URL, replacing any cover
        // left from a recycled row; without a CoverLoader that image stays.
        if (!mCoverLoaderProxy.hasCoverLoader()) {
            return;
        }
        // A lookup already in flight is not repeated, because its onCompleted will rebind the row;
        // any other status, such as CANCELED, starts a new lookup.
        if (CoverLoader.LOADING == coverUrlLoadStatus) {//加载过程中，还没结束
            return;
        }
        String uid = item.getUid();
        String firstOriginalKey = item.getFirstOriginalKey();
        mCoverLoaderProxy.loadCover(uid, firstOriginalKey, new CoverLoader.LoadCallback() {

            @Override
            public void onStarted(Disposable disposable) {
                // Registering the disposable lets setNewData cancel this lookup through
                // cancelAllCoverLoadings.
                mCoverLoaderProxy.addCoverLoadDisposable(disposable);
                item.setCoverUrlLoadStatus(CoverLoader.LOADING);
            }

            @Override
            public void onCanceled() {
                item.setCoverUrlLoadStatus(CoverLoader.CANCELED);
            }

            @Override
            public void onCompleted(String url, Throwable throwable) {
                if (throwable != null) {//加载封面出错
                    Logger.e(throwable, "获取封面地址出错---"+String.valueOf(item));
                }
                // COMPLETED is set even when throwable is non-null, so a failed lookup is not
                // retried and the next bind loads whatever url was passed.
                item.setCoverUrlLoadStatus(CoverLoader.COMPLETED);
                item.setCoverUrl(url);
                // Rebinding the captured position runs convert again, which now takes the
                // COMPLETED branch.
                notifyItemChanged(position);
            }
        });
    }
}
