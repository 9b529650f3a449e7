/*
 * Callbacks a host implements for TakePresetView. Preset numbers are the "index" values from the
 * maps passed to show() or update().
 */
package vstc.CSAIR.mk.cameraplay.view;

public interface TakePresetViewCallBack {

    /**
     * 重置巡航
     */
    public void presetRresetCruise(boolean isChecked);

    /**
     * 重置预设点设置
     */
    public void presetSetResetCruise(int setPPoint);

    /**
     * 重置预设点删除
     */
    public void presetDeletResetCruise(int deletePPoint);


    public void cancelPreset();
}
