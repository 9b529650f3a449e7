package com.syretro.sortlistview;

/**
 * One entry of a letter-sorted list (name, sort letter, and for model search the library number
 * and maker); the same entry as the smart-home module's.
 */
public class SortModel extends vstc.device.smart.widgets.SortModel {
}
