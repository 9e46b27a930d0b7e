package com.elnoto.moneymanager;

/**
 * One record as AddRecord mirrors it to the cloud database, every field kept as text. The public
 * fields and the empty constructor let the database read and write it.
 */
public class Items {
    public String created;
    public String monthdate;
    public String iconimg;
    public String memotext;
    public String amount;
    public String recordtype;

    public Items() {}

    public Items(String created, String monthdate, String iconimg, String memotext, String amount, String recordtype) {
        this.created = created;
        this.monthdate = monthdate;
        this.iconimg = iconimg;
        this.memotext = memotext;
        this.amount = amount;
        this.recordtype = recordtype;
    }
}
