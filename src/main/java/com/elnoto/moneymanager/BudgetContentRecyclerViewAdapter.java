/*
 * Shows one card per day timestamp in created. Each bind asks DatabaseHandler for that day's
 * income and expense totals and its records, then fills a nested list with a new
 * BudgetItemsRecyclerViewAdapter. The timestamp list is kept by reference, so the caller must
 * notify this adapter after changing it.
 */
package com.elnoto.moneymanager;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BudgetContentRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity context;

    private static Typeface typeFace;
    /**
     * Millisecond timestamps, one per card; each one keys the day queries and the date label.
     */
    private List<Long> created;
    DatabaseHandler db;

    public BudgetContentRecyclerViewAdapter(Activity activity, List<Long> created) {
        this.created = created;
        this.context = activity;
        db = new DatabaseHandler(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // With a null parent the root's layout_ attributes are dropped, so the card gets the
        // RecyclerView's default layout params.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.budget_item, null);

        return new BudgetContentRecyclerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final BudgetContentRecyclerViewHolder holder = (BudgetContentRecyclerViewHolder) viewHolder;

        //get the income and the expenses for that day
        double Expenses = db.expensedaytotal(created.get(position));
        double Income   = db.incomedaytotal(created.get(position));

        //convert date to necessary format
        Date date = new Date(created.get(position));
        // Default locale and time zone, so month names and the day shown follow the device.
        final SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy");
        final String dateString = formatter.format(date);

        //set the display text
        holder.txt.setText(dateString);

        // Groups thousands and keeps two decimals: in an English locale 1234567.5 gives
        // "1,234,567.50" and 0 gives "0.00".
        DecimalFormat df = new DecimalFormat("###,###,###,##0.00");

        //set the income and the expenses
        holder.income.setText("Income\n"+df.format(Income));
        holder.expense.setText("Expenses\n"+df.format(Expenses));

        //List view grid view adapter
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(context,1);
        holder.budgetitems.setHasFixedSize(true);
        holder.budgetitems.setLayoutManager(gridLayoutManager);

        // A fresh items adapter on each bind keeps a recycled card from showing another day's
        // records.
        List<Budget> budgets = db.getAllSubBudgets(created.get(position));
        BudgetItemsRecyclerViewAdapter adapter = new BudgetItemsRecyclerViewAdapter(context,budgets);
        holder.budgetitems.setAdapter(adapter);
        // A card bound again keeps the divider it already has.
        if (holder.budgetitems.getItemDecorationCount() == 0)
            holder.budgetitems.addItemDecoration(new DividerItemDecoration(holder.budgetitems.getContext(), DividerItemDecoration.VERTICAL));


    }

    @Override
    public int getItemCount() {
        return created.size();
    }
}
