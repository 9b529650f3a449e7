/*
 * Callback reporting a clicked list position and the chosen mode position.
 */
package vstc.CSAIR.able;

public interface SceneModeCallBack {
public void clickCallBack(int position, int modeposition);
}
