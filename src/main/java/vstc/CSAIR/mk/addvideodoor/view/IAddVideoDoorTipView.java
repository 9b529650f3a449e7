package vstc.CSAIR.mk.addvideodoor.view;

/**
 * The tip screen at the start of doorbell setup.
 */
public interface IAddVideoDoorTipView {

    void setIAddVideoDoorTipViewCallBack(IAddVideoDoorTipViewCallBack callBack);

    /** Shows the V3 doorbell's picture instead of the standard one. */
    void setV3Icon();

    interface IAddVideoDoorTipViewCallBack {
        void backActivity();

        /** Goes on to choosing the Wi-Fi network. */
        void skipNext();

        /** Opens the indicator-light tips. */
        void skipTips();
    }
}
