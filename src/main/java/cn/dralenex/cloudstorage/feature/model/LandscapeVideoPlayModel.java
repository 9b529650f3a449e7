/*
 * Model for the landscape playback screen that forwards the day summary query and the one-day
 * grouped video query to a CloudStorageDataRepository, returning its Observables unchanged.
 */
package cn.dralenex.cloudstorage.feature.model;

import cn.dralenex.cloudstorage.entity.GroupVideoInfo;
import cn.dralenex.cloudstorage.entity.Summary;
import cn.dralenex.cloudstorage.feature.contract.LandscapeVideoPlayContract;

import io.reactivex.Observable;

import java.util.List;

public class LandscapeVideoPlayModel implements LandscapeVideoPlayContract.Model {
    /**
     * Each model instance creates its own repository rather than sharing one.
     */
    CloudStorageDataRepository repository = new CloudStorageDataRepository();

    @Override
    public Observable<List<Summary>> querySummary(String userId, String auth, String yymmdd) {
        return repository.querySummary(userId, auth, yymmdd);
    }

    @Override
    public Observable<GroupVideoInfo> queryOneDayGroupVideoInfo(String userId, String auth, String yymmdd, String type) {
        return repository.queryOneDayGroupVideoInfo(userId, auth, yymmdd, type);
    }
}
