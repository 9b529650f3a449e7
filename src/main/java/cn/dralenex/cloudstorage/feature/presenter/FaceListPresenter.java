/*
 * Loads the day's face-event video groups for a device and turns the groups that mention one push
 * payload's file id into a single GroupVideoInfo. Group lists are cached in a static map keyed by
 * date. getVideoInfoInfo fills the map and queryGroupInfo reads it, so a later query for a day
 * already processed skips the network.
 */
package cn.dralenex.cloudstorage.feature.presenter;

import android.text.TextUtils;

import cn.dralenex.cloudstorage.common.AM;
import cn.dralenex.cloudstorage.common.http.HttpUtils;
import cn.dralenex.cloudstorage.common.utils.TimeUtil;
import cn.dralenex.cloudstorage.entity.BaseRequestBody;
import cn.dralenex.cloudstorage.entity.GroupInfo;
import cn.dralenex.cloudstorage.entity.GroupVideoInfo;
import cn.dralenex.cloudstorage.entity.PayLoad;
import cn.dralenex.cloudstorage.feature.contract.FaceListContract;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class FaceListPresenter implements FaceListContract.Presenter {

    FaceListContract.View view;
    /**
     * Static cache keyed by date string, shared by all instances for the life of the process.
     * getVideoInfoInfo fills it with yyyy-MM-dd keys, so queryGroupInfo only hits it when date
     * uses that form.
     */
    static Map<String, List<GroupInfo>> map = new HashMap<>();

    public FaceListPresenter(FaceListContract.View view) {
        this.view = view;
    }



    @Override
    public void queryGroupInfo(String uid, String licenseKey, String date) {
        if(map.containsKey(date)){
            // A cache hit reaches the view at once, on the caller's thread, without a request.
            view.onSuccesInfo(map.get(date));
        }else {
            BaseRequestBody brb = BaseRequestBody.group(uid, licenseKey, date);
            HttpUtils.getInstance().post(AM.api().getHost() + "/D004/group/show", JSON.toJSONString(brb), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The fetched list goes straight to the view and is not cached; failures
                    // produce no view call.
                    List<GroupInfo> gi = JSON.parseArray(response.body().string(), GroupInfo.class);
                    view.onSuccesInfo(gi);
                }
            });
        }
    }

    @Override
    public GroupVideoInfo getVideoInfoInfo(PayLoad payLoad, List<GroupInfo> gis) {
        // Caching happens here, under the payload time formatted as yyyy-MM-dd, even when no
        // original matches.
        map.put(TimeUtil.timeToString(payLoad.getTime(),"yyyy-MM-dd"),gis);
        List<GroupVideoInfo.Original> list = new ArrayList<>();
        int start= 0,end =0,duration = 0;
        for (GroupInfo gi : gis) {
            for (GroupInfo.OriginalBean oig : gi.getOriginal()) {
                // An original matches when its event mark contains the payload file id as a
                // substring.
                if(oig.getEventMark().contains(payLoad.getFileid())){
                    GroupVideoInfo.Original ori = new GroupVideoInfo.Original();
                    ori.setKey(oig.getKey());
                    ori.setType(oig.getType());
                    ori.setHour(oig.getHour());
                    ori.setStart_index(oig.getStart_index());
                    ori.setEnd_index(oig.getEnd_index());
                    list.add(ori);

                    //处理时间
                    if (!TextUtils.isEmpty(oig.getKey())) {
                        String key = oig.getKey();
                        try {
                            // The number after the last underscore of the key is added to
                            // duration: key cam_2_15 adds 15, a non-numeric tail adds 12 instead,
                            // and a key without an underscore is parsed whole.
                            duration+=Integer.parseInt(key.substring(key.lastIndexOf("_") + 1, oig.getKey().length()));
                        } catch (Exception e) {
                            duration+=12;
                        }
                    }
                    // start and end are overwritten by each match, so they come from the last
                    // matching group.
                    start = gi.getStart();
                    end = gi.getEnd();
                }
            }
        }


        GroupVideoInfo info = null ;
        // With no matching original the result is null, so callers must check it.
        if(list.size()>0) {
            info = new GroupVideoInfo();
            info.setUid(payLoad.getDid());
            info.setStart(start);
            info.setEnd(end);
            info.setOriginal(list);
            info.setDuration(duration);
            info.setDate(payLoad.getTime()+"");
        }
        return info;
    }


}
