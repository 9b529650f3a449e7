package vstc.CSAIR.activity;

/** SKELETON */
public class BLoginDralenexActivity extends vstc.CSAIR.GlobalActivity {
}
