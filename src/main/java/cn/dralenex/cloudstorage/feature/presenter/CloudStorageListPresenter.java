/*
 * Presenter for the cloud storage list screen. It checks credentials, asks CloudStorageListModel
 * for day summaries, grouped videos and cover URLs, and pushes results or null back to the view.
 * Each model subscription is composed with the view's bindToLife, which ties it to the view's
 * lifetime. On error it calls dismissLoading and then sends a null update, so the view handles
 * failure and empty data in the same path. It also requests runtime permissions and fetches an
 * access token over a plain HTTP call, storing it in the static token field that
 * FaceRetrievePresenter reads.
 */
package cn.dralenex.cloudstorage.feature.presenter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import cn.dralenex.cloudstorage.common.http.HttpUtils;
import cn.dralenex.cloudstorage.common.http.RxDataProcessFactory;
import cn.dralenex.cloudstorage.common.utils.BodyUtil;
import cn.dralenex.cloudstorage.common.utils.LogUtils;
import cn.dralenex.cloudstorage.entity.GroupVideoInfo;
import cn.dralenex.cloudstorage.entity.PararInfo;
import cn.dralenex.cloudstorage.entity.Summary;
import cn.dralenex.cloudstorage.entity.TokenInfo;
import cn.dralenex.cloudstorage.feature.contract.CloudStorageListContract;
import cn.dralenex.cloudstorage.feature.model.CloudStorageListModel;
import cn.dralenex.cloudstorage.feature.view.adapter.CoverLoader;

import com.alibaba.fastjson.JSON;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class CloudStorageListPresenter implements CloudStorageListContract.Presenter {
    /**
     * Process-wide access token written by getToken when its response arrives; readers that run
     * earlier see the previous value.
     */
    public static String token ="";
    CloudStorageListContract.View mView;
    CloudStorageListContract.Model mModel;

    private Comparator<GroupVideoInfo> groupVideoComparator = new Comparator<GroupVideoInfo>() {
        @Override
        public int compare(GroupVideoInfo o1, GroupVideoInfo o2) {
            if(o1 == null || o2 ==null) return -1;

            return o2.getStart() - o1.getStart();
        }
    };

    /**
     * The model is created here, not injected, so each presenter owns a fresh
     * CloudStorageListModel.
     */
    public CloudStorageListPresenter(CloudStorageListContract.View view) {
        this.mView = view;
        this.mModel = new CloudStorageListModel();
    }

    @Override
    public void querySummary(String userId, String auth, String yymmdd) {
        // Missing credentials end the call with no view update at all, unlike queryGroupVideoInfo,
        // which reports null; yymmdd is not checked here.
        if(TextUtils.isEmpty(userId) || TextUtils.isEmpty(auth))return;

        mModel.querySummary(userId, auth, yymmdd)
                .compose(mView.bindToLife())
                .subscribe(new RxDataProcessFactory.AutoLoadObserver<List<Summary>>(mView) {
                    @Override
                    public void onNext(List<Summary> summaryList) {
                        mView.updateSummary(summaryList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Because onError is overridden, the loading indicator is dismissed here;
                        // null tells the view there is no summary.
                        dismissLoading();
                        mView.updateSummary(null);
                    }
                });
    }

    @Override
    public void queryGroupVideoInfo(String userId, String auth, String yymmdd, boolean hasCloudCover) {
        if(TextUtils.isEmpty(userId) || TextUtils.isEmpty(auth) || TextUtils.isEmpty(yymmdd)) {
            mView.updateGroupVideoAndCoverInfo(null);
            return;
        }


        // hasCloudCover picks the model query that also fetches cover data; both yield the same
        // list type, so one observer serves either.
        Observable<List<GroupVideoInfo>> observable =
                hasCloudCover ? mModel.queryGroupVideoAndCoverInfo(userId, auth, yymmdd)
                                : mModel.queryGroupVideoInfo(userId, auth, yymmdd);

        observable.compose(mView.bindToLife())
                .subscribe(new RxDataProcessFactory.AutoLoadObserver<List<GroupVideoInfo>>(mView) {
                    @Override
                    public void onNext(List<GroupVideoInfo> groupVideoInfoList) {
                        LogUtils.i("*************"+groupVideoInfoList.size());
                        // Sorting a copy by GroupVideoInfo's natural order leaves the list emitted
                        // by the model untouched.
                        List list = new ArrayList<>();
                        list.addAll(groupVideoInfoList);
                        Collections.sort(list);
                        mView.updateGroupVideoAndCoverInfo(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        mView.updateGroupVideoAndCoverInfo(null);
                    }
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void loadCover(String userId, String auth, String type, final CoverLoader.LoadCallback callback) {
        Observable<String> observable = mModel.queryCoverUrlByOriginalKey(userId, auth, type);
        // Disposing this subscription through the handle passed to onStarted fires onCanceled; a
        // URL or an error ends in onCompleted with the other argument null.
        Disposable disposable = observable
                .compose(mView.bindToLife())
                .doOnDispose(new Action() {
                    @Override
                    public void run() throws Exception {
                        callback.onCanceled();
                    }
                })
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String coverUrl) throws Exception {
                        callback.onCompleted(coverUrl, null);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callback.onCompleted(null, throwable);
                    }
                });

        // The callback gets the disposable only after subscribe returns, so it can cancel the load
        // later.
        callback.onStarted(disposable);
    }


    /**
     * 获取权限
     */
    @Override
    public void geiPermissions(FragmentActivity fragmentActivity) {
        RxPermissions rxPermissions = new RxPermissions(fragmentActivity);
        // All three permissions are requested at once; the grant result is ignored, so callers
        // cannot learn from here whether access was given.
        rxPermissions
                .request(Manifest.permission.READ_PHONE_STATE,Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) {
                        // 授权结果不做处理
                        granted.booleanValue();
                    }
                });

    }


    @Override
    public void getToken(PararInfo pi) {
        String url = "https://api.camcloud.example/resources/private/token";
        String body = BodyUtil.getToken(pi.userid, pi.authkey, pi.uid);
        // The response body is parsed as TokenInfo on the callback thread and only its access
        // token is kept; failures leave token unchanged.
        HttpUtils.getInstance().post(url, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                TokenInfo t =JSON.parseObject(response.body().string(), TokenInfo.class);
                token=  t.getAccess_token();
            }
        });
    }
}
