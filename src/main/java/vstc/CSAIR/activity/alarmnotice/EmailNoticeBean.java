package vstc.CSAIR.activity.alarmnotice;

/** SKELETON */
public class EmailNoticeBean {
}
