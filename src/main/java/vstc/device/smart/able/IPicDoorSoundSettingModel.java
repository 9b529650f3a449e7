/*
 * Adds loading sound resources and playing one by position.
 */
package vstc.device.smart.able;

public interface IPicDoorSoundSettingModel extends IPicDoorBaseModel {
	
	public void initSoundData(int[] sounds);
	
	public void playSound(int position);
	
}
