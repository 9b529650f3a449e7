package cn.dralenex.timeruler.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The recorded spans the ruler marks: the areas drawn on the ruler, the spans merged for the
 * overview (gaps of a few seconds closed) and the strictly continuous spans.
 */
public class VideoArea {

    private final List<TimeSlot> videoAreas;
    private final List<TimeSlot> mergeAreas;
    private final List<TimeSlot> continuousAreas;

    public VideoArea(List<TimeSlot> videoAreas, List<TimeSlot> mergeAreas, List<TimeSlot> continuousAreas) {
        this.videoAreas = videoAreas == null ? new ArrayList<TimeSlot>() : videoAreas;
        this.mergeAreas = mergeAreas == null ? new ArrayList<TimeSlot>() : mergeAreas;
        this.continuousAreas = continuousAreas == null ? new ArrayList<TimeSlot>() : continuousAreas;
    }

    public List<TimeSlot> getVideoAreas() {
        return videoAreas;
    }

    public List<TimeSlot> getMergeAreas() {
        return mergeAreas;
    }

    public List<TimeSlot> getContinuousAreas() {
        return continuousAreas;
    }

    /**
     * Whether time (unix ms) falls inside a drawn area.
     */
    public boolean contains(long time) {
        for (TimeSlot slot : videoAreas) {
            if (time >= slot.getStartTime() && time <= slot.getEndTime()) {
                return true;
            }
        }
        return false;
    }
}
