/*
 * An abstract screen that shows a list of items with one of them selected, and reports what the
 * user does back to itself. Subclasses supply the item labels and the starting position. The
 * screen wires these into an ItemSeletActivityView and registers itself as that view's callback.
 */
package vstc.device.smart.activity.smoke;

import android.view.View;

import vstc.device.smart.able.IItemSeletActivityView;
import vstc.device.smart.able.ItemSeletActivityView;
import vstc.device.smart.activity.SmartAbsBaseActivity;

public abstract class SmartSmokeItemSeletActivity extends SmartAbsBaseActivity implements IItemSeletActivityView.IItemSeletActivityViewCallBack{
	protected  IItemSeletActivityView view;
	@Override
	protected View initActivity() {
		// Both abstract hooks run here, inside initActivity, so subclasses must have any state
		// they need ready before calling super.initActivity.
		view=new ItemSeletActivityView(this);
		view.setSelectId(initSelectPosition());
		view.setSelectData(initItemData());
		view.setIItemSeletActivityViewCallBack(this);
		// The cast relies on ItemSeletActivityView being an Android View as well as an
		// IItemSeletActivityView.
		return (View) view;
	}
	@Override
	public void backAcitity() {
		SmartSmokeItemSeletActivity.this.finish();
	}
	@Override
	public void subContent() {
	}
	protected abstract String[] initItemData();
	protected abstract int initSelectPosition();
}
