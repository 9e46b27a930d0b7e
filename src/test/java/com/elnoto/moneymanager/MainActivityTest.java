/*
 * Checks MainActivity's main screen with records written straight into DatabaseHandler. It covers
 * the empty landing, the totals and balance, the day cards with their records and the two pie
 * charts. It also covers the period picker with its saved choice and the prompts chosen by the
 * stored open count. Each check reopens the activity through open(), which reads the database and
 * preferences afresh, so state set before that call decides what the screen shows.
 */
package com.elnoto.moneymanager;

import android.app.Dialog;
import android.content.*;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences pref = app.getSharedPreferences("pref", Context.MODE_PRIVATE);
    private final DatabaseHandler db = new DatabaseHandler(app);
    private MainActivity main;
    private View screen;
    private long writes;

    private static long day(int y, int m, int d) {
        return new GregorianCalendar(y, m - 1, d).getTimeInMillis();
    }

    private void add(long created, String icon, String memo, double amount, String type) {
        // Keys come from a counter, so every record is distinct; the month label is derived from
        // the record's own date.
        db.addcontent(++writes, created, new SimpleDateFormat("MMM yyyy").format(new Date(created)), icon, memo, amount, type);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void open() {
        main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        // Idling lets the lists lay out their day cards and rows before they are counted.
        idle();
        screen = main.getWindow().getDecorView();
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private void assertVisible(int visibility, int... ids) {
        for (int id : ids) assertEquals(visibility, screen.findViewById(id).getVisibility());
    }

    private List<String> slices(int chart) {
        PieDataSet set = ((PieChart) screen.findViewById(chart)).getData().getDataSet();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < set.getEntryCount(); i++) out.add(set.getEntryForIndex(i).getLabel());
        // Sorted, so the check does not depend on the order in which the chart receives its
        // slices.
        Collections.sort(out);
        return out;
    }

    /** Checks one day card and returns its list of records. */
    private RecyclerView assertDay(View card, long day, String income, String expense, int records) {
        assertEquals(new SimpleDateFormat("dd MMM yyyy").format(new Date(day)), text(card, R.id.txt));
        // Each card states a total as a label, a line break and the amount.
        assertEquals("Income\n" + income, text(card, R.id.income));
        assertEquals("Expenses\n" + expense, text(card, R.id.expense));
        RecyclerView rows = card.findViewById(R.id.budgetitems);
        assertEquals(records, rows.getChildCount());
        return rows;
    }

    private void assertRow(View row, String memo, String amount, String color, int icon) {
        TextView m = row.findViewById(R.id.bmemo), a = row.findViewById(R.id.bamount);
        // Memo, amount text, amount colour and the memo's left icon are compared as one list, so a
        // failure shows all four.
        assertEquals(Arrays.asList(memo, amount, Color.parseColor(color), icon), Arrays.asList(m.getText().toString(),
                a.getText().toString(), a.getCurrentTextColor(), shadowOf(m.getCompoundDrawables()[0]).getCreatedFromResId()));
    }

    /** Taps monthdate, then the period with that id; in the picker that opens (year > 0) sets month and year, OK. */
    private void period(int id, int month, int year) {
        main.findViewById(R.id.monthdate).performClick();
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle();
        // Year 0 means a period with no picker, such as All Time; month 0 leaves the month picker
        // alone, as the year-only picker needs.
        if (year == 0) return;
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        if (month > 0) ((NumberPicker) picker.findViewById(R.id.picker_month)).setValue(month);
        ((NumberPicker) picker.findViewById(R.id.picker_year)).setValue(year);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private void assertShows(String period, int cards, String income, String expense) {
        assertEquals(period, text(screen, R.id.monthdate));
        assertEquals(cards, ((RecyclerView) screen.findViewById(R.id.budgetcontent)).getChildCount());
        assertEquals(income + " " + expense, text(screen, R.id.tincome) + " " + text(screen, R.id.texpense));
    }

    private void assertBalance(String balance, String color) {
        TextView t = screen.findViewById(R.id.tbalance);
        assertEquals(balance, t.getText().toString());
        assertEquals(Color.parseColor(color), t.getCurrentTextColor());
    }

    @Test
    public void noRecordsShowsLanding() {
        open();
        assertVisible(View.VISIBLE, R.id.landingtext, R.id.landingimage);
        assertVisible(View.GONE, R.id.topcard, R.id.chartholder1, R.id.chartholder2);
        assertEquals("All Time", text(screen, R.id.monthdate));
    }

    @Test
    public void overviewShowsTotalsDaysRecordsAndCharts() {
        Calendar c = Calendar.getInstance();
        // Today and yesterday at local midnight; Calendar.add rolls back across a month or year
        // boundary, so yesterday is correct on the 1st too.
        long today = day(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        c.add(Calendar.DAY_OF_MONTH, -1);
        long yesterday = day(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        add(yesterday, "ic_food", "Lunch", 2.5, "Expense");
        add(yesterday, "ic_bus", "Bus", 3, "Expense");
        add(yesterday, "ic_trophy", "Prize", 5, "Income");
        add(today, "ic_wallet", "Salary", 1234.5, "Income");
        add(today, "ic_food", "Dinner", 12.5, "Expense");
        open();
        assertVisible(View.VISIBLE, R.id.topcard, R.id.chartholder1, R.id.chartholder2);
        assertVisible(View.GONE, R.id.landingtext, R.id.landingimage);
        // Income 5 + 1234.5 = 1,239.50 and expenses 2.5 + 3 + 12.5 = 18.00, shown with grouping
        // and two decimals; the balance of 1,221.50 is positive and green.
        assertShows("All Time", 2, "1,239.50", "18.00");
        assertBalance("1,221.50", "#4caf50");

        RecyclerView days = screen.findViewById(R.id.budgetcontent);
        // Day cards run newest first; today holds 1,234.50 income and 12.50 expense over two
        // records.
        RecyclerView rows = assertDay(days.getChildAt(0), today, "1,234.50", "12.50", 2);
        // Expenses show a leading minus in #ff5722, income is plain in #4caf50.
        assertRow(rows.getChildAt(0), "Dinner", "-12.50", "#ff5722", R.drawable.ic_food);
        assertRow(rows.getChildAt(1), "Salary", "1,234.50", "#4caf50", R.drawable.ic_wallet);
        // Yesterday's expense is 2.5 + 3 = 5.50 over three records.
        assertDay(days.getChildAt(1), yesterday, "5.00", "5.50", 3);
        days.getAdapter().notifyDataSetChanged();
        idle();
        // Rebinding the outer list must leave the inner list with a single decoration rather than
        // one more per bind.
        assertEquals(1, rows.getItemDecorationCount());

        // Slices carry category names, not icon names: ic_bus is Transportation, ic_trophy Awards
        // and ic_wallet Salary.
        assertEquals(Arrays.asList("Food", "Transportation"), slices(R.id.chart1));
        assertEquals(Arrays.asList("Awards", "Salary"), slices(R.id.chart2));

        add(today, "ic_car", "Repair", 1221.5, "Expense");
        open();
        // Another 1221.5 of expense brings the balance to exactly 0.00, still green; one more cent
        // makes it -0.01 in #ff5722.
        assertBalance("0.00", "#4caf50");
        add(today, "ic_car", "Repair", 0.01, "Expense");
        open();
        assertBalance("-0.01", "#ff5722");
    }

    @Test
    public void periodPickerFiltersByYearMonthAndAllTime() throws Exception {
        add(day(2025, 1, 2), "ic_wallet", "Salary", 100, "Income");
        add(day(2025, 6, 5), "ic_bus", "Bus", 20, "Expense");
        add(day(2026, 3, 10), "ic_food", "Food", 10, "Expense");
        open();

        period(R.id.yearly, 0, 2025);
        SimpleDateFormat y = new SimpleDateFormat("yyyy");
        // The yearly choice is saved as flag 2, the year text and the millisecond starts of 2025
        // and 2026, which is why reopening shows the same period.
        assertEquals(Arrays.asList(2, "2025", y.parse("2025").getTime(), y.parse("2026").getTime()), Arrays.asList(
                pref.getInt("timeperiod_flag", 0), pref.getString("year", ""), pref.getLong("year1", 0), pref.getLong("year2", 0)));
        // 2025 holds two records on two days, income 100 and expense 20; the 2026 record is left
        // out.
        assertShows("2025", 2, "100.00", "20.00");
        open();
        assertShows("2025", 2, "100.00", "20.00");

        period(R.id.monthly, 3, 2026);
        // March 2026 has only the 10 expense, so income reads 0.00.
        assertShows("Mar 2026", 1, "0.00", "10.00");

        period(R.id.alltime, 0, 0);
        assertShows("All Time", 3, "100.00", "30.00");
    }

    /** Opens MainActivity after count earlier opens; returns the prompt's title, or null without one. */
    private String prompt(int count, int promote, int premium) {
        // homepopup is the number of earlier opens; each open adds one, as checked below.
        pref.edit().putInt("homepopup", count).putInt("promote", promote).putInt("premiumuser", premium).commit();
        Dialog before = ShadowDialog.getLatestDialog();
        open();
        assertEquals(count + 1, pref.getInt("homepopup", 0));
        Dialog d = ShadowDialog.getLatestDialog();
        // A dialog counts as the prompt only if it is newer than the latest one seen before
        // opening.
        return d == before ? null : text(d.getWindow().getDecorView(), R.id.textbox1);
    }

    private Intent yes() {
        // dialogb3 is the accepting button; the intent of the screen it starts is returned.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogb3).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void promptsFollowOpenCount() {
        assertNull(prompt(0, 0, 0));
        assertNull(prompt(2, 0, 0));
        // Of the counts tried, 1, and 6 with promote set, show Remove Ads; 3 shows the rating
        // prompt; 0 and 2 show nothing.
        assertEquals("Remove Ads", prompt(1, 0, 0));
        assertEquals(SubscriptionsPage.class.getName(), yes().getComponent().getClassName());

        assertEquals("Love using the app?", prompt(3, 0, 0));
        Intent rate = yes();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Accepting the rating prompt opens the store page of this package and sets promote to 1.
        assertEquals("market://details?id=com.elnoto.moneymanager", rate.getDataString());
        assertEquals(1, pref.getInt("promote", 0));

        assertEquals("Remove Ads", prompt(6, 1, 0));
        // A premium user gets no Remove Ads prompt at 1 or 6, but still gets the rating prompt at
        // 3.
        assertNull(prompt(1, 0, 1));
        assertNull(prompt(6, 1, 1));
        assertEquals("Love using the app?", prompt(3, 0, 1));
    }
}
