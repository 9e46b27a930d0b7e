/*
 * Finds the row's memo text, amount text and tappable container once per created row; the items
 * adapter sets text, icon, colour and click listener on them at each bind.
 */
package com.elnoto.moneymanager;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of R.layout.budget_child_item. The ids and field types must match that layout.
 */
public class BudgetItemsRecyclerViewHolder extends RecyclerView.ViewHolder {
    public TextView bmemo;
    public TextView bamount;
    public LinearLayout blin;

    public BudgetItemsRecyclerViewHolder(View itemView) {
        super(itemView);

        bmemo = itemView.findViewById(R.id.bmemo);
        bamount = itemView.findViewById(R.id.bamount);
        blin = itemView.findViewById(R.id.blin);
    }
}
