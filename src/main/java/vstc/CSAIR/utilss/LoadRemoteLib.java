package vstc.CSAIR.utilss;

import com.common.data.LocalCameraData;
import com.example.syretro.util.AirJson;
import com.example.syretro.util.Fileservice;
import com.mirobex.infrasevercheck.InfraTcpClient;
import com.mirobex.infrasevercheck.KeysUtil;

import org.json.JSONObject;

import vstc.CSAIR.utils.LogTools;

/**
 * Fetches an infrared remote's code library from the infrared code server and keeps it on the SD
 * card, encrypted with the camera's uid and password, under "type:brand:number" as the remote
 * screens read it.
 */
public class LoadRemoteLib {

    private static final String SERVER_USER = "userTest";

    /**
     * The library of a brand's model, by its number in the brand's list.
     */
    public static void downLib(String did, String type, String brand, String num) {
        AirJson airJson = new AirJson(SERVER_USER, SERVER_USER);
        fetch(airJson, airJson.getBrandCMD(did, type, AirJson.GetInfraLib, brand, num),
                did, type + ":" + brand + ":" + num);
    }

    /**
     * A library by its id on the server (a remote learnt or matched earlier).
     */
    public static void downLibMy(String did, String type, String brand, String libid) {
        AirJson airJson = new AirJson(SERVER_USER, SERVER_USER);
        fetch(airJson, airJson.getSupportBrandModelLib(did, type, AirJson.GetInfraLibByLibID, brand, libid),
                did, type + ":" + brand + ":" + libid);
    }

    private static void fetch(final AirJson airJson, JSONObject cmd, final String did, final String name) {
        InfraTcpClient client = new InfraTcpClient(AirJson.IP);
        client.setCmd(cmd, new InfraTcpClient.InfraCallback() {
            @Override
            public void getData(JSONObject data) {
                String content = airJson.parse(data);
                if (content == null) {
                    LogTools.rzi("remote lib not found: " + name);
                    return;
                }
                String pwd = LocalCameraData.getCameraPwd(did);
                try {
                    Fileservice.saveContentTosdCard(name, KeysUtil.desEncrypt(content, did + "::" + pwd));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        client.start();
    }
}
