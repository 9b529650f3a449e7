/*
 * Plays a local or remote media file into a SurfaceHolder with Android's MediaPlayer and feeds
 * progress to a MediaPlayCallBack. playMedia resets the player, sets the source and prepares it
 * asynchronously; the shared listener then seeks to the stored position, starts playback, reports
 * duration and current position, and starts a handler that posts progress once a second while
 * playing. The position field is shared by playMedia, setPlayPosition, pause and error handling,
 * so it decides where the next prepare resumes. The callback must be set before playback, since
 * every listener calls it without a null check.
 */
package vstc.CSAIR.mk.cameraplay.model;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;

import vstc.CSAIR.utils.LogTools;

public class MediaPlayerModel {
    private static final String TAG = "MediaPlayerModel";
    private Context mContext;
    private MediaPlayer mediaPlayer;
    private int position;
    private String namePath;
    private int countError = 0;

    private SurfaceHolder mSurfaceHolder;
    private MediaPlayerListener mediaPlayerListener = new MediaPlayerListener();
    private MediaPlayCallBack mMediaPlayCallBack;

    public MediaPlayerModel(Context context) {
        this.mContext = context;
        mediaPlayer = new MediaPlayer();
        position = 0;
    }


    /**
     * Turns whole seconds into "mm:ss", e.g. 125 gives "2" and "5", padded to "02:05"; a
     * three-digit minute count makes appendStrs throw in substring, which the catch turns into
     * "00:00".
     */
    private String getTime(int p) {
        try {
            return appendStrs("" + (p / 60)) + ":" + appendStrs("" + (p % 60));
        } catch (Exception e) {
            return "00:00";
        }
    }

    /**
     * Left-pads to two characters: "5" takes substring(0, 1) of "00" and becomes "05"; a
     * two-character string is returned as is.
     */
    private String appendStrs(String temp) {
        if (temp == null || temp.trim().isEmpty()) {
            return "00";
        }
        if (temp.length() == 2) {
            return temp;
        }
        return "00".substring(0, 2 - temp.length()) + temp;
    }

    public interface MediaPlayCallBack {
        void playReceive();

        void errorCallBack(String namePath);

        void setMaxProgressView(int duration);

        void setProgressView(int currentPosition);
        void setStartTimeView(String time);
        void setTitleTimeView(String time);
    }

    public void setMediaPlayCallBack(MediaPlayCallBack callBack) {
        mMediaPlayCallBack = callBack;
    }

    /**
     * Stored as well as applied, so each playMedia call reattaches the display after resetting the
     * player.
     */
    public void setSurfaceHolder(SurfaceHolder surfaceHolder) {
        if (null != mediaPlayer) {
            mediaPlayer.setDisplay(surfaceHolder);
        }
        mSurfaceHolder = surfaceHolder;
    }

