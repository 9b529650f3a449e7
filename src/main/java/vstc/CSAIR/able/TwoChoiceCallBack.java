/*
 * Callback fired when the user confirms a two-way choice.
 */
package vstc.CSAIR.able;

public interface TwoChoiceCallBack {
/**
 * 选择的结果
 */
public void twoChoiceSure();
}
