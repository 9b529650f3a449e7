/*
 * Checks a web service for newer door firmware and sends the device a command to install it.
 * setLocationVersion stores the local version and starts a pooled task that requests the server's
 * firmware data; the response fills the version, file path, server, MD5 and size fields and
 * reports the version through the model callback. updateFirmware then packs those same fields into
 * an update packet handed to the service binder, so it relies on the fetch having finished and on
 * the base setters having run.
 */
package vstc.CSAIR.mk.door.model;

import android.content.Context;

import com.common.content.ContentCommon;

import elle.home.protocol.D1ControlPacket;
import elle.home.protocol.OnRecvListener;
import elle.home.protocol.PacketCheck;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.CSAIR.mk.utils.ThreadPoolExecutorFactory;
import vstc.device.smart.service.SmartHomeService;

import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.VscamApi;

public class PicDoorUpdateActivityModel extends PicDoorBaseModel implements IPicDoorUpdateActivityModel {
    private String localSysver;
    private String language;
    private IPicDoorUpdateActivityModelCallBack modelCallBack;
    private String serverVer;
    private String download_server;//升级文件所在服务器
    private String filePath_sys;//升级文件路径
    private String md5;
    private String updateSize;
    private Context mContext;

    public PicDoorUpdateActivityModel(Context context) {
        mContext = context;
        // The country code of the default locale, such as "US", used as the last URL segment; it
        // can be empty.
        language = Locale.getDefault().getCountry();
    }

    @Override
    public void setIPicDoorUpdateActivityModelCallBack(IPicDoorUpdateActivityModelCallBack modelCallBack) {
        this.modelCallBack = modelCallBack;
    }

    @Override
    public void setLocationVersion(String localSysver) {
        this.localSysver = localSysver;
        ThreadPoolExecutorFactory.getCommonThreadPool().execute(new getFirmwareData());
    }

    @Override
    public void updateFirmware() {
        D1ControlPacket packet = new D1ControlPacket(ip, port);
        packet.setPacketRemote(isRemote);
        packet.setImportance(2);
        // These fields are still null if no successful response has arrived yet; the reply
        // listener ignores the device's answer.
        packet.D1Update(mac, serverVer, md5, filePath_sys, updateSize, download_server, new OnRecvListener() {
            @Override
            public void OnRecvData(PacketCheck packetCheck) {
            }
        });
        autoBinder.addPacketToSend(packet);
    }

    @Override
    public void setSmartHomeServiceAutoBinder(SmartHomeService.AutoBinder autoBinder) {
        this.autoBinder = autoBinder;
    }
    class getFirmwareData implements Runnable{

        @Override
        public void run() {
            // Builds ConnectionURLNew + "/firmware/<localSysver>/<language>"; for local version
            // 1.2 and country US the suffix is "/firmware/1.2/US".
            String[] paramValues = {"firmware", localSysver, language};
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < paramValues.length; i++) {
                stringBuffer.append("/" + paramValues[i]);
            }
            VscamApi.getInstance().runGet(ContentCommon.ConnectionURLNew + stringBuffer.toString(), new ApiCallBack() {
                @Override
                public void onResponse(int statusCode, String content) {
                    // An empty or null body, like a failure, leaves the earlier fields in place
                    // and sends no callback.
                    if (content == null || content.equals("")) {
                        return;
                    }
                    try {
                        JSONObject json = new JSONObject(content);

                        // optString yields an empty string for absent keys, so a partial JSON
                        // object still reaches the callback.
                        serverVer = json.optString("name");
                        filePath_sys = json.optString("download_file");
                        download_server = json.optString("download_server");
                        md5 = json.optString("MD5");
                        updateSize = json.optString("Size");
                        if (modelCallBack != null){
                            modelCallBack.updateServerVersion(serverVer);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String error) {
                }
            });

        }
    }
}
