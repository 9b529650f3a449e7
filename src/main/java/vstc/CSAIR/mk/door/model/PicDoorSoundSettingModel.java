/*
 * Plays a door sound locally through a SoundPool and sends the device a packet, through the
 * service binder, telling it which sound to use. initSoundData must load the resources first, and
 * the base setters must supply address, MAC and binder before playSound is called.
 */
package vstc.CSAIR.mk.door.model;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import elle.home.protocol.D1ControlPacket;
import elle.home.protocol.OnRecvListener;
import elle.home.protocol.PacketCheck;

import vstc.CSAIR.utils.LogTools;

public class PicDoorSoundSettingModel extends PicDoorBaseModel implements IPicDoorSoundSettingModel {
    private Context mContext;
    private SoundPool sp;
    //当前音频倍率
    private float soundRatio = 1.0f;

    public PicDoorSoundSettingModel(Context context) {
        mContext = context;
        sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        AudioManager mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        int streamMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The music stream's maximum volume index replaces the 1.0 default and is later passed as
        // both the left and right volume to play.
        soundRatio = streamMaxVolume;

    }

    @Override
    public void initSoundData(int[] rawIds) {
        if (sp != null) {
            for (int i = 0; i < rawIds.length; i++) {
                // Each resource is queued at priority 1; a null array throws here.
                sp.load(mContext, rawIds[i], 1);
            }
        }
    }

    @Override
    public void playSound(int id) {
        //播放音效文件
        if (sp != null) {
            sp.play(id, soundRatio, soundRatio, 1, 1, 1);
        }
        //发送设置指定音效
        D1ControlPacket packet = new D1ControlPacket(ip, port);
        packet.setPacketRemote(isRemote);
        packet.setImportance(2);
        // The device receives the zero-based value id - 1, so sound id 1 is sent as 0; replies are
        // only logged.
        packet.D1ID(mac, D1ControlPacket.intToByteArrayOne(id - 1), new OnRecvListener() {
            @Override
            public void OnRecvData(PacketCheck packetCheck) {
                if (packetCheck != null) {
                    LogTools.d("", packetCheck.toString() + "");
                }
            }
        });
        autoBinder.addPacketToSend(packet);

    }
}
