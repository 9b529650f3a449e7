/*
 * Callbacks a host implements for TakePanView: control toggles, one-based preset numbers to set or
 * delete, a picture path lookup per slot, the zero-based privacy watch slot, and the laser state.
 */
package vstc.CSAIR.mk.cameraplay.view;

public interface TakePanViewCallBack {
    /**
     * 水平巡航
     */
    public void panHorizontalCruise(boolean isChecked);

    /**
     * 垂直巡航
     */
    public void panVerticalCruise(boolean isChecked);

    /**
     * 重置巡航
     */
    public void panRresetCruise(boolean isChecked);

    /**
     * 重置预设点设置
     */
    public void panSetResetCruise(int setPPoint);

    /**
     * 重置预设点删除
     */
    public void panDeletResetCruise(int deletePPoint);

    /**
     * 隐私开关
     */
    public void privacy(boolean isPrivacy);

    public String getPresetBitmapFilePath(int position);

    public void cancelDismiss();

    public void setWatchPosition(int presetIndex);

    public void setLaserState(boolean open);
}
