/*
 * Fetches cloud-recorded event data for a device: per-day summaries, the video groups of one date,
 * their cover images and playback URLs, all as Rx observables built over one API service. Group
 * lookups read the memory map first, then the disk cache, then the network, and only past dates
 * are written back to both caches. The private methods ending in NoIoAndErrorPre return bare
 * request chains. The public methods combine them with flatMap or zip and then pass the result
 * through the shared ioToMainTransformer. Several public methods change the fetched GroupVideoInfo
 * objects in place, and those can be the same instances held in the memory cache.
 */
package cn.dralenex.cloudstorage.feature.model;

import android.text.TextUtils;

import cn.dralenex.cloudstorage.common.AM;
import cn.dralenex.cloudstorage.common.http.RxDataProcessFactory;
import cn.dralenex.cloudstorage.common.utils.DateUtil;
import cn.dralenex.cloudstorage.common.utils.LogUtils;
import cn.dralenex.cloudstorage.common.utils.Logger;
import cn.dralenex.cloudstorage.entity.BaseRequestBody;
import cn.dralenex.cloudstorage.entity.GroupVideoInfo;
import cn.dralenex.cloudstorage.entity.Summary;
import cn.dralenex.cloudstorage.entity.VideoAndCoverUrl;
import cn.dralenex.cloudstorage.feature.api.CloudStorageApi;

import com.alibaba.fastjson.JSON;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 存储事件 数据 获取仓库
 */
class CloudStorageDataRepository {

    private CloudStorageApi api;

    public CloudStorageDataRepository() {
        // Built once per repository; every request method below goes through this instance.
        api = AM.api().createApiService(CloudStorageApi.class);
    }

    /**
     * Keyed by DiskCache.key(uid + "_" + date), the same key the disk cache uses. The values are
     * the very list objects handed to subscribers, so later changes to those groups also show up
     * here.
     */
    private Map<String, List<GroupVideoInfo>> mMemoryCache = new ConcurrentHashMap<>();
    /**
     * Used only for group lists; an entry counts only while isExpired() returns false.
     */
    private DiskCache mDiskCache = DiskCache.get();

    /** 根据开始时间结束时间 查询每天的存储事件列表摘要 */
    public Observable<List<Summary>> querySummary(final String uid, final String licenseKey, final String inserttime) {
        // The summary request carries only uid and licenseKey; inserttime is applied locally after
        // parsing.
        BaseRequestBody requestBody = BaseRequestBody.summary(uid, licenseKey);
        return api.summary(requestBody).flatMap(new Function<String, ObservableSource<List<Summary>>>() {
            @Override
            public ObservableSource<List<Summary>> apply(String body) throws Exception {
                List<Summary> datas = Summary.parse(body);

                // A null inserttime returns every parsed day unfiltered.
                if (inserttime == null) {
                    return Observable.just(datas);
                }
                Logger.d("datas.size" + datas.size());
                List<Summary> copyDatas = new ArrayList<>();
                String[] split = inserttime.split(" ");
                // inserttime must be "date time" with exactly one space; any other shape skips the
                // filter and returns all days.
                if (split.length == 2) {
                    // Dashes are stripped so dates compare as numbers, e.g. "2017-09-07 10:30"
                    // gives 20170907, and summaries dated 20170906 are dropped while 20170907 and
                    // later are kept.
                    int ss = Integer.parseInt(split[0].replaceAll("-", ""));
                    Logger.d("datas.--inputtime" + ss);
                    if (datas.size() > 0) {
                        for (int i = 0, size = datas.size(); i < size; i++) {
                            Summary summary = datas.get(i);
                            // getDate() must already be a plain digit string such as 20170907;
                            // anything else makes parseInt throw and fails the whole stream.
                            int date = Integer.parseInt(summary.getDate());
                            if (date >= ss) {
                                copyDatas.add(datas.get(i));
                            }
                        }
                    }
                    Logger.d("datas.--copyDatas.size" + copyDatas.size());
                    datas = copyDatas;
                }
                return Observable.just(datas);
            }
        }).compose(RxDataProcessFactory.<List<Summary>>ioToMainTransformer());

    }


