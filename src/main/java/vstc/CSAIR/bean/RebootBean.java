package vstc.CSAIR.bean;

/**
 * The reboot countdown shown on a camera cell: count is the seconds gone since the reboot.
 */
public class RebootBean {

    public int count;
}
