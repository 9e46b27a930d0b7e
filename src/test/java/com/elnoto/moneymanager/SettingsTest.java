/*
 * Drives the Settings screen and the sign-in screen under Robolectric and checks what each row
 * shows, which intents its taps start, which values its dialogs write to the "pref" file and which
 * alarms they schedule. Each test seeds preferences before opening the activity it checks. Helpers
 * click a view, run the main looper so posted work finishes, and then read the next started
 * intent, the latest dialog or the shadow alarm list. The repeat and time choices are checked only
 * after extra looper time, because the repeat test shows the alarm appears only once 500 ms have
 * passed.
 */
package com.elnoto.moneymanager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The same application the activities run in, so preferences written here are the ones the
     * screens read and write.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Mode 0 is private mode; tests seed this file before opening a screen and read it afterwards
     * to see what a dialog stored.
     */
    private final SharedPreferences pref = app.getSharedPreferences("pref", 0);

    /**
     * Runs the activity through setup (create, start, resume, visible) with the given intent,
     * which may be null.
     */
    private static Settings open(Intent i) {
        return Robolectric.buildActivity(Settings.class, i).setup().get();
    }

    /**
     * Advances the main looper clock by ms and runs each task due by then; 0 runs only what is
     * already due.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Taps the view and returns the activity it started, or null. */
    private static Intent tap(Activity a, int id) {
        // The click handler may post work, so idle(0) runs it before the started intent is read;
        // getNextStartedActivity removes that intent, so a later call sees only newer starts.
        a.findViewById(id).performClick();
        idle(0);
        return shadowOf(a).getNextStartedActivity();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns the latest dialog shown by any code, so if the click opened none this is an older
     * dialog, or null.
     */
    private static Dialog openDialog(Activity a, int id) {
        a.findViewById(id).performClick();
        idle(0);
        return ShadowDialog.getLatestDialog();
    }

    private List<ScheduledAlarm> alarms() {
        return shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms();
    }

    /**
     * Asserts that exactly one alarm exists and checks its first trigger time and its repeat
     * interval, both in milliseconds.
     */
    private void onlyAlarm(long at, long every) {
        assertEquals(1, alarms().size());
        assertEquals(at, alarms().get(0).getTriggerAtMs());
        assertEquals(every, alarms().get(0).getIntervalMs());
    }

    @Test
    public void rowsOfFreeSignedOutUserOpenTheirTargets() {
        // No premiumuser or sign-in data is stored, so the screen shows its free, signed-out
        // state.
        Settings s = open(null);
        assertEquals("Remove Ads", text(s, R.id.removeads));
        assertEquals(SubscriptionsPage.class.getName(), tap(s, R.id.removeads).getComponent().getClassName());

        // Share is wrapped in a chooser; the SEND intent inside carries text ending with the app's
        // store page link.
        Intent share = tap(s, R.id.shareapp);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("https://play.google.com/store/apps/details?id=com.elnoto.moneymanager"));

        // Help also goes through a chooser, to a SENDTO mail intent with a bare mailto: URI, one
        // recipient and a subject carrying the app version.
        Intent help = tap(s, R.id.needhelp);
        assertEquals(Intent.ACTION_CHOOSER, help.getAction());
        Intent mail = help.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertArrayEquals(new String[] {"feedback@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Money Manager Feedback v11.0.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        assertEquals("Sign In", text(s, R.id.signintext));
        assertEquals("Sync OFF", text(s, R.id.signinsync));
    }

    @Test
    public void premiumUserManagesSubscriptionInStore() {
        // premiumuser 1 changes the row's label, and its tap then opens the store's subscriptions
        // page instead of SubscriptionsPage.
        pref.edit().putInt("premiumuser", 1).commit();
        Settings s = open(null);
        assertEquals("Manage Subscriptions", text(s, R.id.removeads));
        Intent store = tap(s, R.id.removeads);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/account/subscriptions", store.getDataString());
    }

    @Test
    public void privacyAgreeStoresConsentAndLinkOpensPolicy() {
        Settings s = open(null);
        Dialog d = openDialog(s, R.id.privacy);
        // dialogb3 opens the policy page; the same dialog is then used for dialogb1, which stores
        // termsaccept 1 and dismisses it.
        d.findViewById(R.id.dialogb3).performClick();
        Intent policy = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals("http://policy.example/diaryappprivacy.php", policy.getDataString());
        d.findViewById(R.id.dialogb1).performClick();
        assertEquals(1, pref.getInt("termsaccept", 0));
        assertFalse(d.isShowing());
    }

    @Test
    public void privacyDisagreeStoresRefusalOnlyInEu() {
        // Consent is already given and no region is stored, so disagreeing with dialogb4 leaves
        // termsaccept at 1.
        pref.edit().putInt("termsaccept", 1).commit();
        Settings s = open(null);
        openDialog(s, R.id.privacy).findViewById(R.id.dialogb4).performClick();
        assertEquals(1, pref.getInt("termsaccept", 0));

        // The region is written after the activity opened, so it is read later than creation; with
        // EU, disagreeing stores 2 and closes the dialog.
        pref.edit().putString("region", "EU").commit();
        Dialog d = openDialog(s, R.id.privacy);
        d.findViewById(R.id.dialogb4).performClick();
        assertEquals(2, pref.getInt("termsaccept", 0));
        assertFalse(d.isShowing());
    }

    @Test
    public void reminderSwitchSchedulesAndCancelsAlarm() {
        // 32700000 ms is 9 h 5 min, the stored reminder time; setalarm false makes the row start
        // as OFF.
        pref.edit().putBoolean("setalarm", false).putLong("remindertime", 32700000L).commit();
        Settings s = open(null);
        assertEquals("OFF", text(s, R.id.reminderstatus));
        Dialog d = openDialog(s, R.id.reminderlin);
        // Turning the switch on schedules one alarm at the stored time, repeating every 86400000
        // ms (one day), stores setalarm true and updates the row behind the dialog.
        d.findViewById(R.id.alarmswitch).performClick();
        onlyAlarm(32700000L, 86400000L);
        assertTrue(pref.getBoolean("setalarm", false));
        assertEquals("ON", text(s, R.id.reminderstatus));

        // Turning it off cancels that alarm instead of adding another, and the row reads OFF
        // again.
        d.findViewById(R.id.alarmswitch).performClick();
        assertTrue(alarms().isEmpty());
        assertFalse(pref.getBoolean("setalarm", true));
        assertEquals("OFF", text(s, R.id.reminderstatus));
    }

    @Test
    public void repeatChoiceStoresIntervalAndReschedules() {
        Settings s = open(null);
        Spinner repeat = openDialog(s, R.id.reminderlin).findViewById(R.id.spinner);
        idle(500); // the spinner's own first selection stores nothing
        // With nothing seeded, no repeat value exists and no alarm is set before the user picks
        // one.
        assertFalse(pref.contains("repeattime"));
        assertTrue(alarms().isEmpty());

        // Item 1 stores 604800000 ms (seven days) at once, but the alarm appears only after 500 ms
        // more of looper time, so scheduling runs in a delayed task.
        repeat.setSelection(1);
        idle(0);
        assertEquals(604800000L, pref.getLong("repeattime", 0));
        assertTrue(alarms().isEmpty());
        idle(500);
        // No reminder time was stored, so the trigger 55800000 ms (15 h 30 min) is the time used
        // when none is set.
        onlyAlarm(55800000L, 604800000L);

        // Item 2 stores 2678400000 ms (31 days) and replaces the weekly alarm, so one alarm
        // remains.
        repeat.setSelection(2);
        idle(500);
        assertEquals(2678400000L, pref.getLong("repeattime", 0));
        onlyAlarm(55800000L, 2678400000L);
    }

    @Test
    public void pickedReminderTimeIsStoredAndScheduled() {
        Settings s = open(null);
        TextView time = openDialog(s, R.id.reminderlin).findViewById(R.id.alarmtime);
        // Tapping the time label opens a TimePickerDialog; setting 9:05 and pressing its positive
        // button stores the time and shows it.
        time.performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(9, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The expected value is 9:05 on 1 January 1970 in the default time zone, since clear()
        // resets every field before set().
        Calendar nineOFive = Calendar.getInstance();
        nineOFive.clear();
        nineOFive.set(1970, Calendar.JANUARY, 1, 9, 5);
        assertEquals(nineOFive.getTimeInMillis(), pref.getLong("remindertime", 0));
        // The label uses a two-digit 12-hour clock with an AM/PM marker.
        assertEquals("09:05 AM", time.getText().toString());
        idle(500);
        onlyAlarm(nineOFive.getTimeInMillis(), 86400000L);
    }

    @Test
    public void signInWithDeviceAccountShowsAccount() {
        // The account type com.google is the kind of device account the sign-in button uses; its
        // name becomes the stored display name.
        shadowOf(AccountManager.get(app)).addAccount(new Account("ann@example.org", "com.google"));
        Intent signIn = tap(open(null), R.id.signin);
        assertEquals(UserSignIn.class.getName(), signIn.getComponent().getClassName());
        // UserSignIn is built from the intent Settings started, as the system would do, and its
        // button leads back to Settings.
        Intent back = tap(Robolectric.buildActivity(UserSignIn.class, signIn).setup().get(), R.id.signinbutton);
        assertEquals("ann@example.org", pref.getString("displayname", null));
        // uid must be non-empty, while photourl is stored as an empty string rather than left
        // absent.
        assertFalse(pref.getString("uid", "").isEmpty());
        assertEquals("", pref.getString("photourl", null));
        assertEquals(Settings.class.getName(), back.getComponent().getClassName());
        // With CLEAR_TOP, a real back stack would drop UserSignIn and return to the Settings below
        // it.
        assertNotEquals(0, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Opening Settings with that intent shows the signed-in state of the row: Account and the
        // account name.
        Settings s = open(back);
        assertEquals("Account", text(s, R.id.signintext));
        assertEquals("ann@example.org", text(s, R.id.signinsync));
    }

    @Test
    public void signInWithoutAccountFailsAndStoresNothing() {
        // No account was added, so the button starts nothing, reports the failure by toast and
        // leaves displayname and uid unset.
        UserSignIn u = Robolectric.buildActivity(UserSignIn.class).setup().get();
        assertNull(tap(u, R.id.signinbutton));
        assertEquals("Sign-in failed: no account on this device", ShadowToast.getTextOfLatestToast());
        assertFalse(pref.contains("displayname"));
        assertFalse(pref.contains("uid"));
    }
}
