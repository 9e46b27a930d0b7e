/*
 * Runs the whole app under Robolectric as an interactive session that checks nothing. It restores
 * saved app data, launches the launcher activity, replays the steps given in the taps property,
 * prints each resulting screen, and finally saves the data back. A list of activity controllers
 * stands in for the back stack: open pushes onto it or clears it, settle follows starts and
 * finishes after the looper runs, and show prints toasts, notifications, alarms, the top
 * activity's texts and any dialog that is showing. act turns one step into a click, a field value
 * or a device event, and uses find to look up views.
 */
package com.elnoto.moneymanager;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Stream;

import static org.robolectric.Shadows.shadowOf;

/**
 * README's start command, not a test of the suite: it runs the app in its host, Robolectric, as
 * a device would. It starts the manifest's launcher activity, runs the main looper through the
 * splash delay, follows each activity that is started or finished and prints what the screen
 * shows. The app's data stays in target/start-data between runs, as on a device.
 * -Dtaps="Get started;Expense;amount=12.5;Save" hands it what a user would do: each step taps the
 * shown view with that text, or sets the field, picker or spinner with that id name to the value;
 * "<back>" presses the back button, "<alarm>" fires the next scheduled alarm and "<reboot>" drops
 * the alarms and sends BOOT_COMPLETED, as a restarted device does. -Daccount=NAME puts that account on the device.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * Controllers in launch order. The last one is the top activity that steps act on, and an
     * empty list means the app has closed.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Counts of toasts and notifications already printed, kept across steps so show prints only
     * the ones added since.
     */
    private int toasts;
    private int notifications;

    @Test
    public void start() throws Exception {
        // Copying saved data into the app's data directory before launch lets stored files survive
        // between runs; on a first run the store does not exist and nothing is copied.
        Path store = new File("target/start-data").toPath();
        Path data = new File(app.getApplicationInfo().dataDir).toPath();
        copy(store, data);

        // The account is added before launch so sign-in code sees it from the first screen.
        String account = System.getProperty("account", "");
        if (!account.isEmpty()) shadowOf(AccountManager.get(app)).addAccount(new Account(account, "com.google"));
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        show();
        String taps = System.getProperty("taps", "");
        // An empty property gives no steps; otherwise steps are split on semicolons, trimmed and
        // run in order, and the rest are skipped once the app has closed.
        for (String step : taps.isEmpty() ? new String[0] : taps.split(";")) {
            if (stack.isEmpty()) break;
            System.out.println("\n> " + step);
            act(step.trim());
            show();
        }
        // The data directory is copied back after the last step so the next run starts where this
        // one ended.
        copy(data, store);
    }

    private void open(Intent intent) throws Exception {
        // The intent must name a component; its class is loaded by name and must be an Activity.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // With CLEAR_TOP, the first stacked instance of the class and every activity above it are
        // torn down, so a fresh instance replaces it rather than adding a second copy.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = 0; i < stack.size(); i++) {
                if (stack.get(i).get().getClass() == cls) {
                    while (stack.size() > i) stack.remove(stack.size() - 1).pause().stop().destroy();
                }
            }
        }
        // The covered activity is paused and stopped but not destroyed, so a later finish of the
        // new top can restart it.
        if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
        stack.add(Robolectric.buildActivity(cls, intent).setup());
    }

    /** Runs the main looper past the splash delay and follows started and finished activities. */
    private void settle() throws Exception {
        // At most 20 rounds, so activities that keep starting each other cannot loop forever; each
        // round gives 600 ms, more than the 500 ms splash delay.
        for (int round = 0; round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            Intent next = shadowOf(app).getNextStartedActivity();
            ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
            // Only intents naming a component in this package are followed; others, such as
            // choosers or links, are printed and the loop goes on.
            if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                open(next);
            } else if (next != null) {
                System.out.println("(hands to another app: " + next + ")");
            } else if (top.get().isFinishing()) {
                stack.remove(stack.size() - 1).pause().stop().destroy();
                if (stack.isEmpty()) return;
                stack.get(stack.size() - 1).restart().resume();
            } else {
                return;
            }
        }
    }

    private void show() throws Exception {
        // Settling first means the printout reflects every start and finish the last step caused.
        settle();
        if (stack.isEmpty()) {
            System.out.println("== (the app has closed) ==");
            return;
        }
        // Only the latest toast text can be read, so several toasts raised by one step all print
        // that same text.
        while (ShadowToast.shownToastCount() > toasts) {
            toasts++;
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        // subList from the count already printed gives only the notifications posted since the
        // last screen.
        for (Notification n : posted.subList(notifications, posted.size())) {
            System.out.println("Notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT));
        }
        notifications = posted.size();
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm next = alarms.peekNextScheduledAlarm();
        // The alarm line gives the count of scheduled alarms and the earliest trigger as a local
        // date.
        System.out.println(alarms.getScheduledAlarms().size() + " alarm(s) scheduled" + (next == null ? "" : ", next at " + new Date(next.getTriggerAtMs())));
        Activity top = stack.get(stack.size() - 1).get();
        System.out.println("== " + top.getClass().getSimpleName() + " ==");
        for (String line : texts(top.getWindow().getDecorView(), new ArrayList<String>())) System.out.println(line);
        // Only the most recent dialog is printed, and only while it is showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("-- dialog --");
            for (String line : texts(dialog.getWindow().getDecorView(), new ArrayList<String>())) System.out.println(line);
        }
    }

    private List<String> texts(View v, List<String> out) {
        // A hidden view returns before its children are visited, so its whole subtree is left out.
        if (!v.isShown()) return out;
        // EditText is tested before TextView because it is one; an empty field prints its hint,
        // bracketed with its id name so a step can address it.
        if (v instanceof EditText) {
            TextView t = (TextView) v;
            out.add("[" + name(v) + ": " + (t.getText().length() > 0 ? t.getText() : t.getHint()) + "]");
        } else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ImageView && v.getContentDescription() != null) {
            out.add("[" + v.getContentDescription() + "]");
        } else if (v instanceof PieChart && ((PieChart) v).getData() != null) {
            PieDataSet set = ((PieChart) v).getData().getDataSet();
            StringBuilder slices = new StringBuilder("[pie chart:");
            for (int i = 0; i < set.getEntryCount(); i++) {
                // Each slice prints its label and its value with one decimal and a percent sign;
                // the value is printed as stored.
                slices.append(String.format(" %s %.1f%%", set.getEntryForIndex(i).getLabel(), set.getEntryForIndex(i).getValue()));
            }
            out.add(slices + "]");
        } else if (v instanceof NumberPicker) {
            out.add("[" + name(v) + ": " + ((NumberPicker) v).getValue() + "]");
        }
        // A NumberPicker is a ViewGroup, but its children are skipped so only its value line
        // prints.
        if (v instanceof ViewGroup && !(v instanceof NumberPicker)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    private String name(View v) {
        // Views without an id print as ?, and find never matches them by id.
        return v.getId() == View.NO_ID ? "?" : v.getResources().getResourceEntryName(v.getId());
    }

    /** A shown dialog takes the step, else the activity: a text taps what a finger on it would. */
    private void act(String step) {
        // A showing dialog takes the step, else the top activity does; the device events below do
        // not use this root.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
                : stack.get(stack.size() - 1).get().getWindow().getDecorView();
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        // The earliest scheduled alarm is fired now; with none scheduled, the step falls through
        // and is looked up as text.
        if (step.equals("<alarm>") && shadowOf(alarms).peekNextScheduledAlarm() != null) {
            shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
            return;
        }
        if (step.equals("<reboot>")) {
            // Every alarm is cancelled first, as on a restarted device; the broadcast is limited
            // to this package, so only the app's own receivers get it.
            for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) alarms.cancel(alarm.operation);
            app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
            return;
        }
        if (step.equals("<back>")) {
            // Back cancels a showing dialog, otherwise it goes to the top activity's
            // onBackPressed.
            if (dialog != null && dialog.isShowing()) dialog.cancel();
            else stack.get(stack.size() - 1).get().onBackPressed();
            return;
        }
        // An = after the first character splits the step into an id name and a value; otherwise
        // the whole step is matched as shown text, and the value is then the whole step, which a
        // click ignores.
        int eq = step.indexOf('=');
        View v = eq > 0 ? find(root, step.substring(0, eq), true) : find(root, step, false);
        if (v == null) {
            System.out.println("(nothing shown matches " + step + ")");
            return;
        }
        String value = step.substring(eq + 1);
        // A picker needs a value that parses as an integer.
        if (v instanceof NumberPicker) {
            ((NumberPicker) v).setValue(Integer.parseInt(value));
        } else if (v instanceof Spinner) {
            Spinner s = (Spinner) v;
            // Items are matched by their string form; if several match the last one stays
            // selected, and with no match the spinner is left unchanged.
            for (int i = 0; i < s.getCount(); i++) if (s.getItemAtPosition(i).toString().equals(value)) s.setSelection(i);
        } else if (v instanceof EditText) {
            ((EditText) v).setText(value);
        } else {
            // Any other view is clicked, including a view named by id.
            v.performClick();
        }
    }

    /** By id name, the view itself; by text, the clickable view that holds the first view showing it. */
    private View find(View v, String key, boolean byId) {
        if (!v.isShown()) return null;
        if (byId ? v.getId() != View.NO_ID && name(v).equals(key)
                : (v instanceof TextView && ((TextView) v).getText().toString().equals(key)) || key.contentEquals(String.valueOf(v.getContentDescription()))) {
            // Text often sits in a label that is not clickable, so the search climbs to the
            // nearest clickable parent; if none is clickable, it goes on into the children. A
            // match by id is returned as it is.
            View target = v;
            while (!byId && target != null && !target.isClickable()) {
                target = target.getParent() instanceof View ? (View) target.getParent() : null;
            }
            if (target != null) return target;
        }
        // The search is depth first in child order, so the first match in layout order wins.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), key, byId);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void copy(Path from, Path to) throws IOException {
        if (!Files.isDirectory(from)) return;
        try (Stream<Path> files = Files.walk(from)) {
            for (Path f : (Iterable<Path>) files::iterator) {
                // Files.walk yields the root first, which relativizes to an empty path, so the
                // target directory is created before any file. Resolving a string lets the two
                // paths belong to different file systems.
                Path target = to.resolve(from.relativize(f).toString());
                // Existing files are overwritten, and files that exist only in the target are left
                // in place.
                if (Files.isDirectory(f)) Files.createDirectories(target);
                else Files.copy(f, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
