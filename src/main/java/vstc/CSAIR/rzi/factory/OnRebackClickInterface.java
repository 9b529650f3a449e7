/*
 * Holds one long-click callback that callers set and read through the public callback field.
 */
package vstc.CSAIR.rzi.factory;

public abstract class OnRebackClickInterface {

	public OnItemLongClickCallback callback;

	 public void setOnItemLongClickCallback(OnItemLongClickCallback callback) {
		this.callback = callback;
	}

	public interface OnItemLongClickCallback {
		void OnItemLongClick();
	}
}
