/*
 * Singleton that brings camera connections up and puts them to sleep, working over the shared
 * LocalCameraData.listItems maps keyed "cameraid", "camera_user" and "camera_pwd". Start connects
 * the two native links at once, then a pool task resolves a host name into a shared static field
 * and reconnects. That task initialises Mag-path low-power cameras after the Mag link and only-BMG
 * cameras after the Flow link, restarting each one. Non-low-power cameras whose P2P state is -1 or
 * -2 are restarted in parallel. Stop puts every low-power camera to sleep and then closes each
 * link that was used.
 */
package vstc.CSAIR.utils;

import com.common.data.LocalCameraData;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Map;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationUtils;
import vstc.CSAIR.mk.dualauthentication.crl.LowPowerUtils;
import vstc.CSAIR.mk.utils.ConstantString;
import vstc.CSAIR.mk.utils.ThreadPoolExecutorFactory;

import vstc2.nativecaller.NativeCaller;

public class PPPPActionUtils {
    /**
     * Holder-class idiom: the instance is built the first time getInstance runs, and JVM class
     * initialisation makes that happen once.
     */
    private static class InstanceHolder {
        private static PPPPActionUtils utils = new PPPPActionUtils();
    }
    public static PPPPActionUtils getInstance() {
        return InstanceHolder.utils;
    }
    
   
    /**
     * The first connect of both native links runs on the caller's thread with a fixed address. The
     * name lookup and the device work go to the common pool, so this method returns without
     * waiting on the network.
     */
    public void startPPPPAction() {
    	LogTools.debug("common","Lowpower："+"front 域名解析#######MagLowpowerDeviceConnect########(203.0.113.31)");
		LogTools.debug("common","Lowpower："+"front 域名解析#######FlowDeviceConnect########(203.0.113.31)");
    	NativeCaller.MagLowpowerDeviceConnect("203.0.113.31");
		NativeCaller.FlowDeviceConnect("203.0.113.31");
    	Runnable connnectRun = new Runnable() {
    		@Override
    		public void run() {
    			LogTools.debug("common","Lowpower："+"front 域名解析#######MagLowpowerDeviceConnect########(203.0.113.31)");
    			LogTools.debug("common","Lowpower："+"front 域名解析#######FlowDeviceConnect########(203.0.113.31)");
		    	NativeCaller.MagLowpowerDeviceConnect("203.0.113.31");
				NativeCaller.FlowDeviceConnect("203.0.113.31");
				try {
					// The resolved address is cached in a static field shared across the app, so
					// later calls skip the lookup. The same check before the Flow connect reuses
					// the address found here.
					if(null == ConstantString.DB1_NATIVECALLER_IP){
						ConstantString.DB1_NATIVECALLER_IP = InetAddress.getByName("liteos-master.example").getHostAddress();
					}
		        	if(null!=ConstantString.DB1_NATIVECALLER_IP){	
		        		LogTools.debug("common","Lowpower："+"front 域名解析#####MagLowpowerDeviceConnect######("+ConstantString.DB1_NATIVECALLER_IP+")");
		        		NativeCaller.MagLowpowerDeviceConnect(ConstantString.DB1_NATIVECALLER_IP);
					}
				} catch (UnknownHostException e) {
					LogTools.debug("common","Lowpower："+"front 域名解析出错#####MagLowpowerDeviceConnect######(203.0.113.31)");
			    	NativeCaller.MagLowpowerDeviceConnect("203.0.113.31");

				}
		        // Mag-path devices are initialised only after the Mag link connect above. Their
		        // init tasks run on the pool, so they may overlap the Flow connect that follows.
		        ininLowDevice(false);
		        try {
					if(null == ConstantString.DB1_NATIVECALLER_IP){
						ConstantString.DB1_NATIVECALLER_IP = InetAddress.getByName("liteos-master.example").getHostAddress();
					}
		        	if(null!=ConstantString.DB1_NATIVECALLER_IP){	
		        		LogTools.debug("common","Lowpower："+"front 域名解析#####FlowDeviceConnect######("+ConstantString.DB1_NATIVECALLER_IP+")");
		        		NativeCaller.FlowDeviceConnect(ConstantString.DB1_NATIVECALLER_IP);
					}
				} catch (UnknownHostException e) {
					LogTools.debug("common","Lowpower："+"front 域名解析出错#####FlowDeviceConnect######(203.0.113.31)");
			    	NativeCaller.FlowDeviceConnect("203.0.113.31");

				}
			    // The only-BMG devices are initialised after the Flow link connect.
			    ininLowDevice(true);
			
			
    		}
    	};
		ThreadPoolExecutorFactory.getCommonThreadPool().execute(connnectRun);
				
		//重连未连接的非低功耗设备
		apOtherReconnect();
	}
    
