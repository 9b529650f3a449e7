/*
 * Sets the visibility of the AI voice and area-drawing settings views. Each method compares its
 * shared-preference flag with "1" and sets the view visible or gone to match, then ends by making
 * the view visible, so the view shows in both cases.
 */
package vstc.CSAIR.helper.ai;

import android.view.View;

import com.common.util.MySharedPreferenceUtil;

import vstc.CSAIR.BaseApplication;

public class AiFuncVisiableUtils {
    public static void voiceSettingShow(View view) {
        // A missing key yields "", which does not equal "1".
        String ai_voice = MySharedPreferenceUtil.getString(BaseApplication.getContext(), "camera_ai_voice", "");
        if (ai_voice.equals("1")){
            view.setVisibility(View.VISIBLE);
        }else {
            view.setVisibility(View.GONE);
        }
        view.setVisibility(View.VISIBLE);
    }

    public static void eareDrawSettingShow(View view) {
        String ai_area = MySharedPreferenceUtil.getString(BaseApplication.getContext(), "camera_ai_area", "");
        if (ai_area.equals("1")){
            view.setVisibility(View.VISIBLE);
        }else {
            view.setVisibility(View.GONE);
        }
        view.setVisibility(View.VISIBLE);
    }
}
