package vstc.CSAIR.mvp.base;

/**
 * What every MVP screen can show on its presenter's behalf.
 */
public interface BaseMvpView {

    /**
     * 显示loading
     */
    void showLoding(String msg);

    /**
     * 隐藏loading
     */
    void hideLoding();

    /**
     * 显示信息
     */
    void showMsg(String msg);
}
