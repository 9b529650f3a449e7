/*
 * Uploads the synthetic-voice audio. Like the recording presenter, getVoicetoken requests an
 * upload URL and token for the file from AudioUtil.getAudioFile(), and on success calls upload,
 * which sends the file and tells the view the outcome. The view's text field is not read here.
 */
package vstc.CSAIR.activity.voicemagt.presenter;

import com.common.http.HttpUtils;
import com.common.http.retrofit.HttpCallback;
import com.common.http.retrofit.HttpRequest;
import com.common.http.url.Api;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import vstc.CSAIR.activity.voicemagt.contract.VoiceSyntheticContract;
import vstc.CSAIR.activity.voicemagt.entity.VoiceBody;
import vstc.CSAIR.activity.voicemagt.entity.VoiceTokenBean;
import vstc.CSAIR.activity.voicemagt.util.AudioUtil;
import vstc.CSAIR.utils.LogTools;

public class VoiceSyntheticPresenter implements VoiceSyntheticContract.Presenter {

    VoiceSyntheticContract.View view;
    public VoiceSyntheticPresenter(VoiceSyntheticContract.View view) {
        this.view = view;
    }

    /**
     * Only the file name is sent in the token payload. On error, uploadFailure is called and the
     * progress is left for the view to handle.
     */
    public void getVoicetoken(String UserID,String AuthKey){
        File file = new File(AudioUtil.getAudioFile());
        HttpRequest.getInstance().postAsyn(Api.VOICE_PRIVATE_TOKEN,
                VoiceBody.getVoiceToken(UserID, AuthKey, file.getName()),
                new HttpCallback<VoiceTokenBean>() {
                    @Override
                    public void onSuccess(VoiceTokenBean response) {
                        upload(response.getUrl(),
                                response.getAccess_token(),
                                file);
                    }
                    @Override
                    public void onError(String error) {
                        if (view != null) {
                            view.uploadFailure();
                        }
                    }
                }, view.getContext(), false);
    }

    /**
     * Sends the file to the URL from the token reply. Failure cancels the progress and then
     * reports it; a response is passed on as uploadSucces. Each callback checks that the view is
     * still present.
     */
    public void upload(String url , String access_token,File file){
        // the token itself is not written to the log
        LogTools.debug("voice", "url=" + (url != null ? url : "null") + ", access_token=" + (access_token != null ? "***" : "null") + ", file=" + (file != null ? file.getPath() : "null"));
        HttpUtils.getInstance().uploadVoice(url, access_token, file, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (view != null){
                    view.cancelProgress();
                    view.uploadFailure();
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (view != null) {
                    view.uploadSucces();
                }
            }
        });
    }
}
