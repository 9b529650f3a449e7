package vstc.CSAIR.activity;

/** SKELETON */
public class SCameraSetPushVideoTiming extends vstc.CSAIR.GlobalActivity {
}
