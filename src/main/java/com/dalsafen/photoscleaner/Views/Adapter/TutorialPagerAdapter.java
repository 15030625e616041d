/*
 * Supplies a fixed number of tutorial pages, each a Tutorial_Fragment built from its page index.
 * Whenever the pager instantiates a page, the adapter records the tag the FragmentManager gave
 * that fragment. getFragment later uses that tag to look up the live instance.
 */
package com.dalsafen.photoscleaner.Views.Adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dalsafen.photoscleaner.Views.Fragments.Tutorial_Fragment;

import java.util.HashMap;
import java.util.Map;

public class TutorialPagerAdapter extends FragmentPagerAdapter {
    /**
     * getCount reads this static field on every call, so changing it changes the page count for
     * all instances.
     */
    public static int NUM_ITEMS = 5;
    public FragmentManager mFragmentManager;
    public Map<Integer, String> mFragmentTags;

    public TutorialPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        mFragmentManager=fragmentManager;
        mFragmentTags = new HashMap<Integer, String>();
    }

    // Returns total number of pages
    @Override
    public int getCount() {
        return NUM_ITEMS;
    }

    // Returns the fragment to display for that page
    @Override
    public Fragment getItem(int position) {
        return Tutorial_Fragment.newInstance(position);
    }

    // Returns the page title
    @Override
    public CharSequence getPageTitle(int position) {
        return "Page " + position;
    }

    public Fragment getFragment(int position) {
        // Returns null for a page that has not been instantiated yet.
        String tag = mFragmentTags.get(position);
        if (tag == null)
            return null;
        return mFragmentManager.findFragmentByTag(tag);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may return a fragment the FragmentManager already holds instead of
        // calling getItem, so recording the tag here covers both new and reused fragments.
        Object obj = super.instantiateItem(container, position);
        if (obj instanceof Fragment) {
            // record the fragment tag here.
            Fragment f = (Fragment) obj;
            String tag = f.getTag();
            mFragmentTags.put(position, tag);
        }
        return obj;
    }
}
