package cn.dralenex.cloudstorage.feature.contract;

import cn.dralenex.cloudstorage.base.BasePresenter;
import cn.dralenex.cloudstorage.base.BaseView;
import cn.dralenex.cloudstorage.entity.GroupInfo;
import cn.dralenex.cloudstorage.entity.GroupVideoInfo;
import cn.dralenex.cloudstorage.entity.PayLoad;

import java.util.List;

/**
 * Face list screen: groups are loaded for a device (uid and license key) and a date.
 */
public interface FaceListContract {
    interface Presenter extends BasePresenter {

        void queryGroupInfo(String uid, String licenseKey, String date);

        /**
         * Picks the video group that matches payLoad from list.
         */
        GroupVideoInfo getVideoInfoInfo(PayLoad payLoad, List<GroupInfo> list);

    }

    interface View extends BaseView {

        void onSuccesInfo(List<GroupInfo> list);
    }
}
