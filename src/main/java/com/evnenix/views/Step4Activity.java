/*
 * Shows booking step 4 as two swipeable tabs, pickup first and walk-in second, under a toolbar
 * whose up arrow closes the screen. When the activity is created it sends one network event
 * through AppEventsController and keeps no result itself.
 */
package com.evnenix.views;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.evnenix.R;
import com.evnenix.constants.NetworkEvents;
import com.evnenix.controllers.AppEventsController;
import com.evnenix.fragments.fragment_step4_pickup;
import com.evnenix.fragments.fragment_step4_walkin;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Booking step 4: the pickup and walk-in fragments as two tabs. The booking count (event 15) is
 * asked for here; fragment_step4_pickup handles its result.
 */
public class Step4Activity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to the views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step4);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ViewPager pager = (ViewPager) findViewById(R.id.step4_pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // getItem runs only when the FragmentManager holds no fragment for that position
                // yet, so it must return a new instance each time.
                return position == 0 ? new fragment_step4_pickup() : new fragment_step4_walkin();
            }

            @Override
            public int getCount() {
                // Must match the positions that getItem and getPageTitle handle: 0 is pickup,
                // anything else is walk-in.
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.step4_tab_pickup : R.string.step4_tab_walkin);
            }
        });
        TabLayout tabs = (TabLayout) findViewById(R.id.step4_tabs);
        // Builds one tab per page, taking the labels from getPageTitle.
        tabs.setupWithViewPager(pager);

        // Sent with no data and this activity as context. It is sent again each time onCreate
        // runs, for example after a rotation recreates the activity.
        AppEventsController.getInstance().handleEvent(NetworkEvents.EVENT_ID_BOOKING_COUNT, null, this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up only finishes, which returns to whatever screen launched this one.
        finish();
        return true;
    }
}
