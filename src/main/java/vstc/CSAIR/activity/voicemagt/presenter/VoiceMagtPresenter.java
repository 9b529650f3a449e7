/*
 * Loads and deletes the voice list through asynchronous POSTs and reports results to the view.
 * Each request reads view.getContext() when it is sent, so the view must be non-null at that
 * moment.
 */
package vstc.CSAIR.activity.voicemagt.presenter;

import com.common.http.retrofit.HttpCallback;
import com.common.http.retrofit.HttpRequest;
import com.common.http.url.Api;
import com.common.util.ViewUtils;
import com.pay.library.R;

import java.util.Collections;
import java.util.List;

import vstc.CSAIR.activity.voicemagt.contract.VoiceMagtContract;
import vstc.CSAIR.activity.voicemagt.entity.VoiceBody;
import vstc.CSAIR.activity.voicemagt.entity.VoiceEntity;
import vstc.CSAIR.utils.LogTools;

public class VoiceMagtPresenter implements VoiceMagtContract.Presenter {


    VoiceMagtContract.View view;

    public VoiceMagtPresenter(VoiceMagtContract.View view) {
        this.view = view;
    }

    /**
     * position is passed through to onSucces unchanged. An empty or null reply only cancels the
     * progress when position is 0, so other callers keep their current state.
     */
    public void getVoiceList(final int position) {
        HttpRequest.getInstance().postAsyn(Api.VOICE_PRIVATE_LIST,
                VoiceBody.getVoiceList(),
                new HttpCallback<List<VoiceEntity>>() {
                    @Override
                    public void onSuccess(List<VoiceEntity> response) {
                        if (response != null) for (VoiceEntity entity : response) {
                            LogTools.debug("voice", "get voice for server(auto) name=" + entity.getName() + ", url=" + entity.getUrl());
                        }
                        // The reply is logged first, then dropped if the view is gone.
                        if (view == null) return;
                        if (response == null || response.size() == 0) {
                            if (position == 0) {
                                view.cancelProgress();
                            }
                        } else {
                            for (VoiceEntity entity : response) {
                                entity.getTime();
                            }
                            // Orders entries by VoiceEntity's own compareTo before handing them to
                            // the view.
                            Collections.sort(response);
                            view.onSucces(position, response);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        LogTools.debug("voice", "get voice for server(auto) onError!!!!!!!!!");
                        if (view == null) return;
                        // Shows a network error message, then passes the error text on.
                        ViewUtils.showMessage(R.string.smart_set_link_dialog_network);
                        view.onError(error);
                    }
                }, view.getContext(), false);
    }

    /**
     * Shows progress before the request. Success returns the same position so the view can remove
     * that row. The name sent is the server-side entry name.
     */
    public void delVoice(int position , String name) {
        view.shwoProgress();
        HttpRequest.getInstance().postAsyn(Api.VOICE_PRIVATE_DEL,
                VoiceBody.delVoice(name),
                new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        LogTools.debug("voice", "delete voice for server(auto) position=" + position + ", name=" + name);
                        view.onDelSucces(position);
                    }

                    @Override
                    public void onError(String error) {
                        ViewUtils.showMessage(R.string.smart_set_link_dialog_network);
                        view.onError(error);
                    }
                }, view.getContext(), false);
    }
}
