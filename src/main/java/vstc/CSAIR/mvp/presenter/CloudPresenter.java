/*
 * Plays recorded cloud video and forwards decoded frames, position updates and end-of-playback to
 * the attached CloudView. An RtmpPlayer is used for RTMP streams and a VideoPlayer for other
 * sources. The static PID counter grows by one on each playVideo; it is handed to the new player
 * and checked in delayed work, so work from an earlier playback can tell it is stale. stopPlay
 * stops whichever kind of player the last playVideo chose. The static showArea asks the server for
 * area information and stores the returned server URL and license key in static fields of
 * CloudHelper and CloudCacheManager.
 */
package vstc.CSAIR.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;

import vstc.CSAIR.bean.results.RenderBean;
import vstc.CSAIR.bean.results.RsAreaShow;
import vstc.CSAIR.mvp.base.BaseMvpPresenter;
import vstc.CSAIR.mvp.helper.CTimeHelper;
import vstc.CSAIR.mvp.helper.CloudCacheManager;
import vstc.CSAIR.mvp.helper.CloudHelper;
import vstc.CSAIR.mvp.thread.BasePlayer;
import vstc.CSAIR.mvp.thread.RtmpPlayer;
import vstc.CSAIR.mvp.thread.VideoPlayer;
import vstc.CSAIR.mvp.view.CloudView;
import vstc.CSAIR.rx.RxCallBack;
import vstc.CSAIR.rx.RxClickListenner;
import vstc.CSAIR.rx.RxOnFinishListenner;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.ThreadUtils;
import vstc.CSAIR.widgets.recordsliderview.bean.VideoDbBean;

import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.HttpConstants;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;

public class CloudPresenter extends BaseMvpPresenter<CloudView> {

    private CloudView cloudView = null;
    private BasePlayer playTimer = null;
    private boolean isRTMP =false;

    public static long PID =0;// 每次播放递增，用于校验播放线程
    /**
     * Start time of the current RTMP segment. It is the base to which player-relative refresh
     * seconds are added, and it is reset to 0 on every playVideo.
     */
    private long RtmprefrashTime =0;


