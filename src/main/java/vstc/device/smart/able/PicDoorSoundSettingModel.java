/*
 * Plays a door sound locally and sends the matching choice to the device in the same call. The
 * SoundPool allows one stream at a time. position goes straight to play as a SoundPool sound ID,
 * while the packet carries position minus one; for example, position 3 sends 2.
 */
package vstc.device.smart.able;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import elle.home.protocol.D1ControlPacket;
import elle.home.protocol.OnRecvListener;
import elle.home.protocol.PacketCheck;

public class PicDoorSoundSettingModel extends PicDoorBaseModel implements IPicDoorSoundSettingModel{

	private SoundPool sp;
	private float soundRatio = 1.0f; // 当前音量大小
	private Context mContext;
	
	public PicDoorSoundSettingModel(Context mContext) {
		this.mContext = mContext;
		sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		// The stream's maximum volume index, as a float, is used for both the left and right
		// channels.
		soundRatio = ((AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE))
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}
	
	@Override
	public void initSoundData(int[] soundIDs) {
		for (int i = 0; i < soundIDs.length; i++)
		{
			// Sounds load asynchronously, so a play call made right after this may find a sound
			// not yet ready.
			sp.load(mContext, soundIDs[i], 1);
		}
	}
	
	@Override
	public void playSound(int position) {
		sp.play(position, soundRatio, soundRatio, 1, 1, 1f);
		
		D1ControlPacket packet = new D1ControlPacket(ip, port);
		packet.setPacketRemote(isRemote);
		packet.setImportance(2);
		packet.D1ID(mac, D1ControlPacket.intToByteArrayOne(position - 1), new OnRecvListener() {
			@Override
			public void OnRecvData(PacketCheck paramPacketCheck) {
			}
		});
		// Throws if setSmartHomeServiceAutoBinder was not called first. The packet is only queued
		// here, and its reply listener ignores replies.
		autoBinder.addPacketToSend(packet);
	}
	
}
