/*
 * Presenter that only keeps the view it was built with and adds no behaviour.
 */
package vstc.CSAIR.activity.cameraset;

public class CameraSetVoicePresenter implements CameraSetContac.Presenter {
    CameraSetContac.View view;

    public CameraSetVoicePresenter(CameraSetContac.View view) {
        this.view = view;
    }
}