    public void playVideo(final Context context,
                          final VideoDbBean bean ,
                          boolean isRTMP ,
                          long showTime ,
                          boolean isOwn ){
        this.isRTMP =isRTMP;
        checkViewAttach();
        cloudView = getMvpView();
        // Bumped before the new player is created, so a delayed task from an earlier call sees a
        // PID that no longer matches.
        PID ++;
        RtmprefrashTime =0;
        LogTools.print("开始播放视频：是否是rmtp："+this.isRTMP +"-----PID:"+PID+"========="+CTimeHelper.GreemTime);
        LogTools.print("播放时间区域："+CTimeHelper.long2string(bean.getStartTime())+"------"+CTimeHelper.long2string(bean.getEndTime()));
        LogTools.print("当前播放时间："+CTimeHelper.long2string(showTime));
        if(this.isRTMP){
            RtmprefrashTime =bean.getStartTime();
            LogTools.print("RtmprefrashTime:"+CTimeHelper.long2string(RtmprefrashTime+CTimeHelper.GreemTime));
            LogTools.print("rtmpTime:"+CTimeHelper.long2string(showTime));

            // Number of whole seconds from the shifted segment start to the requested showTime.
            // For example, if the start plus GreemTime is 1,000,000 ms and showTime is 1,030,500
            // ms, the result is 30, because integer division drops the extra half second.
            long compareTime =(showTime -(RtmprefrashTime+CTimeHelper.GreemTime))/1000;
            LogTools.print("compareTime:"+compareTime);
            playTimer = new RtmpPlayer(bean.getFilePath(), PID, new RxOnFinishListenner<String>() {
                @Override
                public void onFinish(String strPathUrl) {
                    LogTools.print("播放完毕RtmpPlayer");
                    cloudView.onVideoFinish(bean);
                }
            });
            ((RtmpPlayer)playTimer).start();

            // A seek is needed only when showTime falls after the shifted start and before the
            // shifted end. Otherwise playback runs from the segment start, with the dialog hidden.
            if(compareTime>0 && showTime<(bean.getEndTime()+CTimeHelper.GreemTime)){
                // The seek and the listener setup run on the main thread after a 200 ms delay,
                // with a progress dialog shown until the first frame at or after showTime. They are
                // skipped when another playVideo has come in the meantime.
                final long pid = PID;
                ThreadUtils.getIns().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if(pid != PID){
                            return;
                        }
                        cloudView.showProgressDialog(0);
                        ((RtmpPlayer)playTimer).seekTo((int)compareTime);
                        ((RtmpPlayer)playTimer).setRefreshListenner(new RxClickListenner<RenderBean>() {
                            @Override
                            public void onFinish(RenderBean renderBean) {
                                // Turns the player's position in seconds into an absolute
                                // millisecond time. With RtmprefrashTime at 1,000,000 and a
                                // refresh time of 30, the result is 1,030,000 plus GreemTime.
                                // Frames earlier than showTime are dropped, and the progress
                                // dialog closes on the first frame that reaches it.
                                long refrashTime = RtmprefrashTime + (renderBean.getRefreshTime()*1000L) +CTimeHelper.GreemTime;

                                if(refrashTime>=showTime){
                                    renderBean.setRefreshTime(refrashTime);
                                    cloudView.playVideoRTMP(renderBean);
                                    cloudView.hideProgressDialog();
                                }

                            }
                        });
                    }
                },200);
            }else{
                cloudView.hideProgressDialog();
                ((RtmpPlayer)playTimer).setRefreshListenner(new RxClickListenner<RenderBean>() {
                    @Override
                    public void onFinish(RenderBean renderBean) {
                        // Same conversion as in the seek branch. Even without a seek, frames
                        // before showTime are not passed on to the view.
                        long refrashTime = RtmprefrashTime + (renderBean.getRefreshTime()*1000L)+CTimeHelper.GreemTime;

                        if(refrashTime>=showTime){
                            renderBean.setRefreshTime(refrashTime);
                            cloudView.playVideoRTMP(renderBean);
                        }

                    }
                });
            }
            ((RtmpPlayer)playTimer).setFinishListenner(new RxOnFinishListenner<String>() {
                @Override
                public void onFinish(String iskflag) {
                    LogTools.print("播放结束：renderBean.setRefreshTime" );
                    cloudView.onVideoFinish(bean);
                }
            });

        }else {
            // The current PID is given to VideoPlayer both statically here and to the new instance
            // through its constructor.
            VideoPlayer.setSingleThreadVerify(PID);
            // Frames go to playVideo, the end of the file goes to onVideoFinish, and dragged
            // positions go to onTimeRefresh.
            playTimer = new VideoPlayer(context, PID,bean.getFilePath(),
                    new RxClickListenner<RenderBean>() {

                        @Override
                        public void onFinish(RenderBean renderBean) {
                            cloudView.playVideo(renderBean);
                        }
                    }, new RxOnFinishListenner<String>() {
                @Override
                public void onFinish(String videoPath) {
                    cloudView.onVideoFinish(bean);
                }
            }, new RxOnFinishListenner<Long>() {
                @Override
                public void onFinish(Long dragTime) {
                    cloudView.onTimeRefresh(dragTime);
                }
            },isOwn);


            ((VideoPlayer)playTimer).setHideView(new VideoPlayer.IsH265() {
                @Override
                public void is() {
                    cloudView.hideDownLoadView();
                }
            });
            ((VideoPlayer)playTimer).start();

        }

    }

    /**
     * Which player to stop is decided by isRTMP from the last playVideo. The RTMP branch expects
     * playTimer to have been set by an RTMP playVideo, because it is cast and used without a null
     * check.
     */
    public void stopPlay(){
        if(isRTMP){
            ((RtmpPlayer)this.playTimer).stop();
        }else{
            if(this.playTimer !=null) {
                ((VideoPlayer) this.playTimer).cancle();
            }
        }
    }










    /**
     * 获取区域信息
     *
     * @param languges
     * @param uid
     * @param callBack
     */
    public static void showArea(String languges, String uid,String token ,final RxCallBack<RsAreaShow> callBack) {
        // The request body is built from the uid, token and language.
        String json = ParamsForm.getCloudArea(uid, token, languges);
        VscamApi.L().runPost(HttpConstants.CLOUD_CLOUD_AREA_SHOW, json, new ApiCallBack() {
            @Override
            public void onFailure(String error) {
                // A transport failure is reported with type 0 and the error text.
                callBack.onFailed(0, error);
            }

            @Override
            public void onResponse(int code, String json) {
                // For a 200 response, the server URL is stored only when present. onSuccess fires
                // only when a license key came back; a 200 without one triggers no callback at
                // all. Any other code passes the raw body to onFailed.
                if (code == 200) {
                    RsAreaShow areaShow = new Gson().fromJson(json, RsAreaShow.class);
                    if(areaShow!=null && areaShow.getLicenseKey()!=null) {
                        if(areaShow.getUrl()!=null){
                            CloudHelper.IP_SERVCE = areaShow.getUrl();
                            CloudCacheManager.IP_SERVCE = areaShow.getUrl();
                        }
                        if(areaShow.getLicenseKey()!=null){
                            CloudHelper.licenseKey =areaShow.getLicenseKey();
                            CloudCacheManager.licenseKey = areaShow.getLicenseKey();
                        }
                        callBack.onSuccess(areaShow);
                    }
                } else {
                    callBack.onFailed(code, json);
                }
            }
        });
    }

    /*
     * 获取区域信息
     *
     * @param languges
     * @param uid*/

    public static void showAreaChcek(String languges, String uid,String token ,final RxOnFinishListenner<String> outDatecallBack) {
        // Sends the same area request as showArea, but it only signals a 200 response, with an
        // empty string. Failures and other codes produce no callback.
        String json = ParamsForm.getCloudArea(uid, token, languges);
        VscamApi.L().runPost(HttpConstants.CLOUD_CLOUD_AREA_SHOW, json, new ApiCallBack() {
            @Override
            public void onFailure(String error) {
            }

            @Override
            public void onResponse(int code, String json) {
                if (code == 200) {
                      outDatecallBack.onFinish("");
                }
            }
        });
    }

    /**
     * 取消回调函数关联
     */
    public void releaseRtmp(){
        // Clears both of BridgeService's static RTMP callbacks, video and audio.
        BridgeService.setRtmpVideoCallback(null);
        BridgeService.setAudioRTMPCallback(null);
    }



}
