/*
 * Plain record holding one entry's stored values. The items list reads its memo, icon name, amount
 * and record type to draw a row, and passes its id to AddRecord when the row is tapped. Fields are
 * package-private, so code in this package can bypass the getters.
 */
package com.elnoto.moneymanager;

public class Budget {

	int _id;
	long _writetime;
	long _created;
	String _monthdate;
	String _iconimg;
	String _memotext;
	/**
	 * Shown without sign in the items list; recordtype adds the minus and colour, and 0 skips
	 * both.
	 */
	double _amount;
	/**
	 * For a nonzero amount the items adapter calls equals on this, so it must not be null; any
	 * value but "Expense" shows as income.
	 */
	String _recordtype;

	/**
	 * Empty Constructor
	 */
	public Budget(){}

	/**
	 * Constructor with parameters
	 */
	public Budget(int id, long writetime, long created, String monthdate, String iconimg, String memotext, double amount, String recordtype){
		this._id = id;
		this._writetime = writetime;
		this._created = created;
		this._monthdate = monthdate;
		this._iconimg = iconimg;
		this._memotext = memotext;
		this._amount = amount;
		this._recordtype = recordtype;
	}


	/**
	 * Getters and Setters
	 */
	public int getID(){
		return this._id;
	}

	public void setID(int id){
		this._id = id;
	}

	public long getWritetime(){
		return this._writetime;
	}

	public void setWritetime(long writetime){
		this._writetime = writetime;
	}

	public long getCreated(){
		return this._created;
	}

	public void setCreated(long created){
		this._created = created;
	}

	public String getMonthdate(){
		return this._monthdate;
	}

	public void setMonthdate(String monthdate){
		this._monthdate = monthdate;
	}

	public String getIconimage(){
		return this._iconimg;
	}

	public void setIconimage(String iconimg){
		this._iconimg = iconimg;
	}

	public String getMemotext(){
		return this._memotext;
	}

	public void setMemotext(String memotext){
		this._memotext = memotext;
	}

	public double getAmount(){
		return this._amount;
	}

	public void setAmount(double amount){
		this._amount = amount;
	}

	public String getRecordtype(){
		return this._recordtype;
	}

	public void setRecordtype(String recordtype){
		this._recordtype = recordtype;
	}
	
}
