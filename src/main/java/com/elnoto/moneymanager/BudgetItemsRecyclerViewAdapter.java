/*
 * Draws each record of one day as a row with memo, icon and a signed, coloured amount, and opens
 * AddRecord for that record when the row is tapped. The list comes from the day card adapter,
 * which builds a new one of these at each bind.
 */
package com.elnoto.moneymanager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.util.List;

public class BudgetItemsRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity context;

    private static Typeface typeFace;
    /**
     * Records of one day in the given order; this adapter never changes the list.
     */
    private List<Budget> budgets;

    public BudgetItemsRecyclerViewAdapter(Activity activity, List<Budget> budgets) {
        this.budgets = budgets;
        this.context = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.budget_child_item, null);

        return new BudgetItemsRecyclerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final BudgetItemsRecyclerViewHolder holder = (BudgetItemsRecyclerViewHolder) viewHolder;

        holder.bmemo.setText(budgets.get(position).getMemotext());

        // getIdentifier returns 0 when no drawable has that name, and 0 below leaves the row with
        // no left icon.
        int iconId = context.getResources().getIdentifier(budgets.get(position).getIconimage() , "drawable", "com.elnoto.moneymanager");
        holder.bmemo.setCompoundDrawablesWithIntrinsicBounds( iconId, 0, 0, 0);

        DecimalFormat df = new DecimalFormat("###,###,###,##0.00");

        // A zero amount shows as "0.00" with no sign, in the memo's plain colour.
        if (budgets.get(position).getAmount() == 0) {
            holder.bamount.setText("0.00");
            holder.bamount.setTextColor(holder.bmemo.getTextColors());
        } else if (budgets.get(position).getRecordtype().equals("Expense")){
            holder.bamount.setText("-"+ df.format(budgets.get(position).getAmount()) );
            holder.bamount.setTextColor(context.getResources().getColor(R.color.expenseColor));
        } else {
            holder.bamount.setText( df.format(budgets.get(position).getAmount()) );
            holder.bamount.setTextColor(context.getResources().getColor(R.color.incomeColor));
        }

        // The bind position is safe to keep because the list never changes within this adapter.
        holder.blin.setOnClickListener(new OnItemClickListener(position));

    }

    @Override
    public int getItemCount() {
        return budgets.size();
    }

    //Helper class onItemClickListener
    private class OnItemClickListener implements View.OnClickListener
    {
        private int mPosition;
        OnItemClickListener(int position)
        {
            mPosition= position;
        }

        @Override
        public void onClick(View view) {
            Intent myIntent = new Intent(context, AddRecord.class);
            // Sends the record's id, not its row position, under the extra "id".
            myIntent.putExtra("id",budgets.get(mPosition).getID());
            context.startActivity(myIntent);
        }
    }
}
