/*
 * Serves a fixed list of prepared views as ViewPager pages, using each view itself as the page's
 * key object, which is why isViewFromObject compares by identity.
 */
package vstc.CSAIR.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class IpcOpenPagerAdapter extends PagerAdapter {
	private List<View>mListViews=null;

	public IpcOpenPagerAdapter(List<View>mListViews) { //构造方法，参数是我们的页卡，这样比较方便。
		this.mListViews = mListViews;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {   //删除页卡
		container.removeView(mListViews.get(position));//删除页卡
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {  //这个方法用来实例化页卡
		container.addView(mListViews.get(position), 0);//添加页卡
		// Returning the view itself makes it the object later handed to destroyItem and
		// isViewFromObject.
		return mListViews.get(position);
	}

	@Override
	public int getCount() {
		return  mListViews.size();//返回页卡的数量
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0==arg1;
	}
}
