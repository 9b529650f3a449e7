/*
 * Callback that delivers a device's id, name, status, credentials and address.
 */
package vstc.CSAIR.service;

public interface NVSCameraListInterface {
	public void nvsCameraListback(String nvsDid,String nvsName, int status,
								  String user, String pwd, String ip,
								  int port);

}
