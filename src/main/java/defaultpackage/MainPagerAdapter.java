package defaultpackage;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/** The home screen's pages; the list is shared with MainActivity, which adds pages to it. */
public class MainPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public MainPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Pages added to the shared list show only after notifyDataSetChanged on this adapter.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
