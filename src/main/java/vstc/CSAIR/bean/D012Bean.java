package vstc.CSAIR.bean;

/**
 * The server's answer whether a paid AI service (leave or cry detection) is open for a camera.
 */
public class D012Bean {

    private boolean isOpen;

    public boolean isIsOpen() {
        return isOpen;
    }

    public void setIsOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }
}
