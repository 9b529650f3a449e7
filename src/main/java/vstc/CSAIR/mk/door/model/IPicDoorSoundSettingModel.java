/*
 * Adds loading sound resources and playing one sound by id to the door connection setup.
 */
package vstc.CSAIR.mk.door.model;

public interface IPicDoorSoundSettingModel extends IPicDoorBaseModel {

    void initSoundData(int[] rawIds);

    void playSound(int soundId);
}
