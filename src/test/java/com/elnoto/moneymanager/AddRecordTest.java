/*
 * Drives AddRecord through Robolectric from the screens that open it and checks both stores it
 * writes: the local DatabaseHandler rows and the cloud node at "<uid>/<created key>". The uid
 * saved before each test decides that cloud path. The helpers open screens, pick a category from
 * the icon dialog and press save. Each test then compares the stored fields with what the form
 * showed, covering adding, an empty memo, editing and deleting.
 */
package com.elnoto.moneymanager;

import android.app.DatePickerDialog;
import android.content.*;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddRecordTest {
    /**
     * Saved as "uid" before every test; AddRecord's cloud writes land under this prefix, which is
     * how cloud() finds them.
     */
    private static final String UID = "add-record-test-uid";
    private final Context app = RuntimeEnvironment.getApplication();
    private final DatabaseHandler db = new DatabaseHandler(app);
    private AddRecord a;

    @Before
    public void signIn() {
        app.getSharedPreferences("pref", Context.MODE_PRIVATE).edit().putString("uid", UID).commit();
    }

    private static long day(int y, int m, int d) {
        // Local midnight of a date given with months 1 to 12; GregorianCalendar counts months from
        // 0, hence m - 1, so day(2024, 2, 29) is 29 Feb 2024.
        return new GregorianCalendar(y, m - 1, d).getTimeInMillis();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends android.app.Activity> T open(Class<T> c, Intent i) {
        // setup runs the activity through create, start and resume; idling afterwards lets posted
        // work such as list layout finish before views are read.
        T t = Robolectric.buildActivity(c, i).setup().get();
        idle();
        return t;
    }

    private void edit(Intent i) {
        a = open(AddRecord.class, i);
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void assertType(String type) {
        assertEquals(type, a.getSupportActionBar().getTitle().toString());
        assertEquals(type, ((Spinner) a.findViewById(R.id.spinner)).getSelectedItem().toString());
    }

    /** Taps imgicon, then the category with that name; returns how many the grid offers. */
    private int category(String name) {
        a.findViewById(R.id.imgicon).performClick();
        idle();
        RecyclerView grid = ShadowDialog.getLatestDialog().findViewById(R.id.expensepicker);
        // Only the cells the grid has laid out are searched, while the returned count is the
        // adapter's full total.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            if (name.equals(((TextView) cell.findViewById(R.id.txt)).getText().toString())) cell.performClick();
        }
        return grid.getAdapter().getItemCount();
    }

    private void assertIcon(int icon) {
        assertEquals(icon, shadowOf(((ImageView) a.findViewById(R.id.imgicon)).getDrawable()).getCreatedFromResId());
    }

    private Intent save(String amount) {
        ((EditText) a.findViewById(R.id.amount)).setText(amount);
        a.findViewById(R.id.save).performClick();
        // Null when AddRecord refused to save and started nothing, as the empty-amount checks
        // expect.
        return shadowOf(a).getNextStartedActivity();
    }

    private static void assertBackToMain(Intent i) {
        assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
        assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    private static Object cloud(long key) {
        return FirebaseDatabase.getInstance().getReference(UID + "/" + key).getValue();
    }

    private static List<Object> fields(Budget b) {
        // Memo, icon name, amount, type and month label, in the order the expected lists use.
        return Arrays.asList(b.getMemotext(), b.getIconimage(), b.getAmount(), b.getRecordtype(), b.getMonthdate());
    }

    private static RecyclerView rows(MainActivity main) {
        RecyclerView days = main.findViewById(R.id.budgetcontent);
        return days.getChildAt(0).findViewById(R.id.budgetitems);
    }

    @Test
    public void addFromMainStoresMirrorsAndShowsRecord() {
        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
        main.findViewById(R.id.expense).performClick();
        Intent expense = shadowOf(main).getNextStartedActivity();
        main.findViewById(R.id.income).performClick();
        Intent income = shadowOf(main).getNextStartedActivity();
        assertEquals(AddRecord.class.getName(), expense.getComponent().getClassName());
        // The expense button passes recordtype 2 and the income button 1; AddRecord's title and
        // spinner follow that value.
        assertEquals(2, expense.getIntExtra("recordtype", 0));
        assertEquals(1, income.getIntExtra("recordtype", 0));

        edit(income);
        assertType("Income");
        edit(expense);
        assertType("Expense");
        assertEquals(new SimpleDateFormat("EEEE, dd MMM yyyy").format(new Date()), text(R.id.recorddate));
        // The expense grid offers 25 categories; picking one copies its name into the memo and its
        // icon onto imgicon.
        assertEquals(25, category("Food"));
        assertEquals("Food", text(R.id.memo));
        assertIcon(R.drawable.ic_food);
        ((Spinner) a.findViewById(R.id.spinner)).setSelection(1);
        assertEquals(11, category("Salary"));
        assertEquals("Salary", text(R.id.memo));
        assertIcon(R.drawable.ic_wallet);

        // Both an empty field and a lone decimal point count as no amount: a toast, no started
        // screen and no row.
        for (String none : new String[] {"", "."}) {
            assertNull(save(none));
            assertEquals("Please enter an amount!", ShadowToast.getTextOfLatestToast());
            assertEquals(0, db.budgetCount());
        }

        a.findViewById(R.id.recorddate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at 0, so 1 is February; 29 Feb 2024 exists because 2024 is
        // a leap year, and it fell on a Thursday.
        picker.updateDate(2024, 1, 29);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Thursday, 29 Feb 2024", text(R.id.recorddate));

        long before = System.currentTimeMillis();
        Intent back = save("12.50");
        long after = System.currentTimeMillis();
        assertBackToMain(back);
        assertEquals(1, db.budgetCount());
        Budget row = db.getAllSubBudgets(day(2024, 2, 29)).get(0);
        // The text 12.50 is stored as the double 12.5, and the month label comes from the picked
        // date, not from today.
        assertEquals(Arrays.asList("Salary", "ic_wallet", 12.5, "Income", "Feb 2024"), fields(row));
        long key = db.createdtime(row.getID());
        // The cloud key is the clock at saving time, bracketed by before and after, while the
        // created field keeps the picked day.
        assertTrue(key >= before && key <= after);
        Items it = (Items) cloud(key);
        // Every cloud field is text: created is the picked day's milliseconds and amount is the
        // double's string form, 12.5.
        assertEquals(Arrays.asList("" + day(2024, 2, 29), "Feb 2024", "ic_wallet", "Salary", "12.5", "Income"),
                Arrays.asList(it.created, it.monthdate, it.iconimg, it.memotext, it.amount, it.recordtype));

        View shown = rows(open(MainActivity.class, back)).getChildAt(0);
        assertEquals("Salary", ((TextView) shown.findViewById(R.id.bmemo)).getText().toString());
        // The main list shows the same amount padded to two decimals.
        assertEquals("12.50", ((TextView) shown.findViewById(R.id.bamount)).getText().toString());
    }

    @Test
    public void emptyMemoIsStoredAsOtherExpense() {
        edit(new Intent(app, AddRecord.class).putExtra("recordtype", 2));
        category("Food");
        ((EditText) a.findViewById(R.id.memo)).setText("");
        assertBackToMain(save("3"));
        Budget row = db.getSingleContent(0).get(0);
        // An emptied memo becomes Other with the ic_other icon even though Food was picked; no
        // date was chosen, so the month is the current one.
        assertEquals(Arrays.asList("Other", "ic_other", 3.0, "Expense", new SimpleDateFormat("MMM yyyy").format(new Date())), fields(row));
        assertEquals("Other", ((Items) cloud(db.createdtime(row.getID()))).memotext);
    }

    private int seed(long key) {
        db.addcontent(key, day(2025, 5, 5), "May 2025", "ic_food", "Lunch", 7.5, "Expense");
        // A value at the record's cloud path lets the edit and delete tests see it replaced or
        // removed; the returned local id is what MainActivity passes on.
        FirebaseDatabase.getInstance().getReference(UID + "/" + key).setValue("node");
        return db.getAllSubBudgets(day(2025, 5, 5)).get(0).getID();
    }

    @Test
    public void editFromMainUpdatesRowAndCloudNode() {
        int id = seed(5001);
        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
        rows(main).getChildAt(0).findViewById(R.id.blin).performClick();
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(AddRecord.class.getName(), edit.getComponent().getClassName());
        // Tapping a row opens AddRecord with that row's local id as the "id" extra.
        assertEquals(id, edit.getIntExtra("id", -1));

        edit(edit);
        assertType("Expense");
        assertEquals("Lunch", text(R.id.memo));
        // Editing fills every field from the row and shows the delete button; the amount appears
        // as 7.5, not padded.
        assertEquals("7.5", text(R.id.amount));
        assertEquals("Monday, 05 May 2025", text(R.id.recorddate));
        assertEquals(View.VISIBLE, a.findViewById(R.id.delete).getVisibility());
        assertIcon(R.drawable.ic_food);

        assertBackToMain(save("9.25"));
        assertEquals(1, db.budgetCount());
        Budget row = db.getAllSubBudgets(day(2025, 5, 5)).get(0);
        // Saving an edit updates the same row, so the count stays 1 and the id is unchanged.
        assertEquals(id, row.getID());
        assertEquals(Arrays.asList("Lunch", "ic_food", 9.25, "Expense", "May 2025"), fields(row));
        Items it = (Items) cloud(5001);
        // The node keeps its original key 5001, now holding an Items with the record's day and the
        // new amount.
        assertEquals(Arrays.asList("" + day(2025, 5, 5), "9.25"), Arrays.asList(it.created, it.amount));
    }

    @Test
    public void deleteRemovesRowAndCloudNode() {
        FirebaseDatabase.getInstance().getReference(UID + "/6002").setValue("other record");
        edit(new Intent(app, AddRecord.class).putExtra("id", seed(6001)));
        a.findViewById(R.id.delete).performClick();
        assertBackToMain(shadowOf(a).getNextStartedActivity());
        assertEquals(0, db.budgetCount());
        assertNull(cloud(6001));
        // Only the deleted record's node goes; the neighbouring 6002 keeps its value.
        assertEquals("other record", cloud(6002));
    }
}
