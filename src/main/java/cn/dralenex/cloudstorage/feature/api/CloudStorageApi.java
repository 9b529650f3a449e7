/*
 * Retrofit interface for the cloud-storage endpoints. Each method POSTs a BaseRequestBody as the
 * request body and returns an RxJava Observable of the decoded reply. The group listing alone
 * sends an extra api-version header.
 */
package cn.dralenex.cloudstorage.feature.api;

import cn.dralenex.cloudstorage.entity.BaseRequestBody;
import cn.dralenex.cloudstorage.entity.GroupVideoInfo;
import cn.dralenex.cloudstorage.entity.VideoAndCoverUrl;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * 云存api
 */
public interface CloudStorageApi {
    /**
     * The reply is typed as a raw String, so any structured summary has to be parsed from it by
     * the caller.
     */
    @POST("/D004/summary/show")
    Observable<String> summary(
            @Body BaseRequestBody baseRequestBody);

    //录像文件-按日期分组-返回（回放列表）
    @Headers({"api-version: 2"})
    @POST("/D004/group/show")
    Observable<List<GroupVideoInfo>> group(
            @Body BaseRequestBody baseRequestBody);

    //录像文件下载地址
    @POST("/D004/file/url")
    Observable<String> videoUrl(
            @Body BaseRequestBody baseRequestBody);

    //封面下载地址
    @POST("/D004/cover")
    Observable<VideoAndCoverUrl> cover(
            @Body BaseRequestBody baseRequestBody);
}
