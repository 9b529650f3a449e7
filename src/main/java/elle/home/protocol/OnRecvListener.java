package elle.home.protocol;

/**
 * Receives the device's answer to one packet. OnRecvData gets the parsed reply, or null when the
 * packet was sent as often as its importance allows and no answer came.
 */
public class OnRecvListener {

    public void OnRecvData(PacketCheck packetcheck) {
    }
}
