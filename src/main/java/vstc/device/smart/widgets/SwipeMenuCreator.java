/*
 * Callback that is handed a SwipeMenu to populate through its single create method.
 */
package vstc.device.smart.widgets;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
