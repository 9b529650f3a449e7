/*
 * Starts the native P2P library on a new thread, so the UI thread does not block on Init and
 * PPPPInitialOther. Any exception from the native calls is caught and dropped. The private helper
 * resolves a fixed host name on the shared thread pool, stores the address in a static field, and
 * gives it to the native low-power connect call.
 */
package vstc.CSAIR.data;

import com.common.content.ContentCommon;

import java.net.InetAddress;
import java.net.UnknownHostException;

import vstc.CSAIR.mk.utils.ConstantString;
import vstc.CSAIR.mk.utils.ThreadPoolExecutorFactory;
import vstc.CSAIR.utils.LogTools;

import vstc2.nativecaller.NativeCaller;

public class InitP2PServer {

    public static void startin(int mode) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // Init runs before PPPPInitialOther, which receives the shared init string
                    // from ContentCommon.
                    NativeCaller.Init();
                    NativeCaller.PPPPInitialOther(ContentCommon.initString);
                   
                } catch (Exception e) {

                }

            }
        }).start();

    }

    private static void initDB1Server() {
        ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                InetAddress ia;
                try {
                    ia = InetAddress.getByName("lowpower-master.example");
                    ConstantString.DB1_NATIVECALLER_IP = ia.getHostAddress();
                    NativeCaller.MagLowpowerDeviceConnect(ConstantString.DB1_NATIVECALLER_IP );
                } catch (UnknownHostException e) {
                    // If the name cannot be resolved, only a log line is written, and
                    // DB1_NATIVECALLER_IP keeps whatever value it had before.
                    LogTools.d("putoutmsg","域名解析出错" );
                }

            }
        });
    }
}
