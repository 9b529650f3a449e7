package vstc.CSAIR.bean;

import vstc.CSAIR.widgets.recordsliderview.RecordAlarmTimeSegment;

/**
 * A cloud recording segment being looked up, with its position in the download list.
 */
public class CheckTimeBean {

    private int position;
    private RecordAlarmTimeSegment segment;

    public CheckTimeBean(int position, RecordAlarmTimeSegment segment) {
        this.position = position;
        this.segment = segment;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public RecordAlarmTimeSegment getSegment() {
        return segment;
    }

    public void setSegment(RecordAlarmTimeSegment segment) {
        this.segment = segment;
    }
}
