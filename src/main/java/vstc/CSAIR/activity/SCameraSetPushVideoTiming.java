package vstc.CSAIR.activity;

/**
 * Edits one time plan of a camera's alarm push or recording (TimePlanEditActivity): 2011 added,
 * 2012 changed, 2013 deleted.
 */
public class SCameraSetPushVideoTiming extends TimePlanEditActivity {

    @Override
    protected int addResultCode() {
        return 2011;
    }

    @Override
    protected int changeResultCode() {
        return 2012;
    }

    @Override
    protected int deleteResultCode() {
        return 2013;
    }
}
