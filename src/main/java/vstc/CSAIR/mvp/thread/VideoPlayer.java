/*
 * Plays one cloud recording file through the native player and sorts its callback stream into
 * audio, frames, progress and end of playback. The constructor stores the listeners and reads the
 * segment length from the file name. start resets progress, builds a fresh audio buffer, registers
 * this object as the BridgeService cloud callback and starts native playback. playBack queues
 * audio chunks and posts frames and percent progress to the main thread. On code 100 it fires the
 * finish listener and a final 100 percent. cancle frees native audio decoding once, clears the
 * callback and stops audio.
 */
package vstc.CSAIR.mvp.thread;

import android.content.Context;

import vstc.CSAIR.bean.results.RenderBean;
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

public class VideoPlayer extends BasePlayer implements BridgeService.CloudPlayerCallback {
    private long T1 = 0;
    private long TP1 = 0;
    private CustomBuffer AudioBuffer = null;
    private AudioPlayer audioPlayer = null;
    private static final int AUDIO_BUFFER_START_CODE = 0x00ff00ff;

    private Context context;
    private String filePath;
    private RxClickListenner<RenderBean> refreshListenner;
    private RxOnFinishListenner<String> finishListenner;
    private RxOnFinishListenner<Long> timeRefresh;
    /**
     * The difference between the two numbers in the file name; getTotalLength shows how it is
     * parsed.
     */
    private long totalLength = 0;
    private long progressTime = 0;
    private long playID;
    private ProgerssListenner mProgerssListenner;
    private long progressStart = 0;
    /**
     * Set on the first video frame with code 0 or 1, so hideView is called at most once per player
     * object; start does not reset it.
     */
    private boolean isH255_mark = false;
    private IsH265 hideView;
    boolean isIPlayTpye;

    public VideoPlayer(Context context, long playID, String filePath, RxClickListenner<RenderBean> refreshListenner, RxOnFinishListenner<String> finishListenner, RxOnFinishListenner<Long> timeRefresh, boolean isIPlayTpye) {
        this.context = context;
        this.filePath = filePath;
        this.refreshListenner = refreshListenner;
        this.finishListenner = finishListenner;
        this.timeRefresh = timeRefresh;
        this.playID = playID;
        this.isIPlayTpye = isIPlayTpye;

        AudioBuffer = new CustomBuffer();
        audioPlayer = new AudioPlayer(AudioBuffer);
        totalLength = getTotalLength(filePath);
    }

