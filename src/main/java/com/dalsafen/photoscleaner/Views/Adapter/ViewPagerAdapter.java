/*
 * Shows one page per CustomPagerEnum constant. Each page inflates that constant's layout into the
 * pager container, and the page is removed from the container when destroyed. The inflated view
 * itself serves as the page key, which is why isViewFromObject compares by identity.
 */
package com.dalsafen.photoscleaner.Views.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.dalsafen.photoscleaner.R;

/**
 * Implementation of PagerAdapter that instantiates and destroys different layouts.
 */
public class ViewPagerAdapter extends PagerAdapter {
    public Context mContext;
    public LayoutInflater inflater;

    public ViewPagerAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The position indexes the enum constants directly, so it must stay below getCount(),
        // which is 2.
        CustomPagerEnum customPagerEnum = CustomPagerEnum.values()[position];
        // attachToRoot is false so the view can be added explicitly on the next line and returned
        // as the key.
        ViewGroup layout = (ViewGroup) inflater.inflate(CustomPagerEnum.getLayoutResId(customPagerEnum), container, false);
        container.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return CustomPagerEnum.values().length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // The title is just the page index, e.g. "1" for the second page.
        return "" + position;
    }


    /**
     * Pages and the layouts they show
     */
    public enum CustomPagerEnum {

        /**
         * The order of the constants sets the page order.
         */
        FirstPage(R.layout.pager_image_placer1),
        SecondPage(R.layout.pager_image_placer2);

        public int mLayoutResId;

        CustomPagerEnum(int layoutResId) {
            mLayoutResId = layoutResId;
        }

        public static int getLayoutResId(CustomPagerEnum customPagerEnum) {
            return customPagerEnum.mLayoutResId;
        }


    }
}
