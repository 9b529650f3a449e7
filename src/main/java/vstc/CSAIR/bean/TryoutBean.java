package vstc.CSAIR.bean;

/**
 * The server's answer whether a camera is in a free trial of an AI service, and when the trial
 * ends.
 */
public class TryoutBean {

    private boolean isTryout;
    private InfoBean info;

    public boolean isIsTryout() {
        return isTryout;
    }

    public void setIsTryout(boolean isTryout) {
        this.isTryout = isTryout;
    }

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    /**
     * The trial: isExpiration is "0" while it runs; expirationTime is the end shown to the user.
     */
    public static class InfoBean {

        private String isExpiration;
        private String expirationTime;

        public String getIsExpiration() {
            return isExpiration;
        }

        public void setIsExpiration(String isExpiration) {
            this.isExpiration = isExpiration;
        }

        public String getExpirationTime() {
            return expirationTime;
        }

        public void setExpirationTime(String expirationTime) {
            this.expirationTime = expirationTime;
        }
    }
}
