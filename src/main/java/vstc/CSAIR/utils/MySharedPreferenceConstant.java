/*
 * String keys and values for the shared preferences that store whether the device list is shown in
 * big or small view.
 */
package vstc.CSAIR.utils;

public class MySharedPreferenceConstant {

	/**
	 * 设备列表视图模式
	 */
	public static final String MENU_INDEX_VIEW_MODE = "listtype";
	/**
	 * 设备列表类型
	 */
	public static final String MENU_INDEX_LIST_TYPE = "type";
	/**
	 * 设备列表视图大图模式
	 */
	public static final String MENU_INDEX_LIST_TYPE_BIG = "big";
	/**
	 * 设备列表视图小图模式
	 */
	public static final String MENU_INDEX_LIST_TYPE_SMALL = "small";
}
