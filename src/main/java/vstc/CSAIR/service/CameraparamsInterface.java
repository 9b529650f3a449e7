/*
 * Callback that reports a camera id, a command string and an integer status.
 */
package vstc.CSAIR.service;

public interface CameraparamsInterface {
	public void camraInfoBack(String did, String cammand2,int status);

}
