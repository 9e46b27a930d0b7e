package com.elnoto.moneymanager;

/**
 * Picks a year alone, opening on the current one. OK calls onDateSet(null, year, 0, 0).
 */
public class YearPickerDialog extends MonthYearPickerDialog {

    @Override
    boolean picksMonth() {
        return false;
    }
}
