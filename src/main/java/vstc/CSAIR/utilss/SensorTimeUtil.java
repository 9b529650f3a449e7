package vstc.CSAIR.utilss;

/**
 * Times of a camera's sensor and remote timers.
 */
public class SensorTimeUtil {

    /**
     * Minutes since midnight of a time of day: 8:30 gives 510.
     */
    public static int getPassMinutes(Integer hour, Integer minute) {
        return hour * 60 + minute;
    }
}
