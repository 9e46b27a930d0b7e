/*
 * Checks which ads each screen requests for free, consent-refused and premium users, reading the
 * requests from the "Ads" log. It also checks that a subscription attempt without a store reports
 * failure. The native ad view stays hidden on every screen checked, even where ads are requested.
 */
package com.elnoto.moneymanager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BillingAndAdsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences pref = app.getSharedPreferences("pref", 0);

    /** The ad loads logged since the last call, e.g. "native npa=0;". */
    private static String adLoads() {
        StringBuilder b = new StringBuilder();
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("Ads")) {
            // Removing these fixed fragments reduces each entry to the ad kind and its npa value,
            // e.g. "native npa=0"; clearing the log afterwards makes each call report only the
            // loads since the previous one.
            b.append(l.msg.replace("load ", "").replace("-ad-unit-placeholder", "").replace(": no fill", ""))
                    .append(';');
        }
        ShadowLog.clear();
        return b.toString();
    }

    private static Activity start(Activity from, int id, Class<? extends Activity> expected) {
        from.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The started intent is replayed to build the target screen, whose native ad view must be
        // hidden.
        Activity a = Robolectric.buildActivity(expected, shadowOf(from).getNextStartedActivity()).setup().get();
        assertEquals(View.GONE, a.findViewById(R.id.nativecontentad2).getVisibility());
        return a;
    }

    /** Opens the main screen with one record, then AddRecord and Settings from it: their ad loads. */
    private String adLoadsOnScreens() {
        // One stored record, so the main screen shows its content rather than the empty landing.
        new DatabaseHandler(app).addcontent(System.currentTimeMillis(), System.currentTimeMillis(), "Jan 2024",
                "ic_other", "Other", 12.5, "Expense");
        // Drops log lines from storing the record so the main part starts clean.
        ShadowLog.clear();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, main.findViewById(R.id.nativecontentad2).getVisibility());
        String loads = "main:" + adLoads();
        // With records shown, R.id.expense also names the day cards' texts, so AddRecord is opened as
        // the Expense button opens it.
        Activity add = Robolectric.buildActivity(AddRecord.class).setup().get();
        assertEquals(View.GONE, add.findViewById(R.id.nativecontentad2).getVisibility());
        loads += " add:" + adLoads();
        start(main, R.id.settingsbtn, Settings.class);
        return loads + " settings:" + adLoads();
    }

    @Test
    public void subscribeWithoutStoreSaysBillingUnavailable() {
        Activity page = Robolectric.buildActivity(SubscriptionsPage.class).setup().get();
        // The billing client finds no store service and answers within the click itself.
        page.findViewById(R.id.subscribe).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Billing is unavailable", ShadowToast.getTextOfLatestToast());
        // No purchase happened, so the premium flag keeps its default 0.
        assertEquals(0, pref.getInt("premiumuser", 0));
    }

    @Test
    public void freeUserScreensRequestAdsThatStayHidden() {
        // A free user with default consent gets npa=0 requests: one native ad each on the main
        // screen and Settings, and an interstitial plus a native ad on AddRecord.
        assertEquals("main:native npa=0; add:interstitial npa=0;native npa=0; settings:native npa=0;",
                adLoadsOnScreens());
    }

    @Test
    public void refusedConsentAsksNonPersonalisedAndPremiumAsksNone() {
        // termsaccept 2 turns every request into npa=1; setting premiumuser to 1 afterwards stops
        // all requests.
        pref.edit().putInt("termsaccept", 2).commit();
        assertEquals("main:native npa=1; add:interstitial npa=1;native npa=1; settings:native npa=1;",
                adLoadsOnScreens());
        pref.edit().putInt("premiumuser", 1).commit();
        assertEquals("main: add: settings:", adLoadsOnScreens());
    }
}
