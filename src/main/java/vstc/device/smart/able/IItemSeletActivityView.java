/*
 * Contract for a view that shows a list of strings with one checked row, a title and an optional
 * right-hand button. It reports row taps, back presses and button presses through its nested
 * callback.
 */
package vstc.device.smart.able;

public interface IItemSeletActivityView {

	/**
	 * 设置显示Item列表
	 * @param data
	 */
	public void setSelectData(String[] data);
	/**
	 * 获取选中的Item
	 * @return
	 */
	public int getSelectItem();
	/**
	 * 设置标题
	 * @param title
	 */
	public void setTitle(String title);
	
	/**
	 * 设置右上角按钮文字
	 */
	public void setSubBtn(String text);
	
	
	public void setIItemSeletActivityViewCallBack(IItemSeletActivityViewCallBack mCallBack);
	
	public void setSelectId(int position);
	
	interface IItemSeletActivityViewCallBack
	{
		public void selectItem(int position);
		public void backAcitity();
		public void subContent();
	}
	
}
