package com.syretro.sortlistview;

/**
 * Orders entries by sort letter, "@" first and "#" last.
 */
public class PinyinComparator extends vstc.device.smart.widgets.PinyinComparator {
}
