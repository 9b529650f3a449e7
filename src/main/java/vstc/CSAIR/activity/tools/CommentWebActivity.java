package vstc.CSAIR.activity.tools;

/** SKELETON */
public class CommentWebActivity extends vstc.CSAIR.GlobalActivity {
}
