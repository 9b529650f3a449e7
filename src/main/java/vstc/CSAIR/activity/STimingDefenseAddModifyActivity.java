package vstc.CSAIR.activity;

/** SKELETON */
public class STimingDefenseAddModifyActivity extends vstc.CSAIR.GlobalActivity {
}
