package vstc.CSAIR.activity;

/**
 * Edits one timed-defence plan of a camera (TimePlanEditActivity): 2015 added, 2016 changed, 2017
 * deleted.
 */
public class STimingDefenseAddModifyActivity extends TimePlanEditActivity {

    @Override
    protected int addResultCode() {
        return 2015;
    }

    @Override
    protected int changeResultCode() {
        return 2016;
    }

    @Override
    protected int deleteResultCode() {
        return 2017;
    }
}
