/*
 * Builds the list of entries offered for adding other kinds of devices. Each private builder makes
 * an Intent for the screen that handles one device kind, sets that kind's extras, and wraps it in
 * a VOterAddBean with a title string, a hint string, an icon and two address strings. getList
 * calls the builders in a fixed order, so the order of the returned list is set by that sequence.
 * Every builder uses the static Context stored by l or getInstance, so one of those must be called
 * before getList.
 */
package vstc.CSAIR.helper;

import android.content.Context;
import android.content.Intent;

import com.common.R;

import java.util.ArrayList;
import java.util.List;

import vstc.CSAIR.activity.AAddNetCameraActivity;
import vstc.CSAIR.activity.versionup.HandAddPicDoorBellActivity;
import vstc.CSAIR.activity.versionup.HandAddViewDoorBellActivity;
import vstc.CSAIR.activity.versionup.VSmartCameraddActivity;
import vstc.CSAIR.bean.adapter.VOterAddBean;
import vstc.CSAIR.mk.voicerecog.Add4gCameraActivity;
import vstc.device.smart.activity.search.SmartAddSelectTypeActivity;
import vstc.device.smart.activity.search.SmartPromptActivity;

/**
 * 单例模式的添加其他设备帮助类
 */
public class OtherAddHelper {
    /**
     * Each builder uses this as the Intent source. Every call to l overwrites it, so the shared
     * instance always builds with the Context passed most recently.
     */
    private static Context context;

    /**
     * Stores the Context, then returns the holder's instance. The holder class loads on first
     * access, so the instance is created lazily, on the first call.
     */
    public static OtherAddHelper l(Context c) {
        context = c;
        return InstanceHolder.helper;
    }

    /**
     * Behaves exactly like l. It is a second name for the same call.
     */
    public static OtherAddHelper getInstance(Context c) {
        return l(c);
    }

    /**
     * 单例实例持有类
     */
    private static class InstanceHolder {
        /**
         * JVM class initialisation runs once, so concurrent first callers still share this single
         * instance.
         */
        private static OtherAddHelper helper = new OtherAddHelper();
    }

    /**
     * Returns a new list of eight entries on each call. Position 0 is the plain camera and
     * position 7 is the smoke sensor.
     */
    public List<VOterAddBean> getList() {
        List<VOterAddBean> list = new ArrayList<>();
        list.add(addCamera());//添加摄像机
        list.add(add4GCamera());//添加4G摄像机
        list.add(addBatteryCamera());//添加电池摄像机
        list.add(addViewDoorBell());//添加视屏可视门铃
        list.add(addPicDoorBell());//添加拍照式可视门铃
        list.add(addSmartCamera());//添加智能摄像灯
        list.add(addPlugin());//添加智能插座
        list.add(addSomke());//添加拍照式烟感
        return list;
    }

    /**
     * 添加智能摄像灯
     * @return
     */
    private VOterAddBean addSmartCamera(){
        // Sets camera_type to 2. addCamera and add4GCamera set 0 under the same key.
        Intent intent = new Intent(context, VSmartCameraddActivity.class);
        intent.putExtra("camera_type",2);
        // Arguments in order: title resource, hint resource, icon, two address strings, then the
        // Intent.
        return new VOterAddBean(R.string.o10_camera,
                R.string.other_add_smart_camelight, vstc.CSAIR.client.R.drawable.v_other_add_smart_camera_iocn,
                "https://www.vendor-cn.example/lighting-camera", "https://www.vendor.example/lighting-camera", intent);
    }

    private VOterAddBean addSomke(){
        //烟感入口
        Intent intent_smoke = new Intent(context, SmartAddSelectTypeActivity.class);
        // The door_type key is shared with the plug and photo-doorbell entries, and each passes
        // its own value.
        intent_smoke.putExtra("door_type","PIC_SMOKE");
        return new VOterAddBean(R.string.picsmoke,
                R.string.ohter_add_somke_pic_hit, vstc.CSAIR.client.R.drawable.v_other_add_smoke_iocn,
                "https://www.vendor-cn.example/wifi-units/alarm-sensor", "https://www.vendor.example/wifi-units/alarm-sensor", intent_smoke);
    }

    private VOterAddBean addPlugin(){
        Intent intent_plug = new Intent(context, SmartPromptActivity.class);
        intent_plug.putExtra("door_type","MQTT_PLUG");
        return new VOterAddBean(R.string.adddev_popwindow_light,
                R.string.other_add_plugin_hit,
                vstc.CSAIR.client.R.drawable.v_other_add_plugin_iocn,
                "https://www.vendor-cn.example/wifi-units/wifi-sockets", "https://www.vendor.example/wifi-units/wifi-sockets", intent_plug);
    }

    private VOterAddBean addPicDoorBell(){
        Intent picdoorbell = new Intent(context, HandAddPicDoorBellActivity.class);
        // Sets door_type to "D1", in contrast to "PIC_SMOKE" and "MQTT_PLUG" in the other entries.
        picdoorbell.putExtra("door_type","D1");
        return new VOterAddBean(R.string.takepic,
                R.string.other_add_pic_doorbell_hit, vstc.CSAIR.client.R.drawable.v_other_add_pic_doorbell_iocn,
                "https://www.vendor-cn.example/doorbell/photo-doorbell", "https://www.vendor.example/doorbell/photo-doorbell", picdoorbell);
    }

    private VOterAddBean addViewDoorBell(){
        // This is the only entry whose Intent carries no extras.
        Intent viewdoorbell = new Intent(context, HandAddViewDoorBellActivity.class);
        return new VOterAddBean(R.string.net_doorname,
                R.string.other_add_view_doorbell_hit, vstc.CSAIR.client.R.drawable.v_other_add_view_doorbell_iocn,
                "https://www.vendor-cn.example/doorbell/video-doorbell", "https://www.vendor.example/doorbell/video-doorbell", viewdoorbell);
    }

    private VOterAddBean addCamera(){
        Intent camera = new Intent(context, AAddNetCameraActivity.class);
        camera.putExtra("camera_type",0);
        return new VOterAddBean(R.string.dmcamera,
                R.string.ohter_add_camera_hit, vstc.CSAIR.client.R.drawable.v_other_add_camera_iocn,
                "https://www.vendor-cn.example/security-camera", "https://www.vendor.example/security-camera", camera);
    }

    private VOterAddBean add4GCamera(){
        // Opens its own screen but carries the same camera_type value, 0, as addCamera.
        Intent camera_plus_4G = new Intent(context, Add4gCameraActivity.class);
        camera_plus_4G.putExtra("camera_type",0);
        return new VOterAddBean(R.string.camera_4g,
                R.string.ohter_add_camera_4g_hit, vstc.CSAIR.client.R.drawable.v_other_add_camera_4g_iocn,
                "https://www.vendor-cn.example/7369.html", "https://www.vendor.example/6438.html", camera_plus_4G);
    }

    private VOterAddBean addBatteryCamera(){
        // Opens the same screen as addCamera. It puts voice_camera_type=1 instead of camera_type,
        // so only the extra key differs between the two Intents.
        Intent voice_camera = new Intent(context, AAddNetCameraActivity.class);
        voice_camera.putExtra("voice_camera_type",1);
        return new VOterAddBean(R.string.battery_camera,
               R.string.ohter_add_camera_battery_hit,  vstc.CSAIR.client.R.drawable.v_other_add_camera_battery_iocn,
                "https://www.vendor-cn.example/7344.html", "https://www.vendor.example/6413.html", voice_camera);
    }
}
