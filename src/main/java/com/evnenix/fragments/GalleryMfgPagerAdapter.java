/*
 * Feeds manufacturer pages to a ViewPager and resizes them as the user swipes. getItem builds a
 * GalleryFragment for each page and wraps the position, so a short list of manufacturers repeats
 * across many pages. onPageScrolled finds the current and next pages' root layouts by fragment tag
 * and scales them by the scroll offset, and selected positions are passed back to Step2Activity.
 * setManufacturerArrayMap must be called before the pager asks for any item.
 */
package com.evnenix.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;

import com.evnenix.R;
import com.evnenix.controllers.AppEventsController;
import com.evnenix.dataobjects.Manufacturer;
import com.evnenix.models.LocalModel;
import com.evnenix.views.Step2Activity;

public class GalleryMfgPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

    private GalleryLinearLayout cur = null;
    private GalleryLinearLayout next = null;
    private Step2Activity context;
    private FragmentManager fm;
    private float scale;
    /**
     * Entries are read by index with keyAt, so page order follows the map's index order.
     */
    private ArrayMap<String, Manufacturer> manufacturerArrayMap;
    private LocalModel localModel;

    public GalleryMfgPagerAdapter(Step2Activity context, FragmentManager fm) {
        super(fm);
        this.localModel = AppEventsController.getInstance().getModelFacade().getLocalModel();
        this.fm = fm;
        this.context = context;
    }

    public void setManufacturerArrayMap(ArrayMap<String, Manufacturer> manufacturerArrayMap) {
        this.manufacturerArrayMap = manufacturerArrayMap;
    }

    @Override
    public Fragment getItem(int position) {
        // the first page starts enlarged, all others start small
            if (position == Step2Activity.FIRST_PAGE)
                scale = Step2Activity.BIG_SCALE;
            else
                scale = Step2Activity.SMALL_SCALE;
        // The scale is picked from the unwrapped position, so only the exact FIRST_PAGE starts
        // big. Wrapping then maps positions onto map entries: with PAGES of 5, for example,
        // position 7 uses entry 2.
        position = position % Step2Activity.PAGES;

        String key = manufacturerArrayMap.keyAt(position);
        GalleryFragment fm = (GalleryFragment) GalleryFragment.newInstance(context, position, scale);
        fm.loadimage(manufacturerArrayMap.get(key));

        return fm;
    }

    @Override
    public int getCount() {
        // PAGES repeated LOOPS times gives the total page count, which lets the modulo in getItem
        // cycle through the list.
        return Step2Activity.PAGES * Step2Activity.LOOPS;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        // With an offset of 0.5, the current page becomes BIG_SCALE minus half of DIFF_SCALE, and
        // the next page becomes SMALL_SCALE plus half of it.
        if (positionOffset >= 0f && positionOffset <= 1f) {
            cur = getRootView(position);

            // shrink the current page and grow the next one while scrolling
            cur.setScaleBoth(Step2Activity.BIG_SCALE
                    - Step2Activity.DIFF_SCALE * positionOffset);

            // The next page is resized only while there is a page after position.
            if (position < getCount() - 1) {
                next = getRootView(position + 1);
                next.setScaleBoth(Step2Activity.SMALL_SCALE
                        + Step2Activity.DIFF_SCALE * positionOffset);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        context.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Assumes the fragment at that position has been added and has a view; otherwise the chained
     * calls throw NullPointerException.
     */
    private GalleryLinearLayout getRootView(int position)
    {
        return (GalleryLinearLayout)fm.findFragmentByTag(getFragmentTag(position))
                .getView().findViewById(R.id.root);
    }

    // tag under which FragmentPagerAdapter stores its fragments
    private String getFragmentTag(int position)
    {
        return "android:switcher:" + context.manufacturerPager.getId() + ":" + position;
    }

}