    @Override
    public void playBack(String did, byte[] yuv, int what, int size, int width, int height, int timeCode, float pos, float userid) {

        // Code 6 marks an audio chunk: it is queued with its size and the fixed start code, and
        // the timed-frame branch is skipped.
        if (what == 6) {//音频

            CustomBufferHead head = new CustomBufferHead();
            CustomBufferData data = new CustomBufferData();

            head.length = size;
            head.startcode = AUDIO_BUFFER_START_CODE;
            data.head = head;
            data.data = yuv;
            AudioBuffer.addData(data);

        } else if (timeCode != 0) {

            //通知云录像播放进度/时间
            long timeTemp = Long.valueOf(timeCode + "" + "000");

            if ((what == 1 || what == 0) && !isH255_mark) {

                if (hideView != null)
                    hideView.is();
                isH255_mark = true;
            }

            // Listeners are called on the main thread. pos is a fraction that becomes a percent,
            // so pos 0.5 reports 50.
            ThreadUtils.getIns().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // The first timed frame after start sets both progress fields; later frames
                    // leave them unchanged here.
                    if (progressStart == 0 && progressTime == 0) {
                        progressStart = timeTemp;
                        progressTime = timeTemp;
                    }

                    if(mProgerssListenner != null){
                        mProgerssListenner.callback((int)(pos * 100));
                    }

                    if (refreshListenner != null) {
                        refreshListenner.onFinish(new RenderBean(yuv, width, height, size, timeTemp, what));
                    }
                }
            });
        }

        // Posted for every callback, audio included, but it acts only on code 100, the end of
        // playback. finishListenner is called there without a null check.
        ThreadUtils.getIns().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                //播放完毕
                if (what == 100) {
                    finishListenner.onFinish("");
                    if (mProgerssListenner != null) {
                        mProgerssListenner.callback(100);
                    }
                }
            }
        });
    }

    private long getTotalLength(String path) {
        // For ".../1000-4000.H264", the last path part becomes "1000-4000" and the length is 3000.
        // A name that does not split into exactly two parts on "-" gives 0, and a non-numeric part
        // throws NumberFormatException.
        String duration_s_ms[] = path.split("/");
        String duration_ms = duration_s_ms[duration_s_ms.length - 1].replace(".H264", "");
        LogTools.print("getTotalLength:" + duration_ms);

        String[] duration_s_e = duration_ms.split("-");
        if (duration_s_e.length == 2) {
            return Long.valueOf(duration_s_e[1]) - Long.valueOf(duration_s_e[0]);
        }

        return 0;
    }

    /**
     * Uses the same parsing as getTotalLength but returns the first number, so "1000-4000.H264"
     * gives 1000.
     */
    private long getStartPosition(String path) {
        String duration_s_ms[] = path.split("/");
        String duration_ms = duration_s_ms[duration_s_ms.length - 1].replace(".H264", "");
        LogTools.print("getTotalLength:" + duration_ms);

        String[] duration_s_e = duration_ms.split("-");
        if (duration_s_e.length == 2) {
            return Long.valueOf(duration_s_e[0]);
        }

        return 0;
    }

    public void start() {
        progressStart = 0;
        progressTime = 0;

        // A new buffer and audio player are made on each start, so audio left from an earlier run
        // is not played again.
        AudioBuffer = new CustomBuffer();
        audioPlayer = new AudioPlayer(AudioBuffer);
        StartAudio();

        // The callback is registered before the native start, so the first frames already have a
        // receiver.
        BridgeService.setCloudPlayerCallBack(this);
        NativeCaller.PlayerStart(filePath);
    }

    public void cancle() {
        // playID also serves as a released flag: it becomes -1 after the first cancle, so
        // FreeDecodeAudio runs only once, and a player built with -1 never calls it.
        if (playID != -1) {
            playID = -1;
            NativeCaller.FreeDecodeAudio();
        }

        BridgeService.setCloudPlayerCallBack(null);
        StopAudio();
    }

    private void StartAudio() {
        // Shares the lock with StopAudio, so clearing and starting cannot interleave with a stop.
        synchronized (VideoPlayer.this) {
            AudioBuffer.ClearAll();
            audioPlayer.AudioPlayStart();
        }
    }


    private void StopAudio() {
        synchronized (VideoPlayer.this) {
            audioPlayer.AudioPlayStop();
            AudioBuffer.ClearAll();
        }
    }

    public void setProgerssListenner(ProgerssListenner listenner) {
        this.mProgerssListenner = listenner;
    }

    /**
     * Static and volatile, so a value written on one thread is visible on others; this class only
     * stores and returns it.
     */
    public static volatile long SINGLE_THREAD_VERIFY;

    public static long getSingleThreadVerify() {
        return SINGLE_THREAD_VERIFY;
    }

    public static void setSingleThreadVerify(long singleThreadVerify) {
        SINGLE_THREAD_VERIFY = singleThreadVerify;
    }

    public void onPause(boolean isPause) {
        // Passed to the native player as 1 for true and 0 for false.
        NativeCaller.PlayerPause(isPause ? 1 : 0);
    }

    public void setHideView(IsH265 hideView) {
        this.hideView = hideView;
    }

    public interface ProgerssListenner {
        void callback(int value);
    }

    public interface IsH265 {
        void is();
    }

}
