package cn.dralenex.cloudstorage.entity;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * One group of recordings of a day, as the cloud returns it: the group spans start..end (seconds
 * of the day) and holds its clips in original. uid and date are stamped on after loading. Groups
 * sort by start, earliest first.
 */
public class GroupVideoInfo implements BaseEntity, Comparable<GroupVideoInfo> {

    /**
     * Direction the screens last moved in; reset to 0 when the list screen shows.
     */
    public static int direction = 0;

    private String uid;
    /**
     * Day of the group, "yyyy-MM-dd" (or a unix time of that day).
     */
    private String date;
    /**
     * Seconds from 00:00 of date.
     */
    private int start;
    private int end;
    private int duration;
    private List<Original> original;
    private String coverUrl;
    private int coverUrlLoadStatus;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
        stampOriginals();
    }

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
     * Playing length in seconds; end - start when none was set.
     */
    public int getDuration() {
        return duration > 0 ? duration : Math.max(0, end - start);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public List<Original> getOriginal() {
        return original;
    }

    public void setOriginal(List<Original> original) {
        this.original = original;
        stampOriginals();
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    @JSONField(serialize = false)
    public int getCoverUrlLoadStatus() {
        return coverUrlLoadStatus;
    }

    @JSONField(deserialize = false)
    public void setCoverUrlLoadStatus(int coverUrlLoadStatus) {
        this.coverUrlLoadStatus = coverUrlLoadStatus;
    }

    /**
     * Clips in playing order (by start_index); a new list, the group keeps its own.
     */
    public List<Original> fullSortOriginals() {
        List<Original> list = new ArrayList<>();
        if (original != null) {
            for (Original item : original) {
                if (item != null) {
                    list.add(item);
                }
            }
        }
        Collections.sort(list, new Comparator<Original>() {
            @Override
            public int compare(Original o1, Original o2) {
                int c = Integer.compare(o1.getStartTimestamp(), o2.getStartTimestamp());
                return c != 0 ? c : Integer.compare(o1.getStart_index(), o2.getStart_index());
            }
        });
        return list;
    }

    /**
     * Keys of all clips, in stored order.
     */
    @JSONField(serialize = false)
    public List<String> getAllOriginalKeys() {
        List<String> keys = new ArrayList<>();
        if (original != null) {
            for (Original item : original) {
                if (item != null && item.getKey() != null) {
                    keys.add(item.getKey());
                }
            }
        }
        return keys;
    }

    /**
     * Key of the earliest clip, or null without clips.
     */
    @JSONField(serialize = false)
    public String getFirstOriginalKey() {
        List<Original> sorted = fullSortOriginals();
        return sorted.isEmpty() ? null : sorted.get(0).getKey();
    }

    /**
     * Unix time in seconds at which the group starts.
     */
    @JSONField(serialize = false)
    public int getStartTimestamp() {
        return (int) (dayStartMillis(date) / 1000L) + start;
    }

    /**
     * Unix time in seconds at which the latest clip starts; the group start without clips.
     */
    @JSONField(serialize = false)
    public int getLastStartTimestamp() {
        List<Original> sorted = fullSortOriginals();
        return sorted.isEmpty() ? getStartTimestamp() : sorted.get(sorted.size() - 1).getStartTimestamp();
    }

    /**
     * "HH:mm:ss-HH:mm:ss" of start and end.
     */
    @JSONField(serialize = false)
    public String getStartAndEndTime() {
        return secondsOfDay(start) + "-" + secondsOfDay(end);
    }

    private void stampOriginals() {
        if (original != null) {
            for (Original item : original) {
                if (item != null) {
                    item.setDate(date);
                }
            }
        }
    }

    private static String secondsOfDay(int seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /**
     * 00:00 of the day named by date ("yyyy-MM-dd", or a unix time in seconds or milliseconds); 0
     * when it cannot be read.
     */
    static long dayStartMillis(String date) {
        if (date == null || date.length() == 0) {
            return 0;
        }
        Calendar calendar = Calendar.getInstance();
        String text = date.trim();
        if (text.matches("\\d{4}-\\d{1,2}-\\d{1,2}.*")) {
            String[] parts = text.substring(0, text.indexOf(' ') > 0 ? text.indexOf(' ') : text.length()).split("-");
            calendar.clear();
            calendar.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
            return calendar.getTimeInMillis();
        }
        try {
            long value = Long.parseLong(text);
            calendar.setTime(new Date(text.length() <= 10 ? value * 1000L : value));
        } catch (NumberFormatException e) {
            return 0;
        }
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    @Override
    public int compareTo(@NonNull GroupVideoInfo o) {
        int c = Integer.compare(getStartTimestamp(), o.getStartTimestamp());
        return c != 0 ? c : Integer.compare(start, o.start);
    }

    @Override
    public String toString() {
        return "GroupVideoInfo{uid='" + uid + "', date='" + date + "', start=" + start + ", end=" + end
                + ", duration=" + duration + ", original=" + original + ", coverUrl='" + coverUrl + "'}";
    }

    /**
     * One recorded clip. start_index and end_index are seconds of the day; key names the stored
     * file, and its text after the last "_" is the clip length in seconds.
     */
    public static class Original implements Serializable {
        private String key;
        private String type;
        private String hour;
        private int start_index;
        private int end_index;
        private String eventMark;
        private String videoUrl;
        private String videoType;
        private String date;
        private File videoFile;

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

        public String getEventMark() {
            return eventMark;
        }

        public void setEventMark(String eventMark) {
            this.eventMark = eventMark;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public String getVideoType() {
            return videoType;
        }

        public void setVideoType(String videoType) {
            this.videoType = videoType;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        @JSONField(serialize = false)
        public File getVideoFile() {
            return videoFile;
        }

        @JSONField(deserialize = false)
        public void setVideoFile(File videoFile) {
            this.videoFile = videoFile;
        }

        /**
         * Unix time in seconds at which the clip starts.
         */
        @JSONField(serialize = false)
        public int getStartTimestamp() {
            return (int) (dayStartMillis(date) / 1000L) + start_index;
        }

        @Override
        public String toString() {
            return "Original{key='" + key + "', type='" + type + "', hour='" + hour + "', start_index=" + start_index
                    + ", end_index=" + end_index + ", videoType='" + videoType + "', videoFile=" + videoFile + '}';
        }
    }
}
