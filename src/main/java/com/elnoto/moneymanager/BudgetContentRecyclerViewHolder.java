/*
 * Finds the four views of one day card once, when the holder is created, so a bind needs no
 * lookups; the adapter fills the date, both totals and the nested list.
 */
package com.elnoto.moneymanager;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of R.layout.budget_item. The ids and field types must match that layout.
 */
public class BudgetContentRecyclerViewHolder extends RecyclerView.ViewHolder {
    public TextView txt;
    public TextView income;
    public TextView expense;
    public RecyclerView budgetitems;

    public BudgetContentRecyclerViewHolder(View itemView) {
        super(itemView);

        txt = itemView.findViewById(R.id.txt);
        expense = itemView.findViewById(R.id.expense);
        income = itemView.findViewById(R.id.income);
        budgetitems = itemView.findViewById(R.id.budgetitems);

    }
}
