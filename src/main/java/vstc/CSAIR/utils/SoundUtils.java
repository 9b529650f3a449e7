/*
 * Plays the bundled doorbell sound at the media stream's current volume. initSoundPool must run
 * first: it stores the context, creates a one-stream pool and loads the sound under key 1. play
 * reads all three, so calling it earlier throws a NullPointerException.
 */
package vstc.CSAIR.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.Map;

import vstc.CSAIR.client.R;

public class SoundUtils {
    public static SoundPool sp;//声明一个SoundPool
    public static Map<Integer, Integer> suondMap;//定义一个整形Map，用于存放音频流的ID
    public static Context context;
    public static void initSoundPool(Context mcontext){
        context = mcontext;
        sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 1);
        suondMap = new HashMap<Integer, Integer>();
        suondMap.put(1, sp.load(mcontext, R.raw.doorbell, 1));
    }
    public static void play(int sound, int number){
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);//返回当前AudioManager对象的最大音量值
        float volumnCurrent = am.getStreamVolume(AudioManager.STREAM_MUSIC);//返回当前AudioManager对象的音量值
        // SoundPool 的音量取值为 0.0～1.0
        float volumnRatio = volumnCurrent / audioMaxVolumn;
        // number is passed as SoundPool's loop count; any key other than 1 makes suondMap.get
        // return null, and unboxing that throws.
        sp.play(suondMap.get(sound), volumnRatio, volumnRatio, 1, number, 1);
    }
}