    /** 根据日期查询某天分组视频信息 */
    public Observable<List<GroupVideoInfo>> queryGroupVideoInfo(String uid, String licenseKey, final String date) {

        // Cache-aware group lookup plus the shared transformer that the private chain lacks.
        return queryGroupVideoInfoNoIoAndErrorPre(BaseRequestBody.group(uid, licenseKey, date))
                       .compose(RxDataProcessFactory.<List<GroupVideoInfo>>ioToMainTransformer());
    }

    /** 根据日期查询某天分组视频信息与封面信息 */
    public Observable<List<GroupVideoInfo>> queryGroupVideoAndCoverInfo(String uid, String licenseKey, final String date) {

        // Kept so each cover request can reuse the licenseKey from this body.
        final BaseRequestBody baseRequestBody = BaseRequestBody.group(uid, licenseKey, date);
        return queryGroupVideoInfoNoIoAndErrorPre(baseRequestBody).flatMap(new Function<List<GroupVideoInfo>, ObservableSource<List<GroupVideoInfo>>>() {
            @Override
            public ObservableSource<List<GroupVideoInfo>> apply(final List<GroupVideoInfo> groupVideoInfos) throws Exception {

                // zip over an empty source list completes without emitting, so an empty result is
                // returned directly and the subscriber still receives a list.
                if (groupVideoInfos.isEmpty()) {
                    return Observable.just(groupVideoInfos);
                }

                // One cover lookup per group, in list order, each using that group's first
                // original key. These lookups do not error, because the helper turns any failure
                // into an empty string.
                List<Observable<String>> conveOb = new ArrayList<>();
                for (GroupVideoInfo groupInfo : groupVideoInfos) {
                    String uid = groupInfo.getUid();
                    String licenseKey = baseRequestBody.getLicenseKey();
                    String firstOriginalKey = groupInfo.getFirstOriginalKey();
                    conveOb.add(queryCoverUrlByOriginalKeyNoIoAndErrorPre(uid, licenseKey, firstOriginalKey));
                }

                // zip waits for every lookup and passes results in source order, so objects[i]
                // belongs to groupVideoInfos.get(i). A failed lookup arrives as an empty string
                // and is stored as that group's cover URL.
                return Observable.zip(conveOb, new Function<Object[], List<GroupVideoInfo>>() {
                    @Override
                    public List<GroupVideoInfo> apply(Object[] objects) throws Exception {
                        for (int i = 0; i < groupVideoInfos.size(); i++) {
                            GroupVideoInfo info = groupVideoInfos.get(i);
                            String url = null;
                            try {
                                url = (String) objects[i];
                            } catch (Exception e) {
                            }
                            info.setCoverUrl(url);
                        }
                        return groupVideoInfos;
                    }
                }).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends List<GroupVideoInfo>>>() {
                    // If the combined step still fails, the groups are emitted without cover URLs
                    // instead of failing the query.
                    @Override
                    public ObservableSource<? extends List<GroupVideoInfo>> apply(Throwable throwable) throws Exception {
                        return Observable.just(groupVideoInfos);
                    }
                });
            }
        }).compose(RxDataProcessFactory.<List<GroupVideoInfo>>ioToMainTransformer());
    }

    /** 根据event中的originalKey获取封面 */
    public Observable<String> queryCoverUrlByOriginalKey(String uid, String licenseKey, String originalKey) {

        // Because the helper retries and falls back to an empty string, an empty URL here means no
        // cover was found.
        return queryCoverUrlByOriginalKeyNoIoAndErrorPre(uid, licenseKey, originalKey)
                       .compose(RxDataProcessFactory.<String>ioToMainTransformer());
    }


    /** 获取多个事件Key的视频下载地址 */
    public Observable<GroupVideoInfo> queryVideoDownloadUrl(
            String uid, String licenseKey,
            List<String> keysWithoutSd, final GroupVideoInfo rawInfo) {
        // keysWithoutSd are all sent in one download-URL request; rawInfo is filled in place and
        // emitted again.
        BaseRequestBody baseRequestBody = BaseRequestBody.videoDownloadUrl(uid, licenseKey, keysWithoutSd);
        return queryVideoDownloadUrlNoIoAndErrorPre(baseRequestBody)
                       .flatMap(new Function<List<VideoAndCoverUrl>, ObservableSource<GroupVideoInfo>>() {
                           @Override
                           public ObservableSource<GroupVideoInfo> apply(List<VideoAndCoverUrl> coverUrls) throws Exception {

                               // A null or empty reply becomes an error, which the handler below
                               // replaces with the common failure message.
                               if (coverUrls == null || coverUrls.isEmpty()) {
                                   return Observable.error(new RuntimeException("没有数据"));
                               }
                               LogUtils.i("----------" + JSON.toJSONString(coverUrls));
                               // Each original takes type and URL from the first reply entry with
                               // the same originalKey. Originals with no match keep their previous
                               // values.
                               for (GroupVideoInfo.Original original : rawInfo.getOriginal()) {

                                   String key = original.getKey();
                                   for (VideoAndCoverUrl coverUrl : coverUrls) {
                                       if (TextUtils.equals(key, coverUrl.getOriginalKey())) {
                                           original.setVideoType(coverUrl.getType());
                                           original.setVideoUrl(coverUrl.getUrl());
                                           break;
                                       }
                                   }
                               }
                               return Observable.just(rawInfo);
                           }
                       })
                       .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends GroupVideoInfo>>() {
                           // Every failure, whether from the network or from an empty reply,
                           // reaches the caller as the same "未获取到视频地址信息" error, so the original
                           // cause is not passed on.
                           @Override
                           public ObservableSource<? extends GroupVideoInfo> apply(Throwable throwable) throws Exception {
                               return Observable.error(new RuntimeException("未获取到视频地址信息"));
                           }
                       })
                       .compose(RxDataProcessFactory.<GroupVideoInfo>ioToMainTransformer());
    }


    /*根据日期时间查接口,GroupVideoInfo获取当前这一天的视频*/
    public Observable<GroupVideoInfo> queryOneDayGroupVideoInfo(final String uid, final String licenseKey, final String date, final String inserttime) {

        // Builds one merged group for a date: it fetches the groups through the cache-aware lookup
        // and keeps those relevant to inserttime. It then merges their originals and fetches
        // playback URLs for all their keys.
        return queryGroupVideoInfoNoIoAndErrorPre(BaseRequestBody.group(uid, licenseKey, date))
                       .flatMap(new Function<List<GroupVideoInfo>, ObservableSource<GroupVideoInfo>>() {
                           @Override
                           public ObservableSource<GroupVideoInfo> apply(List<GroupVideoInfo> groupVideoInfos) throws Exception {

                               // A date with no groups ends the stream with an error rather than
                               // an empty group.
                               if (groupVideoInfos == null || groupVideoInfos.isEmpty()) {
                                   return Observable.error(new RuntimeException("没有视频数据"));
                               }
                               //输入时间点的gourp列表
                               List<GroupVideoInfo> copeGroupVideoInfos = new LinkedList<>();
                               // A group on the same date as inserttime is kept only if one of its
                               // events is later than the given hour and minute. When inserttime
                               // is null or malformed, or a group is on another date, the result
                               // variable is pointed at the whole fetched list instead.
                               for (GroupVideoInfo item : groupVideoInfos) {
                                   Logger.e("从网络中拿到数据info.getDate()----" + item.getDate() + "");
                                   if (inserttime != null) {
                                       String[] split = inserttime.split(" ");
                                       if (split.length == 2) {
                                           int ss = Integer.parseInt(split[0].replaceAll("-", ""));
                                           String[] simTime = split[1].split(":");
                                           // Input "2017-09-07 10:30" gives hour 10 and minute 30;
                                           // the time part needs at least "h:m", otherwise
                                           // simTime[1] throws.
                                           int hour = Integer.valueOf(simTime[0]);
                                           int minute = Integer.valueOf(simTime[1]);
                                           //同一天且时间点小   不显示
                                           int idate = Integer.parseInt(item.getDate().replaceAll("-", ""));
                                           int linputtime = Integer.parseInt(split[0].replaceAll("-", ""));
                                           if (idate == linputtime) {
                                               item.toString();
                                               item.getOriginal();
                                               //localHour-localM-某小时某分钟后的所有事件
                                               List<GroupVideoInfo.Original> localGroupVideoInfos = item.getOriginal();
                                               if (localGroupVideoInfos != null && !localGroupVideoInfos.isEmpty()) {
                                                   //小时事件列表
                                                   List<String> localGroupHour = new ArrayList<String>(localGroupVideoInfos.size());

                                                   for (GroupVideoInfo.Original localItem : localGroupVideoInfos) {
                                                       String localHour = localItem.getHour();
                                                       String key = localItem.getKey();
                                                       // The event minute is the second '_'-separated part
                                                       // of the second ':'-separated part of the key; a key
                                                       // without that shape throws and fails the stream.
                                                       String localMStr = key.split(":")[1].split("_")[1];
                                                       int localM = Integer.valueOf(localMStr);
                                                       Logger.e("从网络中拿到数据-localHour---" + localHour + "key" + key + "-localM-" + localM);
                                                       // With input 10:30, an event at hour 11 qualifies,
                                                       // and one at hour 10 only if its minute is above 30;
                                                       // 10:30 itself is excluded. break adds each group at
                                                       // most once.
                                                       if ((hour < Integer.valueOf(localHour)) || (hour == Integer.valueOf(localHour) && minute < localM)) {
                                                           copeGroupVideoInfos.add(item);
                                                           break;
                                                       }
                                                   }
                                               }
                                           } else {
                                               copeGroupVideoInfos = groupVideoInfos;
                                           }
                                       } else {
                                           copeGroupVideoInfos = groupVideoInfos;
                                       }
                                   } else {
                                       copeGroupVideoInfos = groupVideoInfos;
                                   }
                               }
                               // Sorts the groups that are merged, so start and end come from the
                               // first and last group in sorted order.
                               Collections.sort(copeGroupVideoInfos);
                               Logger.d("groups size" + groupVideoInfos.size());
                               Logger.d("cope size" + copeGroupVideoInfos.size());
                               // If every same-day group was filtered out, the list is empty,
                               // get(0) throws and the stream fails.
                               GroupVideoInfo start = copeGroupVideoInfos.get(0);
                               GroupVideoInfo end = copeGroupVideoInfos.get(copeGroupVideoInfos.size() - 1);
                               GroupVideoInfo hybridGroupVideoInfo = new GroupVideoInfo();
                               hybridGroupVideoInfo.setUid(uid);
                               hybridGroupVideoInfo.setDate(date);
                               hybridGroupVideoInfo.setStart(start.getStart());
                               hybridGroupVideoInfo.setEnd(end.getEnd());
                               // Duration spans from the first group's start to the last group's
                               // end, e.g. start 1000 and end 4600 give 3600, in whatever unit
                               // start and end use.
                               hybridGroupVideoInfo.setDuration(hybridGroupVideoInfo.getEnd() - hybridGroupVideoInfo.getStart());
                               //把一天的列表拿出来整合 合并成一天的视频集合
                               List<GroupVideoInfo.Original> group = new ArrayList<>();
                               hybridGroupVideoInfo.setOriginal(group);
                               // Originals are appended in sorted group order and are the same
                               // objects as in the fetched groups, so the URL fill-in below
                               // changes those too.
                               for (GroupVideoInfo gi : copeGroupVideoInfos) {
                                   List<GroupVideoInfo.Original> original = gi.getOriginal();
                                   if (original != null && !original.isEmpty()) {
                                       group.addAll(original);
                                   }
                               }

                               List<String> allOriginalKeys = hybridGroupVideoInfo.getAllOriginalKeys();
                               // All keys go out in one request through the public method, so any
                               // failure arrives as its common failure message.
                               return queryVideoDownloadUrl(uid, licenseKey, allOriginalKeys, hybridGroupVideoInfo);
                           }
                       }).compose(RxDataProcessFactory.<GroupVideoInfo>ioToMainTransformer());
    }


    //--------- 下面都是NoIoAndErrorPre结尾的网络请求方法，不带异常与线程处理，方便组装复杂网络处理逻辑 ---------------------


    private Observable<String> queryCoverUrlByOriginalKeyNoIoAndErrorPre(String uid, final String licenseKey, String originalKey) {

        // The download URL for this one key is fetched first, because the cover request needs that
        // URL as input.
        Observable<List<VideoAndCoverUrl>> queryKeyOb = queryVideoDownloadUrlNoIoAndErrorPre(BaseRequestBody.videoDownloadUrl(uid, licenseKey, originalKey));

        /*根据视频下载地址获取封面地址*/
        return queryKeyOb.flatMap(new Function<List<VideoAndCoverUrl>, ObservableSource<VideoAndCoverUrl>>() {
            @Override
            public ObservableSource<VideoAndCoverUrl> apply(List<VideoAndCoverUrl> coverUrls) throws Exception {
                // Only the first reply entry is used; an empty reply makes get(0) throw, which
                // counts as a failure for the retry below.
                VideoAndCoverUrl one = coverUrls.get(0);
                BaseRequestBody requestJsonBody = BaseRequestBody.coverUrl(one.getUid(), licenseKey, one.getUrl());
                return queryCoverUrlNoIoAndErrorPre(requestJsonBody);
            }
        }).flatMap(new Function<VideoAndCoverUrl, ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(VideoAndCoverUrl videoAndCoverUrl) throws Exception {
                return Observable.just(videoAndCoverUrl.getUrl());
            }
        }).retry(2).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends String>>() {
            // retry(2) resubscribes the whole chain, repeating both requests, for up to three
            // attempts in total. After that any error becomes an empty string, so callers such as
            // the zip above never see this lookup fail.
            @Override
            public ObservableSource<? extends String> apply(Throwable throwable) throws Exception {
                return Observable.just("");
            }
        });
    }


    /** 查询分组视频，包含缓存逻辑 */
    private Observable<List<GroupVideoInfo>> queryGroupVideoInfoNoIoAndErrorPre(final BaseRequestBody body
    ) {
        LogUtils.i("获取视频分组信息-"+JSON.toJSONString(body));

        // Emits the cached list only when it exists and is non-empty, then completes; completing
        // without a value lets concat move on to the disk step.
        Observable<List<GroupVideoInfo>> memoryOb = Observable.create(new ObservableOnSubscribe<List<GroupVideoInfo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<GroupVideoInfo>> emitter) throws Exception {
                // This key expression appears in all three steps and must stay identical so that
                // reads and writes meet.
                String cacheKey = DiskCache.key(body.getUid() + "_" + body.getDate());
                List<GroupVideoInfo> cacheGroups = mMemoryCache.get(cacheKey);

                if (cacheGroups != null && !cacheGroups.isEmpty()) {
                    Logger.e("从内存缓存中拿到数据----");
                    emitter.onNext(cacheGroups);
                }
                emitter.onComplete();
            }
        });
        Observable<List<GroupVideoInfo>> cacheOb = Observable.create(new ObservableOnSubscribe<List<GroupVideoInfo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<GroupVideoInfo>> emitter) throws Exception {
                String cacheKey = DiskCache.key(body.getUid() + "_" + body.getDate());

                String value = null;
                DiskCache.Entry entry = mDiskCache.get(cacheKey);
                // A missing or expired entry leaves value null; a null or unparseable value yields
                // no list, and parse exceptions are only printed.
                if (entry != null && !entry.isExpired()) {
                    value = entry.data;
                }

                List<GroupVideoInfo> cacheGroups = null;
                try {
                    cacheGroups = JSON.parseArray(value, GroupVideoInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (cacheGroups != null && !cacheGroups.isEmpty()) {
                    Logger.e("从磁盘缓存中拿到数据----");
                    //拿到磁盘总拿，加入到内存中去
                    mMemoryCache.put(cacheKey, cacheGroups);
                    emitter.onNext(cacheGroups);
                }
                LogUtils.i("disk-" +cacheGroups);
                emitter.onComplete();
            }
        });

        // Reached only when both caches complete empty. The request's uid and date are stamped on
        // every group because later steps read getUid() and getDate() from them.
        Observable<List<GroupVideoInfo>> netOb = api.group(body).map(new Function<List<GroupVideoInfo>, List<GroupVideoInfo>>() {
            @Override
            public List<GroupVideoInfo> apply(List<GroupVideoInfo> groupVideoInfos) throws Exception {
                Logger.e("从网络中拿到数据----");
                //add uid date
                for (GroupVideoInfo info : groupVideoInfos) {
                    info.setUid(body.getUid());
                    info.setDate(body.getDate());
                }

                // 写入缓存
                if (groupVideoInfos != null && !groupVideoInfos.isEmpty()) {

                    Date date = DateUtil.convertDate(body.getDate(), "yyyy-MM-dd");
                    // An unparseable date gives 0, which is before today's start, so it is still
                    // cached. Today's and future dates are never cached and are fetched again on
                    // every call.
                    long time = date == null ? 0 : date.getTime();
                    //不是今天才缓存
                    if (time < DateUtil.getTodayStart(new Date())) {
                        String cacheKey = DiskCache.key(body.getUid() + "_" + body.getDate());
                        mMemoryCache.put(cacheKey, groupVideoInfos);

                        String toJSONString = JSON.toJSONString(groupVideoInfos);
                        // 24 * 3600_000 is 86,400,000 as an int, then * 30L widens to long:
                        // 2,592,000,000 ms, thirty days, a value that would not fit in an int.
                        long time1 = 24 * 3600_000 * 30L;
                        DiskCache.Entry entry = new DiskCache.Entry(toJSONString, time1);
                        mDiskCache.put(cacheKey, entry);
                    }
                }
                return groupVideoInfos;
            }
        });
        //有内存结果、磁盘结果返回，否则只返回网络结果
        return Observable.concat(memoryOb, cacheOb, netOb).firstElement().toObservable();
    }

    private Observable<List<VideoAndCoverUrl>> queryVideoDownloadUrlNoIoAndErrorPre(final BaseRequestBody body) {
        return api.videoUrl(body).flatMap(new Function<String, ObservableSource<List<VideoAndCoverUrl>>>() {
            @Override
            public ObservableSource<List<VideoAndCoverUrl>> apply(String body1) throws Exception {
                // The request's uid and time are passed into the parser along with the raw reply.
                return Observable.just(VideoAndCoverUrl.parseVideoUrl(body1, body.getUid(), body.getTime()));
            }
        });
    }

    private Observable<VideoAndCoverUrl> queryCoverUrlNoIoAndErrorPre(final BaseRequestBody body) {
        // Passed straight through; the caller chain reads the cover address from getUrl().
        return api.cover(body);
    }

}
