/*
 * Drives the home screen under Robolectric along four paths: guest entry through the launch
 * screen's skip button, a signed-in greeting with the catalogue and today's slots loaded from
 * TestBackend, the screens opened by each tile and drawer item, and logout leading to a guest home
 * and a splash that routes to the launch screen. Each test starts with TestBackend obtained and
 * the AppEventsController singleton cleared, so the controller is rebuilt for that test. Sign-in
 * is simulated by writing the CurrentUser name and the same preference flags the app reads. This
 * must happen before the activity is created.
 */
package com.evnenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.TextView;

import com.evnenix.controllers.AppEventsController;
import com.evnenix.dataobjects.CurrentUser;
import com.evnenix.models.LocalModel;
import com.evnenix.utilities.GenericUtils;
import com.evnenix.views.HomeActivity;
import com.evnenix.views.LaunchActivity;
import com.evnenix.views.LocateUsActivity;
import com.evnenix.views.ManualLoginActivity;
import com.evnenix.views.SplashActivity;
import com.evnenix.views.Step2Activity;
import com.evnenix.views.Step3Activity;
import com.evnenix.dataobjects.NewBooking;
import com.evnenix.views.TrackYourServiceActivity;
import com.evnenix.views.WarrantyClaimActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The home screen, reached as a guest by skipping sign-in or as a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Application context shared by the helpers. Preferences written through it are the same files
     * the activities open by name.
     */
    private final Context mApp = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Obtains the shared TestBackend first, so it is in place before the controller below is
        // rebuilt.
        TestBackend.get();
        // Clearing the static controller makes the next getInstance build a fresh one. Models and
        // cached data from an earlier test then cannot leak into this one.
        AppEventsController.appController = null;
    }

    /**
     * Call before building HomeActivity, because the tests expect the screen to pick up these
     * values when it is set up. commit() returns only after the write, so the flags are stored
     * before the next line runs.
     */
    private void signIn(String firstname) {
        CurrentUser.getInstance().setmFirstname(firstname);
        mApp.getSharedPreferences("LoginPrefName", 0).edit().putBoolean("LoginStatus", true).commit();
        mApp.getSharedPreferences("RegPrefName", 0).edit().putBoolean("registrationstatus", true).commit();
    }

    private static String text(HomeActivity home, int id) {
        // Throws ClassCastException if the id is not a TextView.
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private static String header(HomeActivity home) {
        // Reads the name from the first drawer header view. Index 0 assumes the drawer has a
        // header.
        NavigationView nav = home.findViewById(R.id.nav_view);
        return ((TextView) nav.getHeaderView(0).findViewById(R.id.username)).getText().toString();
    }

    private static boolean logoutShown(HomeActivity home) {
        // False for guests and true once signed in; the tests use it to tell the two states apart.
        return ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_logout).isVisible();
    }

    private static String opened(HomeActivity home) {
        // Pops the next intent from the shadow's started-activity queue. Each call consumes one,
        // so calling it right after each click pairs clicks with screens in order. It throws if
        // nothing was started.
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void skippingSignInOpensHomeAsAGuest() {
        LaunchActivity launch = Robolectric.setupActivity(LaunchActivity.class);
        launch.findViewById(R.id.action_skip).performClick();

        // The intent the skip button started is replayed into HomeActivity, so any extras the
        // launch screen added reach it.
        Intent next = shadowOf(launch).getNextStartedActivity();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        // A guest gets "Welcome", a "Guest" header, no logout item, and a visible login tile.
        assertEquals("Welcome", text(home, R.id.text_hello_username));
        assertEquals("Guest", header(home));
        assertFalse(logoutShown(home));
        assertEquals(View.VISIBLE, home.findViewById(R.id.action_login).getVisibility());
    }

    @Test
    public void aSignedInUserIsGreetedAndHomeLoadsTheCatalogueAndSlots() {
        signIn("Meera");
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        assertEquals("Hello Meera,", text(home, R.id.text_hello_username));
        assertEquals("Meera", header(home));
        assertTrue(logoutShown(home));

        LocalModel localModel = AppEventsController.getInstance().getModelFacade().getLocalModel();
        // Today's key is the formatted current date. Slots arrive asynchronously, so the test
        // waits until the slot map holds that key before checking the catalogue.
        String today = GenericUtils.getFormattedDate(GenericUtils.getFormattedDateNew(System.currentTimeMillis()));
        TestBackend.await(() -> localModel.getSlotsArrayMap().containsKey(today));
        // The backend's catalogue yields nine manufacturers, and the one keyed "mfg09" has its
        // logo filled in.
        assertEquals(9, localModel.getMyManufacturerArrayMap().size());
        assertNotNull(localModel.getMyManufacturerArrayMap().get("mfg09").getLogo());

        // The first model's name is put on the NewBooking singleton before Step3Activity is
        // created. Step 3 should then show that model's rate after a rupee sign; for example, rate
        // 450 shows as "₹450".
        NewBooking.getInstance().setModelName(localModel.getModels().get(0).getName());
        Step3Activity step3 = Robolectric.setupActivity(Step3Activity.class);
        assertEquals("\u20b9" + localModel.getModels().get(0).getRate(),
                ((TextView) step3.findViewById(R.id.rate)).getText().toString());
    }

    @Test
    public void tilesAndDrawerOpenTheirScreens() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        // Each row holds one id and only index 0 is read. Booking and rate cards both lead to
        // Step2Activity.
        int[][] tiles = {{R.id.action_book}, {R.id.action_trackservice}, {R.id.action_viewratecards}, {R.id.action_login}};
        Class<?>[] screens = {Step2Activity.class, TrackYourServiceActivity.class, Step2Activity.class,
                ManualLoginActivity.class};
        // Tile i must open screens[i]; opened() consumes the intent so the next click is checked
        // on its own.
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i][0]).performClick();
            assertEquals(screens[i].getName(), opened(home));
        }
        NavigationView nav = home.findViewById(R.id.nav_view);
        int[] items = {R.id.nav_servicehistory, R.id.nav_ratecards, R.id.nav_locateus, R.id.nav_claimwarranty};
        Class<?>[] drawerScreens = {TrackYourServiceActivity.class, Step2Activity.class, LocateUsActivity.class,
                WarrantyClaimActivity.class};
        for (int i = 0; i < items.length; i++) {
            // Drawer items are fed straight to the activity's listener instead of being tapped in
            // an open drawer.
            home.onNavigationItemSelected(nav.getMenu().findItem(items[i]));
            assertEquals(drawerScreens[i].getName(), opened(home));
        }
        home.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_rateourapp));
        // Rate-our-app starts a VIEW intent for this package's store page rather than a component,
        // so its action and data are checked instead of a class name.
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.evnenix", store.getDataString());
    }

    @Test
    public void logoutLeavesAGuestAndTheNextStartOffersSignIn() {
        signIn("Meera");
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        NavigationView nav = home.findViewById(R.id.nav_view);
        home.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_logout));
        // Logout first asks for confirmation in a dialog. Only the confirm button starts the next
        // screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.action_confirm_logout).performClick();

        // The intent started after logout builds a new HomeActivity, which must come back in the
        // guest state.
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class, shadowOf(home).getNextStartedActivity())
                .setup().get();
        assertEquals("Welcome", text(again, R.id.text_hello_username));
        assertFalse(logoutShown(again));

        // The SMS permission and a package signature entry are set before SplashActivity is
        // created, since the test relies on them being present when it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS);
        shadowOf(mApp.getPackageManager()).getInternalMutablePackageInfo("com.evnenix").signatures =
                new Signature[] {new Signature("00")};
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // Advances the main looper's clock by ten seconds, so delayed work posted by the splash
        // runs. With LoginStatus cleared by logout, it should then open LaunchActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(LaunchActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
