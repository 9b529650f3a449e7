/*
 * Model that reads a guide flag from shared preferences and plays one of four raw audio resources,
 * chosen by language checks, through the shared LinkCameraMediaplay player.
 */
package vstc.CSAIR.mk.addcamera.model;

import android.content.Context;

import com.common.util.LanguageUtil;
import com.common.util.MySharedPreferenceUtil;

import vstc.CSAIR.client.R;
import vstc.CSAIR.utils.LinkCameraMediaplay;

public class NetAddCameraModel implements INetAddCameraModel{

    private Context mContext;
    /**
     * Playback begins as soon as the model is constructed, so the owner must call cancelSpeakGuide
     * to stop it.
     */
    public NetAddCameraModel(Context context){
        mContext = context;
        //语音引导
        playSpeakGuide();
    }
    @Override
    public boolean cheackGuideTip() {
        // A missing key defaults to false, so the tip keeps showing until the flag is stored as
        // true.
        return ! MySharedPreferenceUtil.getBoolean(mContext,"handadd_guide",false);
    }

    @Override
    public void playSpeakGuide() {
        // The checks run in order and the first match wins. Any language that none of them matches
        // falls back to the conect_cable_en resource.
        if (LanguageUtil.isLunarSetting()) {
            LinkCameraMediaplay.getInstance().startPlayerMedia(mContext, R.raw.conect_cable);
        } else if (LanguageUtil.isRueeLanguage()) {
            LinkCameraMediaplay.getInstance().startPlayerMedia(mContext, R.raw.conect_cable_ru);
        } else if (LanguageUtil.isKRLanguage()) {
            LinkCameraMediaplay.getInstance().startPlayerMedia(mContext, R.raw.conect_cable_kr);
        } else {
            LinkCameraMediaplay.getInstance().startPlayerMedia(mContext, R.raw.conect_cable_en);
        }
    }

    @Override
    public void cancelSpeakGuide() {
        LinkCameraMediaplay.getInstance().stopPlayerMedia();
    }
}
