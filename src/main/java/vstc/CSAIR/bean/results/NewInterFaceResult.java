/*
 * Wraps a list of RsNewsSummary with an isChange flag; the constructor sets both and setters can
 * replace them.
 */
package vstc.CSAIR.bean.results;

import java.util.List;

public class NewInterFaceResult {
    private List<RsNewsSummary> newsSummaries;
    private boolean isChange;

    /**
     * The list is stored by reference; a null list is kept as is, and toString then prints
     * "newsSummaries=null".
     */
    public NewInterFaceResult(List<RsNewsSummary> newsSummaries, boolean isChange) {
        this.newsSummaries = newsSummaries;
        this.isChange = isChange;
    }

    public List<RsNewsSummary> getNewsSummaries() {
        return newsSummaries;
    }

    public void setNewsSummaries(List<RsNewsSummary> newsSummaries) {
        this.newsSummaries = newsSummaries;
    }

    public boolean isChange() {
        return isChange;
    }

    public void setChange(boolean change) {
        isChange = change;
    }

    /**
     * The list prints through its own toString, which shows each RsNewsSummary's toString.
     */
    @Override
    public String toString() {
        return "NewInterFaceResult{" +
                "newsSummaries=" + newsSummaries +
                ", isChange=" + isChange +
                '}';
    }
}
