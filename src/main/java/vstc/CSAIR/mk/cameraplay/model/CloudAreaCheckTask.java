/*
 * Looks up the newest cloud recording for the model's doorbell event and stores its playable
 * address in the model's yunFileList. It first fires an area check when the device has a stored
 * IsSupportCS row, then builds an hour key from the event date. It then sends three chained POSTs,
 * each from inside the previous callback: the area lookup, which may replace the model's IP_SERVCE
 * and licenseKey2; the time-list query for that hour key; and the address lookup for the last
 * segment listed. Failures and empty results end the chain without any report, and yunFileList
 * stays as it was until a non-empty time list arrives.
 */
package vstc.CSAIR.mk.cameraplay.model;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.common.data.LoginData;
import com.common.util.MySharedPreferenceUtil;
import com.google.gson.Gson;

import vstc.CSAIR.bean.db.IsSupportCS;
import vstc.CSAIR.bean.results.RsAreaShow;
import vstc.CSAIR.mvp.helper.CloudHelper;
import vstc.CSAIR.mvp.presenter.CloudPresenter;
import vstc.CSAIR.rx.RxOnFinishListenner;
import vstc.CSAIR.widgets.recordsliderview.utils.MyDBUtils;

import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.HttpConstants;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;

class CloudAreaCheckTask implements Runnable {

    /**
     * Shared model whose package-private fields (mContext, uid, mDoorBell, licenseKey,
     * licenseKey2, IP_SERVCE, mapTimeArray, yunFileList) this task reads and writes.
     */
    final PushPlayModel model;

    CloudAreaCheckTask(PushPlayModel model) {
        this.model = model;
    }

    @Override
    public void run() {
        String userID = MySharedPreferenceUtil.getString(model.mContext, "userid", "");
        // The result of the area check is ignored. The call is made only when a support row exists
        // for this uid.
        if (MyDBUtils.getDbUtils(model.mContext).findSingleBean(IsSupportCS.class, "uid", model.uid) != null && "VSTC".equals("VSTC")) {
            CloudPresenter.showAreaChcek(userID, LoginData.LOGIN_SUCESS_AUTHKEY_NEW, model.uid, new RxOnFinishListenner<String>() {

                @Override
                public void onFinish(String paramT1) {
                }
            });
        }
        // Builds "yyyy-MM-dd:HH" with the hour shifted back 8. Negative values add 24 and the
        // date moves back one day, so "2020-01-02 03:..." gives "2020-01-01:19".
        String dateTime = model.mDoorBell.getDate();
        // The date part is the first 10 characters and the hour is characters 11 and 12, so the
        // string must be at least 13 characters long in "yyyy-MM-dd HH" layout or substring
        // throws.
        String nowTime = dateTime.substring(0, 10);
        int hour = Integer.valueOf(dateTime.substring(11, 13)) - 8;
        if (hour < 0) {
            hour += 24;
            // Calendar rolls the day back across month and year ends, so 2020-03-01 becomes
            // 2020-02-29.
            Calendar cal = Calendar.getInstance();
            cal.clear();
            cal.set(Integer.parseInt(nowTime.substring(0, 4)), Integer.parseInt(nowTime.substring(5, 7)) - 1, Integer.parseInt(nowTime.substring(8, 10)));
            cal.add(Calendar.DAY_OF_MONTH, -1);
            nowTime = String.format("%04d-%02d-%02d", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
        }
        nowTime = nowTime + ":" + String.format("%02d", hour);
        // After this the list holds only this one key, which getMapShow sends as the hour to
        // query.
        model.mapTimeArray.clear();
        model.mapTimeArray.add(nowTime);
        String CloudAreaa = ParamsForm.getCloudArea(model.licenseKey, model.uid, userID);
        // A final copy, so the nested callbacks can use the key both to read the response and to
        // build the file name.
        String finalNowTime = nowTime;
        VscamApi.L().runPost(HttpConstants.CLOUD_CLOUD_AREA_SHOW, CloudAreaa, new ApiCallBack() {

            @Override
            public void onResponse(int code, String result) {
                RsAreaShow about = new Gson().fromJson(result, RsAreaShow.class);
                if (about != null) {
                    // A null field in the response keeps the earlier server and key, so the next
                    // requests still have values.
                    model.IP_SERVCE = about.getUrl() == null ? model.IP_SERVCE : about.getUrl();
                    model.licenseKey2 = about.getLicenseKey() == null ? model.licenseKey2 : about.getLicenseKey();
                    String mapShow = ParamsForm.getMapShow(model.uid, model.mapTimeArray, model.licenseKey2);
                    VscamApi.L().runPost(model.IP_SERVCE + HttpConstants.CLOUD_STORAGE_TIMELIST, mapShow, new ApiCallBack() {

                        @Override
                        public void onResponse(int code, String result) {
                            try {
                                JSONObject json = new JSONObject(result);
                                // The time-list response is keyed by the requested hour string. A
                                // missing key throws JSONException, which the catch below
                                // swallows.
                                JSONArray array = json.getJSONArray(finalNowTime);
                                if (array.length() <= 0) {
                                    return;
                                }
                                // Cleared only once a non-empty list has arrived, so an empty hour
                                // leaves earlier entries in place.
                                model.yunFileList.clear();
                                List<String> list = new ArrayList<>();
                                // Takes the last entry, splits it after its first two characters
                                // and turns dashes into underscores. For example, key
                                // "2020-01-01:19" with entry "0512-30" gives
                                // "2020-01-01:19_05_12_30".
                                list.add(finalNowTime + "_" + array.get(array.length() - 1).toString().substring(0, 2) + "_" + array.get(array.length() - 1).toString().substring(2).replace("-", "_"));
                                String cloudFileUrl = ParamsForm.getCloudFileUrl(list, model.licenseKey2, model.uid);
                                // This host comes from CloudHelper.IP_SERVCE, not from the model's
                                // IP_SERVCE that was updated above.
                                VscamApi.L().runPost(CloudHelper.IP_SERVCE + HttpConstants.CLOUD_STORAGE_GETADDRESS, cloudFileUrl, new ApiCallBack() {

                                    @Override
                                    public void onResponse(int code, String result) {
                                        try {
                                            JSONObject json = new JSONObject(result);
                                            for (int i = 0; i < list.size(); i++) {
                                                // The address response is keyed by uid, "_" and each
                                                // requested name. The cast requires the value to be
                                                // a string.
                                                model.yunFileList.add((String) json.get(model.uid + "_" + list.get(i)));
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onFailure(String msg) {

                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(String msg) {

                        }
                    });
                }
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }
}
