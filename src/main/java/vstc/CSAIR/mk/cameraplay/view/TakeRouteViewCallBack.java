/*
 * Receives the route chosen in the route pickers and a notice when the embedded picker is
 * cancelled.
 */
package vstc.CSAIR.mk.cameraplay.view;

public interface TakeRouteViewCallBack {

    void backRoute(TakeRouteView.CHOICE_TYPE choice);

    void cancelRoute();
}
