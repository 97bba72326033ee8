/*
 * Robolectric test of interstitial ad counting, driven through the calendars screen. Each
 * open-and-leave counts as one call under "key_ca". After every call the test reads
 * AdmobController's static ad field and the persisted counts to check on which calls a new ad is
 * requested.
 */
package com.quateren.phonex;

import static com.quateren.phonex.AppStart.click;
import static com.quateren.phonex.AppStart.launch;
import static com.quateren.phonex.AppStart.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.InterstitialAd;
import com.quateren.phonex.ui.activity.MainActivity;
import com.quateren.phonex.ui.fragment.MainFragment;
import com.quateren.phonex.utils.adsmob.AdmobController;
import com.quateren.phonex.utils.adsmob.SharePreAdmobManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Opens and leaves the calendars screen, which counts under "key_ca" with first 2, again 4.
     */
    private static void openAndLeaveCalendars(MainActivity activity) {
        click(activity.findViewById(R.id.tvCalendar));
        click(top(activity).findViewById(R.id.tvDone));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MainFragment);
    }

    @Test
    public void adsAreAskedForOnTheFirstThenEveryAgainThCall() {
        // The field is static and outlives earlier tests, so it is cleared to make the first null
        // check meaningful.
        AdmobController.mInterstitialAd = null;
        MainActivity activity = launch();
        SharePreAdmobManager counts = SharePreAdmobManager.getInstance();

        openAndLeaveCalendars(activity);
        assertNull(AdmobController.mInterstitialAd);
        // The first call asks for no ad and only raises the first counter to 2.
        assertEquals(2, counts.getAdmobFirst(activity, "key_ca"));

        openAndLeaveCalendars(activity);
        InterstitialAd first = AdmobController.mInterstitialAd;
        assertNotNull(first);
        // The second call reaches the first limit: an ad is requested and the check-first flag is
        // stored.
        assertTrue(counts.getCheckFirst(activity, "key_ca"));

        // Calls 3 to 5 keep the same ad while the again counter climbs to 4.
        for (int call = 3; call <= 5; call++) {
            openAndLeaveCalendars(activity);
            assertSame(first, AdmobController.mInterstitialAd);
        }
        assertEquals(4, counts.getAdmobAgain(activity, "key_ca"));
        openAndLeaveCalendars(activity);
        // Call 6 reaches the again limit, so a different ad is requested and the again counter
        // resets to 1.
        assertNotSame(first, AdmobController.mInterstitialAd);
        assertEquals(1, counts.getAdmobAgain(activity, "key_ca"));
    }
}
