/*
 * Is the manufacturer-and-model step of a booking flow. A horizontally paged gallery, fed from the
 * shared LocalModel's manufacturer map, shows manufacturers with neighbouring pages peeking in,
 * and left and right buttons step through them. onPageSelected maps a pager position to a
 * manufacturer, records its id and logo in the NewBooking singleton, and rebuilds the model list
 * for it. Tapping a model stores its id and name in NewBooking and opens Step3Activity.
 */
package com.evnenix.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;

import com.evnenix.R;
import com.evnenix.controllers.AppEventsController;
import com.evnenix.dataobjects.Manufacturer;
import com.evnenix.dataobjects.Models;
import com.evnenix.dataobjects.NewBooking;
import com.evnenix.fragments.GalleryMfgPagerAdapter;
import com.evnenix.models.LocalModel;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Step2Activity extends AppCompatActivity {
    public static final float DIFF_SCALE = 0.29999995f;
    public static final float BIG_SCALE = 0.90f;
    public static final float LOWER_VIS = 0.5f;
    public static final float SMALL_SCALE = BIG_SCALE - DIFF_SCALE;
    /**
     * Not final, while FIRST_PAGE is computed once at class load from PAGES * LOOPS / 2 = 9 * 1 /
     * 2 = 4 with integer division; later changes to PAGES do not update it.
     */
    public static int PAGES = 9;
    public static int LOOPS = 1;
    public static int FIRST_PAGE = PAGES * LOOPS / 2;

    private LocalModel localModel;
    private String jsonDataString;
    public ViewPager manufacturerPager;
    private GalleryMfgPagerAdapter galleryMfgPagerAdapter;
    private ArrayMap<String, Integer> mfgIcon = new ArrayMap<>();
    private Manufacturer manufacturer = new Manufacturer();
    private NewBooking newBooking;
    public ImageButton leftNav, rightNav;

    // Holds the selected models for the selected manufacturer
    private ArrayMap<String, Models> selectedModels;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its font attributes apply to this screen's
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step2);
        /**
         * Setting up the toolbar.
         */
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        /**
         * Initializing variables.
         */
        localModel = AppEventsController.getInstance().getModelFacade().getLocalModel();
        newBooking = NewBooking.getInstance();
        manufacturerPager = (ViewPager) findViewById(R.id.manufacturer_images);
        leftNav = (ImageButton) findViewById(R.id.left_nav);
        rightNav = (ImageButton) findViewById(R.id.right_nav);
        galleryMfgPagerAdapter = new GalleryMfgPagerAdapter(this, getSupportFragmentManager());
        // The adapter gets the same manufacturer map that onPageSelected indexes, so page
        // positions line up with the map's order.
        galleryMfgPagerAdapter.setManufacturerArrayMap(localModel.getMyManufacturerArrayMap());

        // Set Manufacturer ViewPager
        manufacturerPager.setAdapter(galleryMfgPagerAdapter);
        // The adapter itself listens for page changes.
        manufacturerPager.addOnPageChangeListener(galleryMfgPagerAdapter);
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        // Keeps three pages on each side of the current one alive, so peeking neighbours are
        // already built.
        manufacturerPager.setOffscreenPageLimit(3);
        Double margin = width / 1.9;
        // A negative margin makes pages overlap; for a 1080-pixel-wide screen, 1080 / 1.9 =
        // 568.42, so the margin is -568 pixels.
        manufacturerPager.setPageMargin(-margin.intValue());
        // Opens on page 9 / 2 = 4.
        manufacturerPager.setCurrentItem(PAGES / 2);
        // setup custom listeners for left and right nav buttons
        leftNav.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int tab = manufacturerPager.getCurrentItem();
                // At page 0, the button re-selects page 0 and stays there.
                if (tab > 0) {
                    tab--;
                    manufacturerPager.setCurrentItem(tab);
                } else if (tab == 0) {
                    manufacturerPager.setCurrentItem(tab);
                }
            }
        });

        rightNav.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int tab = manufacturerPager.getCurrentItem();
                // No upper bound check here; ViewPager clamps an index past the last page to the
                // last page.
                tab++;
                manufacturerPager.setCurrentItem(tab);
            }
        });

    }


    public void onPageSelected(int position) {
        // position is used as an index into the manufacturer map with keyAt, so it must be below
        // the map's size.
        String key = localModel.getMyManufacturerArrayMap().keyAt(position);
        Manufacturer manufacturer = localModel.getMyManufacturerArrayMap().get(key);
        selectedModels = localModel.getRespectiveModels(manufacturer.getManufacturerid());
        newBooking.setManufacturerLogo(manufacturer.getLogo());
        newBooking.setManufacturerId(manufacturer.getManufacturerid());

        ArrayList<String> modelsArray = new ArrayList<>();
        // The list follows the key order of the ArrayMap returned for this manufacturer, and each
        // call replaces the previous adapter and listener.
        modelsArray.addAll(selectedModels.keySet());
        ListView list_models = (ListView) findViewById(R.id.list_models);
        ArrayAdapter<String> modelsAdapter = new ArrayAdapter<>(this, R.layout.model_listview_item, modelsArray);
        list_models.setAdapter(modelsAdapter);
        list_models.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent screenChangeIntent;
                screenChangeIntent = new Intent(Step2Activity.this, Step3Activity.class);
                String name = modelsArray.get(position);
                // selectedModels is read when the tap happens, and it matches this list because
                // both are replaced together on each page change.
                newBooking.setModelId(selectedModels.get(name).getId());
                newBooking.setModelName(name);
                startActivity(screenChangeIntent);
            }
        });
    }
}
