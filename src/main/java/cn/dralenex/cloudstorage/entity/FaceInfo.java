/*
 * Holds one face event as plain strings: the raw payload, a cover, the date as unix time text, a
 * display time, and a read flag. compareTo parses date as a long and orders descending. Null or
 * non-numeric text counts as 0, so such events sort after any positive time.
 */
package cn.dralenex.cloudstorage.entity;

import android.support.annotation.NonNull;

/**
 * One face event from the push log search. payload is the event's JSON (see PayLoad); date is its
 * unix time as text. Events sort newest first.
 */
public class FaceInfo implements BaseEntity, Comparable<FaceInfo> {

    private String payload;
    private String cover;
    private String date;
    private String time;
    private boolean read;

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    @Override
    public int compareTo(@NonNull FaceInfo o) {
        // Arguments are swapped to order larger times first; "200" sorts before "100".
        return Long.compare(number(o.date), number(date));
    }

    private static long number(String text) {
        try {
            // trim allows surrounding spaces; empty or non-numeric text makes parseLong throw,
            // which the catch turns into 0.
            return text == null ? 0 : Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public String toString() {
        return "FaceInfo{date='" + date + "', time='" + time + "', cover='" + cover + "', read=" + read + '}';
    }
}
