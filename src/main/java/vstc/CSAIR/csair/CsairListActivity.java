package vstc.CSAIR.csair;

/** SKELETON */
public class CsairListActivity extends vstc.CSAIR.GlobalActivity {
}
