package vstc.CSAIR.rzi;

/** SKELETON */
public class MipcaActivityCapture extends vstc.CSAIR.GlobalActivity {
}
