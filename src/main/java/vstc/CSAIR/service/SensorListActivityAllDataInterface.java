/*
 * Callback that reports one sensor's state, readings, battery, model and node flags.
 */
package vstc.CSAIR.service;

public interface SensorListActivityAllDataInterface {

    public void CallBackMessage(String did, String mac, int state, int temperature, int humidity, int battery, int model, int nodetype , int joinrequest, int faltwarning);
}
