/*
 * Stores income and expense records in one SQLite table and answers the app's queries over it:
 * inserts, edits and deletes by id, lists of distinct created values, sums of amounts, and
 * per-icon totals. Income and expense rows are told apart only by the recordtype text, which every
 * total and grouped query matches against exactly 'Expense' or 'Income'. Range methods filter on
 * created with an inclusive lower and exclusive upper bound, and month methods filter on the
 * monthdate text. Each method fetches the database from the helper itself, so the methods can be
 * called in any order.
 */
package com.elnoto.moneymanager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper for the single table budgettable. Every method opens the database through this helper,
 * and most close it again before returning. Each query's cursor is closed once it is read.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
    /**
     * Raising this number makes the helper call onUpgrade on devices that already hold the
     * database at version 1.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "moneymanager";
    private static final String TABLE_BUDGET = "budgettable";
    private static final String KEY_ID = "id";
    private static final String KEY_CREATED = "created";
    private static final String KEY_MONTHDATE = "monthdate";
    private static final String KEY_ICONIMG = "iconimg";
    private static final String KEY_MEMOTEXT = "memotext";
    private static final String KEY_AMOUNT = "amount";
    private static final String KEY_RECORDTYPE = "recordtype";
    /**
     * Column createdtime, distinct from created: createdtime is UNIQUE and is written only on
     * insert, while created is the value that the date and range queries filter and group by.
     */
    private static final String KEY_WRITETIME = "createdtime";

    /**
     * The helper opens or creates the moneymanager database lazily, on the first
     * getReadableDatabase or getWritableDatabase call, not here.
     */
    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is the INTEGER PRIMARY KEY, and createdtime is UNIQUE, so a second insert with the
        // same createdtime is rejected. The declared types set SQLite affinities: amount is
        // INTEGER, so a stored 12.0 becomes 12 while 12.5 stays a real value, and DATE gives
        // monthdate numeric affinity.
        String CREATE_BUDGET_TABLE = "CREATE TABLE IF NOT EXISTS budgettable(id INTEGER PRIMARY KEY,createdtime INTEGER UNIQUE,created INTEGER,monthdate DATE,iconimg TEXT,memotext TEXT,amount INTEGER,recordtype TEXT)";
        db.execSQL(CREATE_BUDGET_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Because the CREATE uses IF NOT EXISTS, an upgrade leaves an existing table and its rows
        // untouched, so raising the version alone changes no columns.
        onCreate(db);
    }
    /**
     * Inserts one row and lets SQLite assign its id. insert returns -1 instead of throwing when a
     * row is rejected, for example a duplicate createdtime. That result is not passed back, so the
     * caller cannot tell whether the row was stored.
     */
    void addcontent(long createdtime,long created,String monthdate, String iconimg, String memotext, double amount, String recordtype){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_WRITETIME, createdtime);
        values.put(KEY_CREATED, created);
        values.put(KEY_MONTHDATE, monthdate);
        values.put(KEY_ICONIMG, iconimg);
        values.put(KEY_MEMOTEXT, memotext);
        values.put(KEY_AMOUNT, amount);
        values.put(KEY_RECORDTYPE, recordtype);
        db.insert(TABLE_BUDGET, null, values);
        db.close();
    }
    public int budgetCount() {
        SQLiteDatabase db = this.getReadableDatabase();
        // Counts by loading every row into the cursor and reading getCount, so the work grows with
        // the table.
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_BUDGET, null);
        int count = cursor.getCount();
        cursor.close();
        db.close();
        return count;
    }
    /**
     * Returns one Budget per distinct created value in the given month, newest first, with only
     * created filled in. String.valueOf turns a null monthdate into the text "null", so a null
     * argument matches only rows that hold that text.
     */
    public List<Budget> getAllDates(String monthdate) {
        List<Budget> budgetList = new ArrayList<>();
        String selectQuery = "SELECT DISTINCT created FROM " + TABLE_BUDGET + " WHERE monthdate = ? ORDER BY created DESC";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[] {String.valueOf(monthdate)});
        if (cursor.moveToFirst()) {
            do {
                Budget budget = new Budget();
                budget.setCreated(cursor.getLong(0));
                budgetList.add(budget);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return budgetList;
    }
    /**
     * Same as the month version but over the whole table. An empty table gives an empty list,
     * because moveToFirst returns false and the loop never runs.
     */
    public List<Budget> getAllDates() {
        List<Budget> budgetList = new ArrayList<>();
        String selectQuery = "SELECT DISTINCT created FROM " + TABLE_BUDGET + " ORDER BY created DESC";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Budget budget = new Budget();
                budget.setCreated(cursor.getLong(0));
                budgetList.add(budget);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return budgetList;
    }
    /**
     * mintime is inclusive and maxtime exclusive, so a row whose created equals mintime (local
     * midnight of 1 January) is kept and one that equals maxtime is left out.
     */
    public List<Budget> getAllDates(long mintime,long maxtime) {
        List<Budget> budgetList = new ArrayList<>();
        // The bounds are longs concatenated as bare numbers. DISTINCT collapses rows that share a
        // created value, so three records at created 1500 in the range yield a single entry.
        String selectQuery = "SELECT DISTINCT created FROM " + TABLE_BUDGET + " WHERE created >= " + mintime + " AND created < " + maxtime + " ORDER BY created DESC";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Budget budget = new Budget();
                budget.setCreated(cursor.getLong(0));
                budgetList.add(budget);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return budgetList;
    }
    /**
     * Sums amount over Expense rows whose created equals the argument exactly. SUM over no
     * matching rows still returns one row holding NULL, so moveToFirst finds a row even then. If
     * any summed amount is real, SQLite returns a real sum, otherwise an integer, and getDouble
     * reads either kind.
     */
    public double expensedaytotal(long created){
        String sum = "SELECT " + "SUM(" + KEY_AMOUNT + ") FROM " + TABLE_BUDGET + " WHERE created = " + created + " AND recordtype ='Expense'";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(sum,null);
        if(cursor != null) {
            cursor.moveToFirst();
        }
        double total = cursor.getDouble(0);
        cursor.close();
        return total;
    }
    /**
     * Income counterpart of expensedaytotal; only the recordtype literal differs. The = comparison
     * is case-sensitive, so a row typed 'income' is not counted.
     */
    public double incomedaytotal(long created){
        String sum = "SELECT " + "SUM(" + KEY_AMOUNT + ") FROM " + TABLE_BUDGET + " WHERE created = " + created + " AND recordtype ='Income'";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(sum,null);
        if(cursor != null) {
            cursor.moveToFirst();
        }
        double total = cursor.getDouble(0);
        cursor.close();
        return total;
    }
    /**
     * The month text is bound as a parameter and compared as given, so rows that store the same
     * month in another format are not summed.
     */
    public double expensemonthtotal(String monthdate){
        String sum = "SELECT " + "SUM(" + KEY_AMOUNT + ") FROM " + TABLE_BUDGET + " WHERE monthdate = ? AND recordtype ='Expense'";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(sum, new String[] {String.valueOf(monthdate)});
        if(cursor != null) {
            cursor.moveToFirst();
        }
        double total = cursor.getDouble(0);
        cursor.close();
        return total;
    }
    public double incomemonthtotal(String monthdate){
        String sum = "SELECT " + "SUM(" + KEY_AMOUNT + ") FROM " + TABLE_BUDGET + " WHERE monthdate = ? AND recordtype ='Income'";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(sum, new String[] {String.valueOf(monthdate)});
        if(cursor != null) {
            cursor.moveToFirst();
        }
        double total = cursor.getDouble(0);
        cursor.close();
        return total;
    }
    /**
     * The bounds are quoted, but the created column's INTEGER affinity turns the text literals
     * into numbers, so the comparison stays numeric. create1 is inclusive, create2 exclusive.
     */
    public double expenseyeartotal(long create1, long create2){
        String sum = "SELECT " + "SUM(" + KEY_AMOUNT + ") FROM " + TABLE_BUDGET + " WHERE created < '" + create2 + "' AND created >= '" + create1 + "' AND recordtype ='Expense'";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(sum,null);
        if(cursor != null) {
            cursor.moveToFirst();
        }
        double total = cursor.getDouble(0);
        cursor.close();
        return total;
    }
    /**
     * Income counterpart of expenseyeartotal, with the same quoted bounds and inclusive-lower,
     * exclusive-upper range.
     */
    public double incomeyeartotal(long create1, long create2){
        String sum = "SELECT " + "SUM(" + KEY_AMOUNT + ") FROM " + TABLE_BUDGET + " WHERE created < '" + create2 + "' AND created >= '" + create1 + "' AND recordtype ='Income'";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(sum,null);
        if(cursor != null) {
            cursor.moveToFirst();
        }
        double total = cursor.getDouble(0);
        cursor.close();
        return total;
    }
    /**
     * Totals every Expense row regardless of date. Rows whose recordtype is neither 'Expense' nor
     * 'Income' are left out of both this and incometotal.
     */
    public double expensetotal(){
        String sum = "SELECT " + "SUM(" + KEY_AMOUNT + ") FROM " + TABLE_BUDGET + " WHERE recordtype ='Expense'";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(sum,null);
        if(cursor != null) {
            cursor.moveToFirst();
        }
        double total = cursor.getDouble(0);
        cursor.close();
        return total;
    }
    public double incometotal(){
        String sum = "SELECT " + "SUM(" + KEY_AMOUNT + ") FROM " + TABLE_BUDGET + " WHERE recordtype ='Income'";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(sum,null);
        if(cursor != null) {
            cursor.moveToFirst();
        }
        double total = cursor.getDouble(0);
        cursor.close();
        return total;
    }
    public int testCount(long created) {
        // Only the row count is used, so the column list has no effect on the result. Two records
        // sharing the same created value count as 2.
        String selectQuery = "SELECT  " + KEY_ID + "," + KEY_CREATED + "," + KEY_MONTHDATE + "," + KEY_ICONIMG + "," + KEY_MEMOTEXT + "," + KEY_AMOUNT + "," + KEY_RECORDTYPE + " FROM " + TABLE_BUDGET + " WHERE created = " + created + " ORDER BY id DESC";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        int count = cursor.getCount();
        cursor.close();
        db.close();
        return count;
    }
    public List<Budget> getAllSubBudgets(long created) {
        List<Budget> budgetList = new ArrayList<>();
        // Returns every full record sharing one created value, highest id first. createdtime is
        // not selected, so these Budget objects leave writetime unset.
        String selectQuery = "SELECT " + KEY_ID + "," + KEY_CREATED + "," + KEY_MONTHDATE + "," + KEY_ICONIMG + "," + KEY_MEMOTEXT + "," + KEY_AMOUNT + "," + KEY_RECORDTYPE + " FROM " + TABLE_BUDGET + " WHERE created = " + created + " ORDER BY id DESC";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Budget budget = new Budget();
                budget.setID(cursor.getInt(0));
                budget.setCreated(cursor.getLong(1));
                budget.setMonthdate(cursor.getString(2));
                budget.setIconimage(cursor.getString(3));
                budget.setMemotext(cursor.getString(4));
                budget.setAmount(cursor.getDouble(5));
                budget.setRecordtype(cursor.getString(6));
                budgetList.add(budget);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return budgetList;
    }
    public List<Budget> getExpenseValues(String monthdate) {
        List<Budget> expenseList = new ArrayList<>();
        // Groups this month's Expense rows by iconimg and sums each group. memotext is a bare
        // column in an aggregate query, so SQLite takes it from one row of the group. For example,
        // rows (icon A, memo x, 5) and (icon A, memo y, 7) give one Budget with amount 12 and memo
        // x or y. With no ORDER BY, the order of the groups is not fixed.
        String selectQuery = "SELECT " + KEY_ICONIMG + "," + KEY_MEMOTEXT + "," + "SUM(" + KEY_AMOUNT + ") FROM " + TABLE_BUDGET + " WHERE monthdate = ? AND recordtype = 'Expense' GROUP BY iconimg";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[] {String.valueOf(monthdate)});
        if (cursor.moveToFirst()) {
            do {
                Budget budget = new Budget();
                budget.setIconimage(cursor.getString(0));
                budget.setMemotext(cursor.getString(1));
                budget.setAmount(cursor.getDouble(2));
                expenseList.add(budget);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return expenseList;
    }
    public List<Budget> getIncomeValues(String monthdate) {
        List<Budget> incomeList = new ArrayList<>();
        // Income counterpart of getExpenseValues, with the same grouping and memo rules.
        String selectQuery = "SELECT " + KEY_ICONIMG + "," + KEY_MEMOTEXT + "," + "SUM(" + KEY_AMOUNT + ") FROM " + TABLE_BUDGET + " WHERE monthdate = ? AND recordtype = 'Income' GROUP BY iconimg";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[] {String.valueOf(monthdate)});
        if (cursor.moveToFirst()) {
            do {
                Budget budget = new Budget();
                budget.setIconimage(cursor.getString(0));
                budget.setMemotext(cursor.getString(1));
                budget.setAmount(cursor.getDouble(2));
                incomeList.add(budget);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return incomeList;
    }
    public List<Budget> getAllExpenseValues() {
        List<Budget> expenseList = new ArrayList<>();
        // Same grouping as getExpenseValues, but over every month in the table.
        String selectQuery = "SELECT " + KEY_ICONIMG + "," + KEY_MEMOTEXT + "," + "SUM(" + KEY_AMOUNT + ") FROM " + TABLE_BUDGET + " WHERE recordtype = 'Expense' GROUP BY iconimg";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Budget budget = new Budget();
                budget.setIconimage(cursor.getString(0));
                budget.setMemotext(cursor.getString(1));
                budget.setAmount(cursor.getDouble(2));
                expenseList.add(budget);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return expenseList;
    }
    public List<Budget> getAllIncomeValues() {
        List<Budget> incomeList = new ArrayList<>();
        // Same grouping as getIncomeValues, but over every month in the table.
        String selectQuery = "SELECT " + KEY_ICONIMG + "," + KEY_MEMOTEXT + "," + "SUM(" + KEY_AMOUNT + ") FROM " + TABLE_BUDGET + " WHERE recordtype = 'Income' GROUP BY iconimg";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Budget budget = new Budget();
                budget.setIconimage(cursor.getString(0));
                budget.setMemotext(cursor.getString(1));
                budget.setAmount(cursor.getDouble(2));
                incomeList.add(budget);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return incomeList;
    }
    /**
     * create1 is inclusive and create2 exclusive, as in expenseyeartotal.
     */
    public List<Budget> getYearlyExpenseValues(long create1,long create2) {
        List<Budget> expenseList = new ArrayList<>();
        // Unlike expenseyeartotal, the bounds here are unquoted numbers; both forms compare
        // created numerically.
        String selectQuery = "SELECT " + KEY_ICONIMG + "," + KEY_MEMOTEXT + "," + "SUM(" + KEY_AMOUNT + ") FROM " + TABLE_BUDGET + " WHERE created < " + create2 +" AND created >= " + create1 + " AND recordtype = 'Expense' GROUP BY iconimg";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Budget budget = new Budget();
                budget.setIconimage(cursor.getString(0));
                budget.setMemotext(cursor.getString(1));
                budget.setAmount(cursor.getDouble(2));
                expenseList.add(budget);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return expenseList;
    }
    public List<Budget> getYearlyIncomeValues(long create1,long create2) {
        List<Budget> incomeList = new ArrayList<>();
        String selectQuery = "SELECT " + KEY_ICONIMG + "," + KEY_MEMOTEXT + "," + "SUM(" + KEY_AMOUNT + ") FROM " + TABLE_BUDGET + " WHERE created < " + create2 + " AND created >= " + create1 + " AND recordtype = 'Income' GROUP BY iconimg";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Budget budget = new Budget();
                budget.setIconimage(cursor.getString(0));
                budget.setMemotext(cursor.getString(1));
                budget.setAmount(cursor.getDouble(2));
                incomeList.add(budget);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return incomeList;
    }
    public List<Budget> getEditBudgetDetails(int id) {
        List<Budget> budgetList = new ArrayList<>();
        // id is the primary key, so the list holds at most one Budget, and none when the id is
        // absent.
        String selectQuery = "SELECT " + KEY_ID + "," + KEY_CREATED + "," + KEY_MONTHDATE + "," + KEY_ICONIMG + "," + KEY_MEMOTEXT + "," + KEY_AMOUNT + "," + KEY_RECORDTYPE + " FROM " + TABLE_BUDGET + " WHERE " + KEY_ID + " = " + id ;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Budget budget = new Budget();
                budget.setID(cursor.getInt(0));
                budget.setCreated(cursor.getLong(1));
                budget.setMonthdate(cursor.getString(2));
                budget.setIconimage(cursor.getString(3));
                budget.setMemotext(cursor.getString(4));
                budget.setAmount(cursor.getDouble(5));
                budget.setRecordtype(cursor.getString(6));
                budgetList.add(budget);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return budgetList;
    }
    public int updatecontent(int id,long created,String monthdate, String iconimg, String memotext, double amount, String recordtype){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_CREATED, created);
        values.put(KEY_MONTHDATE, monthdate);
        values.put(KEY_ICONIMG, iconimg);
        values.put(KEY_MEMOTEXT, memotext);
        values.put(KEY_AMOUNT, amount);
        values.put(KEY_RECORDTYPE, recordtype);
        // Changes every field except createdtime, which keeps its insert value. Returns the number
        // of rows changed: 1 for an existing id, 0 otherwise.
        int i =  db.update(TABLE_BUDGET, values, KEY_ID + " = ?", new String[] {Integer.toString(id)});
        db.close();
        return i;
    }
    public void deletecontent(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deleting an absent id changes nothing and raises no error. Without AUTOINCREMENT, a
        // later insert can reuse the largest id if that row was deleted.
        db.execSQL("delete from " + TABLE_BUDGET + " WHERE " + KEY_ID + " = " + id);
    }
    public List<Budget> getSingleContent(int id) {
        List<Budget> budgetList = new ArrayList<>();
        // id is used as a row offset here, not as the record id
        String selectQuery = "SELECT " + KEY_ID + "," + KEY_WRITETIME + "," + KEY_CREATED + "," + KEY_MONTHDATE + "," + KEY_ICONIMG + "," + KEY_MEMOTEXT + "," + KEY_AMOUNT + "," + KEY_RECORDTYPE + " FROM " + TABLE_BUDGET + " ORDER BY " + KEY_CREATED + " ASC LIMIT " + id + ",1";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Budget budget = new Budget();
                budget.setID(cursor.getInt(0));
                budget.setWritetime(cursor.getLong(1));
                budget.setCreated(cursor.getLong(2));
                budget.setMonthdate(cursor.getString(3));
                budget.setIconimage(cursor.getString(4));
                budget.setMemotext(cursor.getString(5));
                budget.setAmount(cursor.getDouble(6));
                budget.setRecordtype(cursor.getString(7));
                budgetList.add(budget);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return budgetList;
    }
    public long createdtime(int id){
        // Reads one record's createdtime by id. If no row matches, moveToFirst fails and getLong
        // throws CursorIndexOutOfBoundsException, so the id must exist.
        String sum =  "SELECT " + KEY_WRITETIME + " FROM " + TABLE_BUDGET + " WHERE " + KEY_ID + " = " + id;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(sum,null);
        if(cursor != null) {
            cursor.moveToFirst();
        }
        long time = cursor.getLong(0);
        cursor.close();
        return time;
    }
    public void droptables(){
        SQLiteDatabase db = this.getWritableDatabase();
        // DELETE without WHERE removes every row but keeps the table and its schema, so later
        // inserts work without onCreate running again.
        String dropRecords = "DELETE FROM " + TABLE_BUDGET;
        db.execSQL(dropRecords);
        db.close();
    }
}