    /**
     * Always returns 0; failures from setDataSource or prepareAsync are only printed, and playback
     * itself begins later in onPrepared at the stored position.
     */
    public int playMedia(String namePath, int position) {
        this.position = position;
        this.namePath = namePath;
        LogTools.debug("tf", "playMedia path=" + namePath + ", position=" + position);
        mediaPlayer.reset();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            mediaPlayer.setDataSource(namePath);
            mediaPlayer.prepareAsync();
            mediaPlayer.setDisplay(mSurfaceHolder);
            mediaPlayer.setOnPreparedListener(mediaPlayerListener);
            mediaPlayer.setOnCompletionListener(mediaPlayerListener);
            mediaPlayer.setOnInfoListener(mediaPlayerListener);
            mediaPlayer.setOnErrorListener(mediaPlayerListener);
            mediaPlayer.setOnBufferingUpdateListener(mediaPlayerListener);
            mediaPlayer.setOnSeekCompleteListener(mediaPlayerListener);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns the paused position in milliseconds, or -1 when nothing is playing or the player was
     * released.
     */
    public int playPause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            position = mediaPlayer.getCurrentPosition();
            mediaPlayer.pause();
            return position;
        }
        return -1;
    }

    /**
     * Restarts the once-a-second progress loop, which ends on its own whenever the player is not
     * playing.
     */
    public int playStart() {
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            updateSeekBarHandler.sendEmptyMessageDelayed(0, 1000);
            return 0;
        }
        return -1;
    }

    /**
     * The position is read before stopping, so the caller gets where playback ended; it is 0 once
     * the player has been released.
     */
    public int playStop() {
        int length = mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            position = 0;
        }
        return length;
    }

    /**
     * After this the player is null, so playMedia, playReset, checkIsPlaying and setPlayPosition
     * must not be called again on this instance.
     */
    public void playRelease() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void playReset() {
        mediaPlayer.reset();
    }

    public boolean checkIsPlaying() {
        return mediaPlayer.isPlaying();
    }

    /**
     * Storing the position as well makes a later onPrepared seek to the same place.
     */
    public void setPlayPosition(int position) {
        this.position = position;
        mediaPlayer.seekTo(position);
    }

    /**
     * One object serves as all six MediaPlayer listeners and updates the outer class's position,
     * error count and callback.
     */
    private class MediaPlayerListener implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener, MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnSeekCompleteListener {

        @Override
        public void onPrepared(MediaPlayer mp) {
            // Resumes from the position given to playMedia or setPlayPosition, 0 for a fresh
            // start.
            mediaPlayer.seekTo(position);
            // 开始播放
            mp.start();
            mMediaPlayCallBack.setMaxProgressView(mediaPlayer.getDuration());
            mMediaPlayCallBack.setTitleTimeView(getTime(mediaPlayer.getDuration() / 1000));
            int cur = mediaPlayer.getCurrentPosition();
            mMediaPlayCallBack.setProgressView(cur);
            LogTools.debug("tf", "onPrepared setProgressView=" + cur);
            updateSeekBarHandler.sendEmptyMessageDelayed(0, 1000);
            // A successful prepare clears the error count, so only errors without a prepare
            // between them count toward the limit in onError.
            countError = 0;
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            LogTools.debug("tf", "#####onCompletion#####");
            mMediaPlayCallBack.playReceive();
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                position = 0;
                countError = 0;
            }
        }

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            LogTools.debug("tf", "onInfo what=" + what);
            switch (what) {

                case MediaPlayer.MEDIA_INFO_UNKNOWN:
                    Log.v(TAG, "MEDIA_INFO_UNKNOWN extar is :" + extra);
                    break;
                case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                    Log.v(TAG, "MEDIA_INFO_VIDEO_TRACK_LAGGING extar is :" + extra);
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    //媒体正处于缓冲，例如已经暂停，等待缓冲更多数据重新开始播放
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    //媒体缓冲完成，即已缓冲足够数据重新开始播放。
                    break;
                case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                    //媒体的索引交错存储，音频和视频不交错存储
                    Log.v(TAG, "MEDIA_INFO_BAD_INTERLEAVING extar is :" + extra);
                    break;
                case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                    //媒体不可定位
                    Log.v(TAG, "MEDIA_INFO_NOT_SEEKABLE extar is :" + extra);
                    break;
                case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                    //新的更新的元数据可用
                    Log.v(TAG, "MEDIA_INFO_METADATA_UPDATE extar is :" + extra);
                    break;
            }
            return false;
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            LogTools.debug("tf", "onError what=" + what);
            countError++;
            if (countError < 2) {
                position = 0;
            } else {
                countError = 0;
                position = 0;
                if (mediaPlayer != null) {
                    mediaPlayer.reset();
                    mediaPlayer.stop();
                }
                mMediaPlayCallBack.errorCallBack(namePath);
            }
            return true;
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
        }

        @Override
        public void onSeekComplete(MediaPlayer mp) {
        }
    }

    /**
     * Created with no Looper argument, so it runs on the thread that builds this object; each
     * message pushes the position in milliseconds and the elapsed "mm:ss", then schedules the next
     * one a second later while playback continues.
     */
    private Handler updateSeekBarHandler = new Handler() {
        public void handleMessage(Message msg) {
            int position;
            if (null != mediaPlayer && mediaPlayer.isPlaying()) {
                position = mediaPlayer.getCurrentPosition();
                LogTools.d(TAG, "handleMessage curPosition = " + position);
                mMediaPlayCallBack.setProgressView(mediaPlayer.getCurrentPosition());
                LogTools.debug("tf", "updateSeekBarHandler setProgressView=" + mediaPlayer.getCurrentPosition());
                mMediaPlayCallBack.setStartTimeView(getTime(mediaPlayer.getCurrentPosition() / 1000));
                sendEmptyMessageDelayed(0, 1000);
            }
        }
    };

}
