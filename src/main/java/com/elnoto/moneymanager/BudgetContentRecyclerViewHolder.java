package com.elnoto.moneymanager;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of R.layout.budget_item. The ids and casts must match that layout.
 */
public class BudgetContentRecyclerViewHolder extends RecyclerView.ViewHolder {
    public TextView txt;
    public TextView income;
    public TextView expense;
    /**
     * A nested list, filled per card by BudgetContentRecyclerViewAdapter.
     */
    public RecyclerView budgetitems;

    public BudgetContentRecyclerViewHolder(View itemView) {
        super(itemView);

        txt = (TextView) itemView.findViewById(R.id.txt);
        expense = (TextView) itemView.findViewById(R.id.expense);
        income = (TextView) itemView.findViewById(R.id.income);
        budgetitems = (RecyclerView) itemView.findViewById(R.id.budgetitems);

    }
}
