package cn.dralenex.timeruler.bean;

/**
 * Tick spacing of the time ruler, from coarse to fine: hours, minutes, seconds.
 */
public enum ScaleMode {
    KEY_HOUSE,
    KEY_MINUTE,
    KEY_SECOND
}
