/*
 * Abstract activity whose content is an ItemSeletActivityView. The view is set up with the
 * subclass's selected index and item list, and this activity is registered as its callback. The
 * back callback finishes the activity, and subContent does nothing.
 */
package vstc.CSAIR.mk;

import android.view.View;

import vstc.device.smart.able.IItemSeletActivityView;
import vstc.device.smart.able.ItemSeletActivityView;

public abstract class ItemSeletActivity extends AbsBaseActivity implements IItemSeletActivityView.IItemSeletActivityViewCallBack{
     protected IItemSeletActivityView view;

    //返回当前选项的下标

    protected abstract int initSelectPosition();

    //返回当前界面新增的选项列表
    protected abstract String[] initItemData();
    @Override
    protected View initActivity() {
        view = new ItemSeletActivityView(this);
        view.setSelectId(initSelectPosition());
        view.setSelectData(initItemData());
        view.setIItemSeletActivityViewCallBack(this);
        return (View)view;
    }

    @Override
    public void backAcitity() {
        finish();
    }

    @Override
    public void subContent() {}

}
