package cn.dralenex.cloudstorage.entity;

import java.util.List;

/**
 * A group of a day as /D004/group/show returns it, read on the face-list screen: start and end are
 * seconds of the day and original lists the clips with the events they hold.
 */
public class GroupInfo implements BaseEntity {

    private int start;
    private int end;
    private List<OriginalBean> original;

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    /**
     * Never null; a group without clips gives an empty list.
     */
    public List<OriginalBean> getOriginal() {
        return original == null ? new java.util.ArrayList<OriginalBean>() : original;
    }

    public void setOriginal(List<OriginalBean> original) {
        this.original = original;
    }

    public static class OriginalBean implements BaseEntity {
        private String key;
        private String type;
        private String hour;
        private int start_index;
        private int end_index;
        /**
         * Ids of the events recorded in the clip; a face event's file id appears in it.
         */
        private String eventMark;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getHour() {
            return hour;
        }

        public void setHour(String hour) {
            this.hour = hour;
        }

        public int getStart_index() {
            return start_index;
        }

        public void setStart_index(int start_index) {
            this.start_index = start_index;
        }

        public int getEnd_index() {
            return end_index;
        }

        public void setEnd_index(int end_index) {
            this.end_index = end_index;
        }

        /**
         * Never null, so a contains test on it is safe.
         */
        public String getEventMark() {
            return eventMark == null ? "" : eventMark;
        }

        public void setEventMark(String eventMark) {
            this.eventMark = eventMark;
        }
    }
}
