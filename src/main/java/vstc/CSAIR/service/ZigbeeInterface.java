package vstc.CSAIR.service;

/**
 * Callback that delivers a Zigbee device found under a camera's gateway.
 */
public interface ZigbeeInterface {
    /**
     *
     * @param camareDid
     * @param gatewayId  网关id
     * @param name
     * @param uuidlen18
     * @param uuidlen12
     */
    public void ZigbeeCallback(String camareDid, String gatewayId, String name, String uuidlen18, String uuidlen12);
}
