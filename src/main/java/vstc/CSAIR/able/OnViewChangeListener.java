/*
 * Listener told the new position whenever the watched view changes.
 */
package vstc.CSAIR.able;

public interface OnViewChangeListener {

	/**view 改变视图监听**/
    void onViewChange(int position);
}
