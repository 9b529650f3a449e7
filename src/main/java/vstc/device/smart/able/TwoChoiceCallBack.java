/*
 * Single no-argument callback, twoChoiceSure, for the confirming option of a two-choice prompt.
 */
package vstc.device.smart.able;

public interface TwoChoiceCallBack {
	 public void twoChoiceSure();
}
