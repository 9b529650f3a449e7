/*
 * Plays one file through the native RTMP player and passes its decoded audio and video to
 * listeners. The constructor registers this object as the BridgeService audio and video callback.
 * start builds a fresh audio buffer and player, then on the single worker thread stops any running
 * RTMP play, opens the path and starts audio. Video frames go to refreshListenner, and a direction
 * code of 100 or 101 stops the player and fires finishListenner. stop ends native playback, while
 * release stops audio and clears the audio callback.
 */
package vstc.CSAIR.mvp.thread;

import vstc.CSAIR.bean.results.RenderBean;
import vstc.CSAIR.mvp.presenter.CloudPresenter;
import vstc.CSAIR.rx.RxClickListenner;
import vstc.CSAIR.rx.RxOnFinishListenner;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.ThreadUtils;
import vstc.CSAIR.utilss.AudioPlayer;
import vstc.CSAIR.utilss.CustomBuffer;
import vstc.CSAIR.utilss.CustomBufferData;
import vstc.CSAIR.utilss.CustomBufferHead;

import vstc2.nativecaller.NativeCaller;

public class RtmpPlayer extends BasePlayer implements BridgeService.AudioRTMPCallback, BridgeService.RTMPVideoCallback {
    private CustomBuffer AudioBuffer = null;
    private AudioPlayer audioPlayer = null;
    private static final int AUDIO_BUFFER_START_CODE = 0x00ff00ff;
    private String path;
    private long pid;
    /**
     * Guards stop so the native player is asked to stop only once, unless setCanRun sets it back
     * to true.
     */
    private boolean isCanRun = true;
    private RxClickListenner<RenderBean> refreshListenner;
    private RxOnFinishListenner<String> finishListenner;
    /**
     *
     *
     * 设置视频数据回调并开启接收该回调数据
     *
     */

    public RtmpPlayer(String path, long pid, RxOnFinishListenner<String> finishListenner) {
        this.path = path;
        this.pid = pid;
        this.finishListenner = finishListenner;

        // The callbacks are registered before start; any audio that arrives before then is dropped
        // by call, because audioPlayer is still null.
        BridgeService.setAudioRTMPCallback(this);
        BridgeService.setRtmpVideoCallback(this);
    }

    public void setRefreshListenner(RxClickListenner<RenderBean> refreshListenner) {
        this.refreshListenner = refreshListenner;
    }

    public void setFinishListenner(RxOnFinishListenner<String> finishListenner) {
        this.finishListenner = finishListenner;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getPid() {
        return pid;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    public void setCanRun(boolean canRun) {
        isCanRun = canRun;
    }

    public void start() {
        // The audio objects are made here rather than in the constructor, so each start begins
        // with an empty buffer.
        AudioBuffer = new CustomBuffer();
        audioPlayer = new AudioPlayer(AudioBuffer);

        LogTools.print("Player:start()");

        ThreadUtils.getIns().runSingleThread(new Runnable() {
            @Override
            public void run() {
                // If a previous RTMP play is still running, it is stopped before this file starts.
                if (NativeCaller.IsRTMPPlayIng() == 1) {
                    NativeCaller.StopRTMPPlayer();
                }

                LogTools.print("文件路径"+pid+"："+path);
                NativeCaller.StartPlayRTMPFile(path);

                StartAudio();
            }
        });
    }

    @Override
    public void call(byte[] buffer, int length) {
        // Audio is queued only while the audio player is playing, and only when pid equals
        // CloudPresenter.PID; all other chunks are dropped.
        if (audioPlayer == null || !audioPlayer.isAudioPlaying()) {//检测音频是否处于播放状态
            return;
        }

        if(pid == CloudPresenter.PID) {
            CustomBufferHead head = new CustomBufferHead();
            CustomBufferData data = new CustomBufferData();

            head.length = length;
            // Each chunk is wrapped with the fixed start code and its own length before it is
            // queued for AudioPlayer.
            head.startcode = AUDIO_BUFFER_START_CODE;
            data.head = head;
            data.data = buffer;
            AudioBuffer.addData(data);
        }
    }

    @Override
    public void call(String tag, byte[] bs, int chan, int frameType, int width, int height, int timestamp, int sample, int direction, int size) {
        // Direction 0 with a positive width and height is a frame to render, and it carries its
        // own timestamp into the RenderBean.
        if ((width > 0) && (height > 0) && (direction == 0)) {
            if (refreshListenner != null)
                refreshListenner.onFinish(new RenderBean(bs,width,height,size,timestamp));

        }else if(direction == 100 || direction == 101){//播放结束
            LogTools.print("播放完毕setRtmpVideoCallback");
            // stop is called before the finish listener, so the native stop has already been
            // requested when the listener reacts; the listener receives an empty string.
            stop();
            if(finishListenner != null){
                finishListenner.onFinish("");
            }
        }
    }

    private void StartAudio() {
        // Synchronized on this so clearing the buffer and starting playback cannot interleave with
        // StopAudio.
        synchronized (this) {
            AudioBuffer.ClearAll();
            audioPlayer.AudioPlayStart();
        }
    }


    private void StopAudio() {
        synchronized (this) {
            if (audioPlayer != null)
                audioPlayer.AudioPlayStop();

            if (AudioBuffer != null)
                AudioBuffer.ClearAll();
        }

        // Clearing the audio callback keeps later native audio from reaching this object, while
        // the video callback stays registered.
        BridgeService.setAudioRTMPCallback(null);
    }

    public void seekTo(final int nSencod) {
        LogTools.print("seekto:"+nSencod);
        ThreadUtils.getIns().runSingleThread(new Runnable() {
            @Override
            public void run() {
                NativeCaller.SeekRTMPPlayer(nSencod);
            }
        });
    }

    public void stop() {
        LogTools.print("Player:start()");
        // isCanRun is cleared before the stop is posted, so a finish code followed by a user stop
        // still stops the native player only once.
        if (isCanRun) {
            isCanRun = false;

            // The native stop is posted to the main thread, while start ran on the single worker
            // thread.
            ThreadUtils.getIns().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    NativeCaller.StopRTMPPlayer();
                }
            });

        }
    }


    public void release() {
        // Stops audio only; native playback is ended separately by stop.
        StopAudio();
    }

}
