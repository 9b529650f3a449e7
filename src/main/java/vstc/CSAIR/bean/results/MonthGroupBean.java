/*
 * Groups three string lists, month1 to month3, taken in that order by the constructor. The lists
 * are stored by reference, so a caller's later edits show through the getters. Null lists are kept
 * as given.
 */
package vstc.CSAIR.bean.results;

import java.util.List;

public class MonthGroupBean {
    private List<String> month1;
    private List<String> month2;
    private List<String> month3;

    public MonthGroupBean(List<String> month1, List<String> month2, List<String> month3) {
        this.month1 = month1;
        this.month2 = month2;
        this.month3 = month3;
    }

    public List<String> getMonth1() {
        return month1;
    }

    public void setMonth1(List<String> month1) {
        this.month1 = month1;
    }

    public List<String> getMonth2() {
        return month2;
    }

    public void setMonth2(List<String> month2) {
        this.month2 = month2;
    }

    public List<String> getMonth3() {
        return month3;
    }

    public void setMonth3(List<String> month3) {
        this.month3 = month3;
    }
}
