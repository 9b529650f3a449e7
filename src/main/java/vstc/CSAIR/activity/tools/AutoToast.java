package vstc.CSAIR.activity.tools;

/** SKELETON */
public class AutoToast {
}
