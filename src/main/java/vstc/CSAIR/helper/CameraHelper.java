/*
 * Lazily created singleton holding one BridgeService reference, which other code stores with
 * setBridgeService and reads back with getBridgeService.
 */
package vstc.CSAIR.helper;

import vstc.CSAIR.service.BridgeService;

public class CameraHelper {

    /**
     * Null until setBridgeService is called; each later call replaces it.
     */
    protected BridgeService bridgeService;

    public static CameraHelper L() {
        return Holder.helper;
    }

    private static class Holder {
        private static CameraHelper helper = new CameraHelper();
    }

    public BridgeService getBridgeService() {
        return bridgeService;
    }

    public void setBridgeService(BridgeService bridgeService) {
        this.bridgeService = bridgeService;
    }



}
