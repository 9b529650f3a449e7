/*
 * Callback that reports a device id, a command string and an integer demand.
 */
package vstc.CSAIR.service;

public interface SensorListActivityInterface {
	public void CallBackMessages(String did, String cammand2,int demand);

}
