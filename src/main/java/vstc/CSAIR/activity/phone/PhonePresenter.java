/*
 * Keeps the phone screen's view, which is passed in when PhoneActivity.getPresenter creates it,
 * and implements the recorder's callbacks for recorded data and for no data.
 */
package vstc.CSAIR.activity.phone;

import vstc.CSAIR.utilss.CustomAudioRecorder;

public class PhonePresenter implements PhoneContac.Presenter , CustomAudioRecorder.AudioRecordResult {
    PhoneContac.View view;

    public PhonePresenter(PhoneContac.View view) {
        this.view = view;
    }


    @Override
    public void AudioRecordData(byte[] data, int length) {

    }

    @Override
    public void AudioNoData() {

    }
}
