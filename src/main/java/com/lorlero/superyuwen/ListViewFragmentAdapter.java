/*
 * Gives a ViewPager a fixed list of fragments by position. The list's order is the page order, and
 * getItem returns the stored instance instead of building a new one.
 */
package com.lorlero.superyuwen;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class ListViewFragmentAdapter extends FragmentPagerAdapter {


    private FragmentManager fragmentManager;
    private List<Fragment> fragments;

    public ListViewFragmentAdapter(FragmentManager fm, List<Fragment> frags) {
        super(fm);
        this.fragmentManager = fm;
        this.fragments = frags;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when its FragmentManager does not already hold a
        // fragment for the position.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

}
