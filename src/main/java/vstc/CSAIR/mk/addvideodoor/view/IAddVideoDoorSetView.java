package vstc.CSAIR.mk.addvideodoor.view;

/**
 * The screen shown once a doorbell is added: name it, then configure Wi-Fi, play or read the
 * instructions.
 */
public interface IAddVideoDoorSetView {

    void setIAddVideoDoorTipViewCallBack(IAddVideoDoorSetViewCallBack callBack);

    interface IAddVideoDoorSetViewCallBack {
        /** The name typed for the device; called before each of the actions below. */
        void setName(String name);

        void configWifi();

        void skipInstraction();

        void play();
    }
}
