/*
 * Handles the recording screen. geiPermissions requests microphone access and reports the result
 * through accept. Uploading takes two steps: getVoicetoken posts the recorded file's name to get
 * an upload URL and access token, and its success handler calls upload. upload sends the file and
 * reports success or failure to the view, which may be null by then.
 */
package vstc.CSAIR.activity.voicemagt.presenter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.support.v4.app.FragmentActivity;

import com.common.http.HttpUtils;
import com.common.http.retrofit.HttpCallback;
import com.common.http.retrofit.HttpRequest;
import com.common.http.url.Api;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import vstc.CSAIR.activity.voicemagt.contract.VoiceRecordContract;
import vstc.CSAIR.activity.voicemagt.entity.VoiceBody;
import vstc.CSAIR.activity.voicemagt.entity.VoiceTokenBean;
import vstc.CSAIR.activity.voicemagt.util.AudioUtil;
import vstc.CSAIR.utils.LogTools;

public class VoiceRecordPresenter implements VoiceRecordContract.Presenter {

    VoiceRecordContract.View view;
    public VoiceRecordPresenter(VoiceRecordContract.View view) {
        this.view = view;
    }

    @SuppressLint("CheckResult")
    public void geiPermissions(FragmentActivity activity){
        new RxPermissions(activity).request(Manifest.permission.RECORD_AUDIO).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                view.accept(aBoolean);
            }
        });
    }

    /**
     * The file path comes from AudioUtil.getAudioFile(), and only the file's name goes into the
     * token payload. The same File object is then uploaded. If the token request fails, only
     * uploadFailure is called, not cancelProgress.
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
     * The log shows the URL and file path but masks the token. A failure cancels the progress
     * before reporting it. Any response callback is passed on to the view as uploadSucces.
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
