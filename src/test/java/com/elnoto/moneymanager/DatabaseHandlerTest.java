/*
 * Checks DatabaseHandler's month, year and all-time queries against thirteen records. The records
 * sit on year edges and in mid-March 2025, plus a 1000 expense in 2026 that would visibly inflate
 * any year sum it leaked into. The expected totals below are worked out from those records.
 */
package com.elnoto.moneymanager;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.text.SimpleDateFormat;
import java.util.*;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {
    private final DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
    private long writes;

    private static long day(int y, int m, int d) {
        return new GregorianCalendar(y, m - 1, d).getTimeInMillis();
    }

    private void add(long created, String icon, double amount, String type) {
        // Each record gets a new key from the counter and a month label derived from its own date;
        // the memo is always "m".
        db.addcontent(++writes, created, new SimpleDateFormat("MMM yyyy").format(new Date(created)), icon, "m", amount, type);
    }

    /** The grouped sums as "{icon=sum, ...}", one entry per icon. */
    private static String sums(List<Budget> l) {
        Map<String, Double> m = new TreeMap<>();
        // assertNull on put fails if an icon appears twice, so each list must hold one summed
        // entry per icon; the TreeMap sorts them by name.
        for (Budget b : l) assertNull(m.put(b.getIconimage(), b.getAmount()));
        return m.toString();
    }

    private static List<Long> days(List<Budget> l) {
        List<Long> out = new ArrayList<>();
        for (Budget b : l) out.add(b.getCreated());
        return out;
    }

    @Before
    public void records() {
        add(day(2024, 12, 31), "ic_food", 8, "Expense");
        add(day(2024, 12, 31), "ic_wallet", 80, "Income");
        add(day(2025, 1, 1), "ic_food", 1, "Expense");
        add(day(2025, 1, 1), "ic_wallet", 10, "Income");
        add(day(2025, 3, 15), "ic_food", 10, "Expense");
        add(day(2025, 3, 20), "ic_food", 5, "Expense");
        add(day(2025, 3, 20), "ic_bus", 3, "Expense");
        add(day(2025, 3, 20), "ic_wallet", 100, "Income");
        add(day(2025, 12, 31), "ic_food", 2, "Expense");
        add(day(2025, 12, 31), "ic_trophy", 20, "Income");
        add(day(2026, 1, 1), "ic_food", 4, "Expense");
        add(day(2026, 1, 1), "ic_wallet", 40, "Income");
        add(day(2026, 3, 10), "ic_food", 1000, "Expense");
    }

    @Test
    public void monthQueriesMatchOnlyThatMonth() {
        // Dates come newest first, one per day: 20 March has three records but appears once.
        assertEquals(Arrays.asList(day(2025, 3, 20), day(2025, 3, 15)), days(db.getAllDates("Mar 2025")));
        // March 2025 expenses are 10 + 5 + 3 = 18; food alone is 10 + 5 = 15.
        assertEquals(18, db.expensemonthtotal("Mar 2025"), 1e-9);
        assertEquals(100, db.incomemonthtotal("Mar 2025"), 1e-9);
        assertEquals("{ic_bus=3.0, ic_food=15.0}", sums(db.getExpenseValues("Mar 2025")));
        assertEquals("{ic_wallet=100.0}", sums(db.getIncomeValues("Mar 2025")));
    }

    @Test
    public void yearQueriesKeepFirstAndLastDayAndDropNextYear() throws Exception {
        // Both bounds are local midnight on 1 January; the expected lists include the first bound
        // and exclude the second, so 1 Jan 2026 stays out.
        long y1 = new SimpleDateFormat("yyyy").parse("2025").getTime();
        long y2 = new SimpleDateFormat("yyyy").parse("2026").getTime();
        assertEquals(Arrays.asList(day(2025, 12, 31), day(2025, 3, 20), day(2025, 3, 15), day(2025, 1, 1)),
                days(db.getAllDates(y1, y2)));
        // Expenses 1 + 10 + 5 + 3 + 2 = 21 and income 10 + 100 + 20 = 130; food alone is 1 + 10 +
        // 5 + 2 = 18.
        assertEquals(21, db.expenseyeartotal(y1, y2), 1e-9);
        assertEquals(130, db.incomeyeartotal(y1, y2), 1e-9);
        assertEquals("{ic_bus=3.0, ic_food=18.0}", sums(db.getYearlyExpenseValues(y1, y2)));
        assertEquals("{ic_trophy=20.0, ic_wallet=110.0}", sums(db.getYearlyIncomeValues(y1, y2)));
    }

    @Test
    public void allTimeQueriesCoverEveryRow() {
        // All expenses: 8 + 1 + 10 + 5 + 3 + 2 + 4 + 1000 = 1033, of which bus is 3 and food 1030;
        // income 80 + 10 + 100 + 20 + 40 = 250, of which wallet is 230.
        assertEquals(1033, db.expensetotal(), 1e-9);
        assertEquals(250, db.incometotal(), 1e-9);
        assertEquals("{ic_bus=3.0, ic_food=1030.0}", sums(db.getAllExpenseValues()));
        assertEquals("{ic_trophy=20.0, ic_wallet=230.0}", sums(db.getAllIncomeValues()));
        assertEquals(Arrays.asList(day(2026, 3, 10), day(2026, 1, 1), day(2025, 12, 31), day(2025, 3, 20),
                day(2025, 3, 15), day(2025, 1, 1), day(2024, 12, 31)), days(db.getAllDates()));
    }
}
