package vstc.CSAIR.bean;

/**
 * A timer of a camera's remote control, as the camera lists it in JSON: its index, name, the
 * command it sends, when it starts and how it repeats.
 */
public class RziTimeBean {

    private int index;
    private String name;
    private String cmd;
    private int enable;
    private int timetype;
    private int timevalue;
    private int timestart;
    private int devtype;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public int getTimetype() {
        return timetype;
    }

    public void setTimetype(int timetype) {
        this.timetype = timetype;
    }

    public int getTimevalue() {
        return timevalue;
    }

    public void setTimevalue(int timevalue) {
        this.timevalue = timevalue;
    }

    public int getTimestart() {
        return timestart;
    }

    public void setTimestart(int timestart) {
        this.timestart = timestart;
    }

    public int getDevtype() {
        return devtype;
    }

    public void setDevtype(int devtype) {
        this.devtype = devtype;
    }
}