    /**
     * Puts every low-power device to sleep for 10, then disconnects the shared native links that
     * were used. Errors for one camera are swallowed so the loop goes on to the rest.
     */
    public void stopPPPPAction() {
    	// The whole loop runs off the caller's thread through ThreadUtils.runSingleThread.
    	ThreadUtils.getIns().runSingleThread(new Runnable() {
			
			@Override
			public void run() {
				 int size = LocalCameraData.listItems.size();
				 boolean flowUsed = false;
				 boolean magUsed = false;
				 for (int i = 0; i < size; i++) {
		               Map<String, Object> onecamera =LocalCameraData.listItems.get(i); 
		               String did = (String) onecamera.get("cameraid");
		               String camerauser = (String) onecamera.get("camera_user");
		               String camerapwd = (String) onecamera.get("camera_pwd");
		               try {
		            	   // Only-BMG cameras sleep through the Flow path and the other low-power
		            	   // cameras through the Mag path. Each flag records whether its link
		            	   // needs closing once the loop ends.
		            	   if(LowPowerUtils.isLowPower(did)){
		               		if(LowPowerUtils.onlyBMG(did)){
		               			int sleeptime =10;
								LogTools.debug("common","Lowpower："+"back ##########FlowSleepDevice##########did="+did+", time="+sleeptime);
		               			NativeCaller.FlowSleepDevice(did,sleeptime);
		               			DualauthenticationUtils.stopPPPPAuto(did);
		               			flowUsed = true;

		               			
		               		}else{

		               			int sleeptime = 10;
								LogTools.debug("common","Lowpower："+"back ##########MagLowpowerSleepDevice#########did="+did+", time="+sleeptime);
		               			NativeCaller.MagLowpowerSleepDevice(did,sleeptime);
		               			DualauthenticationUtils.stopPPPPAuto(did);
		               			magUsed = true;

		               		}
		               				
							
		               	}
		               } catch (Exception e) {
		               }
				 }
				 // Each link is disconnected at most once, and only if some camera slept through
				 // it.
				 if(flowUsed){
					 NativeCaller.FlowDeviceDisconnect();
				 }
				 if(magUsed){
					 NativeCaller.MagLowpowerDeviceDisconnect();
				 }
				
			}
		});
		
		
	}
    
    /**
     * Queues one pool task per camera. With lowper true, only-BMG cameras get FlowInitDevice. With
     * false, low-power cameras that are not only-BMG get MagLowpowerInitDevice. Matching cameras
     * are then restarted, and the list size is read once on the calling thread.
     */
    private void ininLowDevice(final boolean lowper){
		int size = LocalCameraData.listItems.size();
		for (int i = 0; i < size; i++) {
       
            Map<String, Object> camera = LocalCameraData.listItems.get(i);
            final String cameradid = (String) camera.get("cameraid");
            final String camerauser = (String) camera.get("camera_user");
            final String camerapwd = (String) camera.get("camera_pwd");
        			Runnable initRun = new Runnable() {
						@Override
						public void run() {
							if(lowper){
								if(LowPowerUtils.onlyBMG(cameradid)){
									LogTools.debug("common","Lowpower："+"front #####FlowInitDevice######did"+cameradid);
									NativeCaller.FlowInitDevice(cameradid);
									startPPPP(cameradid, camerauser, camerapwd);

								}
							}else{
								if(LowPowerUtils.isLowPower(cameradid)){
									if(!LowPowerUtils.onlyBMG(cameradid)){
										LogTools.debug("common","Lowpower："+"front #####MagLowpowerInitDevice######did"+cameradid);
										NativeCaller.MagLowpowerInitDevice(cameradid);
										startPPPP(cameradid, camerauser, camerapwd);

									}
								}
							}
							
						}
					};

        			ThreadPoolExecutorFactory.getCommonThreadPool().execute(initRun);
		}   	
    }
    
    
    /**
     * Restarts only non-low-power cameras whose P2P state reads -1 or -2, and leaves cameras in
     * any other state alone.
     */
    private void apOtherReconnect(){
    	Runnable otherRun = new Runnable() {
			
			@Override
			public void run() {
				int size = LocalCameraData.listItems.size();
		    	for (int i = 0; i < size; i++) {
		            Map<String, Object> camera = LocalCameraData.listItems.get(i);
		            String cameradid = (String) camera.get("cameraid");
		            String camerauser = (String) camera.get("camera_user");
		            String camerapwd = (String) camera.get("camera_pwd");
		        	LogTools.debug("common","start/stop ppp："+"@@@@@@ cameradid="+cameradid+", p2p connect status="+NativeCaller.GetP2PConnetState(cameradid));
		        	if(!LowPowerUtils.isLowPower(cameradid)){
		        		if(NativeCaller.GetP2PConnetState(cameradid)==-1||NativeCaller.GetP2PConnetState(cameradid)==-2){
							startPPPP(cameradid, camerauser, camerapwd);
		        		}
		        		
		        	}
		    	}				
			}
		};
		ThreadPoolExecutorFactory.getCommonThreadPool().execute(otherRun);

    }
    
    /**
     * Restarts the camera through DualauthenticationUtils.restartPPPPAll using the application
     * context, the camera id and its password.
     */
    private void startPPPP(String did,String user,String pwd){
    	LogTools.debug("common","start/stop ppp："+"front (restart) did="+did);
    	DualauthenticationUtils.restartPPPPAll(BaseApplication.getContext(), did, pwd);
		
	}
}
