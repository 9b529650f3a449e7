package vstc.device.smart.widgets;

/**
 * A TextWatcher whose methods do nothing, so a listener overrides only the one it needs.
 */
public abstract class MyTextWatcher extends vstc.CSAIR.able.MyTextWatcher {
}
