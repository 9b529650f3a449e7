package vstc.CSAIR.bean;

/**
 * One language in the language list: its shown name, its short code and whether it is chosen.
 */
public class LanInfo {

    private String name;
    private String shortForName;
    private boolean choose;

    public LanInfo(String name, String shortForName, boolean choose) {
        this.name = name;
        this.shortForName = shortForName;
        this.choose = choose;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShortForName() {
        return shortForName;
    }

    public void setShortForName(String shortForName) {
        this.shortForName = shortForName;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
