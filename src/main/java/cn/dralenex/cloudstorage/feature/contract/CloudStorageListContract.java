/*
 * MVP contract for the cloud-storage overview and recording list. The Model returns Observables
 * for summaries, date-grouped recordings and cover URLs. The Presenter calls them and pushes the
 * results to the View through updateSummary and updateGroupVideoAndCoverInfo. Each query is keyed
 * by uid and channel, and most also take a date.
 */
package cn.dralenex.cloudstorage.feature.contract;

import android.support.v4.app.FragmentActivity;

import cn.dralenex.cloudstorage.base.BaseModel;
import cn.dralenex.cloudstorage.base.BasePresenter;
import cn.dralenex.cloudstorage.base.BaseView;
import cn.dralenex.cloudstorage.entity.GroupVideoInfo;
import cn.dralenex.cloudstorage.entity.PararInfo;
import cn.dralenex.cloudstorage.entity.Summary;
import cn.dralenex.cloudstorage.feature.view.adapter.CoverLoader;

import io.reactivex.Observable;

import java.util.List;

/**
 * 云存概况和录像文件列表
 */
public interface CloudStorageListContract {

    interface Model extends BaseModel {

        Observable<List<Summary>> querySummary(String uid, String channel, String date);

        Observable<List<GroupVideoInfo>> queryGroupVideoInfo(String uid, String channel, String date);

        /**
         * Unlike queryGroupVideoInfo, this variant's results are meant to carry cover information
         * as well, which is what the View's updateGroupVideoAndCoverInfo expects.
         */
        Observable<List<GroupVideoInfo>> queryGroupVideoAndCoverInfo(String uid, String channel, String date);

        /**
         * Resolves one cover URL from a key, for the case where a single cover is needed rather
         * than a whole group.
         */
        Observable<String> queryCoverUrlByOriginalKey(String uid, String channel, String originalKey);

    }

    interface View extends BaseView {

        void updateSummary(List<Summary> summaries);

        void updateGroupVideoAndCoverInfo(List<GroupVideoInfo> videoInfos);

    }

    interface Presenter extends BasePresenter {

        void geiPermissions(FragmentActivity activity);

        void querySummary(String uid, String channel, String date);

        /**
         * showLoading lets a caller refresh the list with or without the loading indicator.
         */
        void queryGroupVideoInfo(String uid, String channel, String date, boolean showLoading);

        void getToken(PararInfo pace);

        /**
         * The cover result goes to the given CoverLoader callback rather than to the View, so each
         * list item can receive its own image.
         */
        void loadCover(String uid, String channel, String key, CoverLoader.LoadCallback callback);
    }

}
