/*
 * Supplies lists for the add-camera flow from a lazily created singleton reached through l() or
 * getInstance(). The hot-selling list is rebuilt from CamHotFactory entries on each call, in a
 * fixed order. The supported-model list comes back empty.
 */
package vstc.CSAIR.helper;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.helper.bean.AddCamBean;
import vstc.CSAIR.helper.bean.CamHotFactory;

public class AddCameraDataHelper {


    /**
     * The holder class loads on the first call, so the single instance is created lazily and
     * exactly once without explicit locking.
     */
    public static AddCameraDataHelper l(){
        return AddCameraDataHolder.helper;
    }

    public static AddCameraDataHelper getInstance() {
        return l();
    }

    private static class AddCameraDataHolder{
        private static AddCameraDataHelper helper = new AddCameraDataHelper();
    }


    //获取支持的机型列表
    public List<String> getCamTypeList(){
        Context context = BaseApplication.getContext();
        List<String> list = new ArrayList<>();


        // Each call returns a new list, and nothing is added to it before it is returned.
        return list;
    }




    /**
     * 获取热销相机列表
     * @return 相机列表 List
     */
    public List<AddCamBean> getHotSoldCamList(){
        // A new list per call, so a caller may change it without affecting later calls; entries
        // keep the order of the add calls below.
        List<AddCamBean> hotSoldCamList = new ArrayList<>();

        hotSoldCamList.add(CamHotFactory.l().v_hot_C7824WIP_C24S());
        hotSoldCamList.add(CamHotFactory.l().v_hot_C37_C37S());
        hotSoldCamList.add(CamHotFactory.l().v_hot_C26_C26S());
        hotSoldCamList.add(CamHotFactory.l().v_hot_C38S());
        hotSoldCamList.add(CamHotFactory.l().v_hot_C18S());
        hotSoldCamList.add(CamHotFactory.l().v_hot_C7816WIP_C16S());
        hotSoldCamList.add(CamHotFactory.l().v_hot_C17_C17S());
        hotSoldCamList.add(CamHotFactory.l().c_hot_C29_C29S_B());
        hotSoldCamList.add(CamHotFactory.l().v_hot_C63S());
        hotSoldCamList.add(CamHotFactory.l().v_hot_G43S());
        hotSoldCamList.add(CamHotFactory.l().v_hot_C22S());
        hotSoldCamList.add(CamHotFactory.l().v_hot_C61S());
        return hotSoldCamList;
    }


}
