/*
 * Fulfils the list contract by forwarding each call unchanged to a CloudStorageDataRepository,
 * where all caching, filtering and threading happen.
 */
package cn.dralenex.cloudstorage.feature.model;

import cn.dralenex.cloudstorage.entity.GroupVideoInfo;
import cn.dralenex.cloudstorage.entity.Summary;
import cn.dralenex.cloudstorage.feature.contract.CloudStorageListContract;

import io.reactivex.Observable;

import java.util.List;

public class CloudStorageListModel implements CloudStorageListContract.Model {
	
	/**
	 * Each model creates its own repository, so the in-memory group cache is not shared between
	 * model instances.
	 */
	CloudStorageDataRepository repository;
    
	public CloudStorageListModel() {
		repository = new CloudStorageDataRepository();
	}
	
    /**
	 * 获取存储事件摘要信息<br>
	 * 一般用于获取存在天数；<br>
	 * 请求参数1：设备uid；<br>
	 * 请求参数2：设备UDT侦码licenseKey<br>
	 */
	@Override
	public Observable<List<Summary>> querySummary(String uid, String licenseKey, String insertTime) {
		// A null insertTime returns every day; otherwise days before the date part of insertTime
		// are dropped.
		return repository.querySummary(uid, licenseKey, insertTime);
	}
	
	/**
	 * 根据日期查询某天中的视频列表轴图；<br>
	 * 例如：有一个混合式视频分组，里面包含了4段事件消息(arr)，得出顶部最大时间轴(start~end)，即实际需要播放的视频播放总时长；<br>
	 * 底部你要切割显示的块时间轴，直接取arr事件里面的start~end，可能是地址不一样，按事件段切割开来去拿播放地址，正好可以播放；<br>
	 * 请求参数1：设备uid；<br>
	 * 请求参数2：设备UDT侦码licenseKey<br>
	 * 请求参数3：日期，例如：2017-09-07；<br>
	 */
	@Override
	public Observable<List<GroupVideoInfo>> queryGroupVideoInfo(String uid, String licenseKey, String date) {
		// Results for past dates may come from the memory or disk cache instead of the network.
		return repository.queryGroupVideoInfo(uid, licenseKey, date);
	}
	
	/**
     * 根据日期查询某天中的视频列表轴图，并返回每个视频的封面的url<br>
     * 请求参数1：设备uid；<br>
     * 请求参数2：设备UDT侦码licenseKey<br>
     * 请求参数3：日期，例如：2017-09-07；<br>
     */
	@Override
	public Observable<List<GroupVideoInfo>> queryGroupVideoAndCoverInfo(String uid, String licenseKey, String date) {
		// A failed cover lookup leaves that group's cover URL empty instead of failing the list.
		return repository.queryGroupVideoAndCoverInfo(uid, licenseKey, date);
	}
	
    /**
     * 通过originalKey下载视频的封面<br>
     * 返回封面Url<br>
     * 请求参数1：设备uid；<br>
     * 请求参数2：设备UDT侦码licenseKey<br>
     * 请求参数3：originalKey<br>
     */
	@Override
	public Observable<String> queryCoverUrlByOriginalKey(String uid, String licenseKey, String originalKey) {
		return repository.queryCoverUrlByOriginalKey(uid, licenseKey, originalKey);
	}
}
