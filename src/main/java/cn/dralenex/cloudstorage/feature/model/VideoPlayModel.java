/*
 * Model for the playback screen that passes download URL queries for chosen indexes of a
 * GroupVideoInfo straight to its own CloudStorageDataRepository and returns that Observable as is.
 */
package cn.dralenex.cloudstorage.feature.model;

import cn.dralenex.cloudstorage.entity.GroupVideoInfo;
import cn.dralenex.cloudstorage.feature.contract.VideoPlayContract;

import io.reactivex.Observable;

import java.util.List;

public class VideoPlayModel implements VideoPlayContract.Model {
    CloudStorageDataRepository repository = new CloudStorageDataRepository();

    @Override
    public Observable<GroupVideoInfo> queryVideoDownloadUrl(String userId, String auth, List<String> indexs, GroupVideoInfo videoInfo) {
        return repository.queryVideoDownloadUrl(userId, auth, indexs, videoInfo);
    }
}
