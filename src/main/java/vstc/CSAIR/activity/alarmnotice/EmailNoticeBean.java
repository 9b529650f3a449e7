package vstc.CSAIR.activity.alarmnotice;

/**
 * An address that gets alarm e-mails: the address and whether it is checked ("1") or still waits
 * for its confirmation.
 */
public class EmailNoticeBean {

    public String email;
    public String status;

    public EmailNoticeBean() {
    }

    public EmailNoticeBean(String email, String status) {
        this.email = email;
        this.status = status;
    }
}
