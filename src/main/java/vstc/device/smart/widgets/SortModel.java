/*
 * Holds one entry for a letter-sorted list: its display name, index letter, factory name and
 * standard-library model number, plus flags for model search, search-match support and visibility.
 * Each field is a plain value with a getter and setter and no checks, so strings stay null and
 * flags stay false until they are set. Callers read sortLetters to group and order entries and use
 * the flags to decide how the entry takes part in search.
 */
package vstc.device.smart.widgets;

public class SortModel {

    private String name;   //显示的数据
    private boolean isModel;
    private boolean isShow;
    private boolean isSupport;
    private String sortLetters;  //显示数据拼音的首字母
    private String libNumber;
    private String factoryName;

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        this.isShow = show;
    }

    public String getFactoryName() {
        return factoryName;
    }

    public void setFactoryName(String factoryName) {
        this.factoryName = factoryName;
    }

    /**
     * 取是否为型号搜索
     */
    public boolean isModel() {
        return isModel;
    }

    public void setModel(boolean model) {
        isModel = model;
    }

    /**
     * 是否支持搜索匹配
     */
    public boolean isSupport() {
        return isSupport;
    }

    public void setSupport(boolean support) {
        isSupport = support;
    }

    /**
     * 获取名称
     * @return 名称
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    /**
     * 取标准库-设备型号
     */
    public String getLibNumber() {
        return libNumber;
    }

    public void setLibNumber(String libNumber) {
        this.libNumber = libNumber;
    }

}
