package com.elnoto.moneymanager;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of R.layout.image_item, one category of the icon picker. The ids and field types must match that
 * layout.
 */
public class ExpenseRecyclerViewHolder extends RecyclerView.ViewHolder {
    public ImageView img;
    public TextView txt;
    /**
     * The cell container that receives the click listener.
     */
    public LinearLayout lin;

    public ExpenseRecyclerViewHolder(View itemView) {
        super(itemView);

        img = itemView.findViewById(R.id.img);
        txt = itemView.findViewById(R.id.txt);
        lin = itemView.findViewById(R.id.lin);
    }
}
