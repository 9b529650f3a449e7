package blue.adapter;

/**
 * The user's choice in the list of Bluetooth devices found: bind the one at this position, or
 * cancel.
 */
public interface BindBlueCallBack {
    void onClick(int position);

    void onCancle();
}
