/*
 * Shows a list of category icons, each made from a drawable name and a label, and passes a tapped
 * item's name and label to AddRecord through expenseimgclick. imgs and imgnames are parallel lists
 * read at the same position. The item count follows imgs, so imgnames must be at least as long.
 */
package com.elnoto.moneymanager;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class ExpenseRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<String> imgs;
    private List<String> imgnames;
    private Activity context;
    private static Typeface typeFace;
    AddRecord addRecordActivity;

    public ExpenseRecyclerViewAdapter(Activity context,List<String> imgs, List<String> imgnames, AddRecord addrecord) {
        this.imgs = imgs;
        this.imgnames = imgnames;
        this.context = context;
        this.addRecordActivity = addrecord;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.image_item, null);

        return new ExpenseRecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ExpenseRecyclerViewHolder recyclerViewHolder = (ExpenseRecyclerViewHolder) holder;
        // The drawable is looked up by name at bind time, and getIdentifier returns 0 when no
        // drawable has that name.
        int id = context.getResources().getIdentifier(imgs.get(position), "drawable", "com.elnoto.moneymanager");
        recyclerViewHolder.img.setImageResource(id);
        recyclerViewHolder.txt.setText(imgnames.get(position));
        // A new listener is made on each bind and captures this position, so a recycled view
        // reports the item it currently shows.
        recyclerViewHolder.lin.setOnClickListener(new OnItemClickListener(position));
    }

    @Override
    public int getItemCount() {
        return imgs.size();
    }

    private class OnItemClickListener implements View.OnClickListener {
        private int mPosition;

        OnItemClickListener(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View v) {
            addRecordActivity.expenseimgclick(imgs.get(mPosition),imgnames.get(mPosition));
        }
    }
}
