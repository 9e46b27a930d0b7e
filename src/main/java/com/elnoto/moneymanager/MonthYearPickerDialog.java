package com.elnoto.moneymanager;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

/**
 * Picks a month and a year, opening on the current ones. OK hands them to the listener as
 * onDateSet(null, year, month, 0) with month 1 for January up to 12 for December, the numbering
 * MainActivity turns into "Jan" ... "Dec". Cancel calls nothing.
 */
public class MonthYearPickerDialog extends DialogFragment {

    private static final int MIN_YEAR = 1970;
    private static final int MAX_YEAR = 2100;
    private static final String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

    private DatePickerDialog.OnDateSetListener listener;

    public void setListener(DatePickerDialog.OnDateSetListener listener) {
        this.listener = listener;
    }

    /**
     * YearPickerDialog answers false: the month picker is hidden and 0 is passed as the month.
     */
    boolean picksMonth() {
        return true;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar c = Calendar.getInstance();
        View pickerView = LayoutInflater.from(getActivity()).inflate(R.layout.picker_dialog, null);

        final NumberPicker monthPicker = pickerView.findViewById(R.id.picker_month);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        monthPicker.setDisplayedValues(MONTHS);
        monthPicker.setValue(c.get(Calendar.MONTH) + 1);
        monthPicker.setVisibility(picksMonth() ? View.VISIBLE : View.GONE);

        final NumberPicker yearPicker = pickerView.findViewById(R.id.picker_year);
        yearPicker.setMinValue(MIN_YEAR);
        yearPicker.setMaxValue(MAX_YEAR);
        yearPicker.setValue(c.get(Calendar.YEAR));

        return new AlertDialog.Builder(getActivity()).setView(pickerView)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener is not kept when the dialog is recreated after a rotation.
                        if (listener != null) {
                            listener.onDateSet(null, yearPicker.getValue(), picksMonth() ? monthPicker.getValue() : 0, 0);
                        }
                    }
                })
                .setNegativeButton("Cancel", null)
                .create();
    }
}
