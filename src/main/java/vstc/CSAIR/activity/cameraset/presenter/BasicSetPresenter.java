package vstc.CSAIR.activity.cameraset.presenter;

/** SKELETON */
public class BasicSetPresenter {
}
