package vstc.CSAIR.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The home screen's pages (messages, cameras, mine), one fragment per page in list order.
 */
public class MenuAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragList;

    public MenuAdapter(FragmentManager fm, List<Fragment> fragList) {
        super(fm);
        this.fragList = fragList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragList.get(position);
    }

    @Override
    public int getCount() {
        return fragList == null ? 0 : fragList.size();
    }
}
