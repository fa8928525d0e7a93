/*
 * Shows drawer menu entries as rows of text and forwards each row click, with its position and
 * model, to the listener given at construction. updateProductList replaces the whole list and
 * redraws every row. The adapter keeps the caller's list itself, so later edits the caller makes
 * appear only after another notify.
 */
package com.prilaTo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilaTo.R;
import com.prilaTo.model.MenuModel;

import java.util.ArrayList;
import java.util.List;

public class NavigationMenuAdapter extends RecyclerView.Adapter<NavigationMenuAdapter.ViewHolder> {

    public interface onItemListener {
        void onClick(int id, MenuModel model);
    }

    private final Context context;
    private final onItemListener listener;
    /**
     * Starts empty, so getItemCount is 0 until a list is supplied.
     */
    private List<MenuModel> menuModels = new ArrayList<>();

    public NavigationMenuAdapter(Context context, onItemListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Needs a non-null list, since getItemCount calls size on it.
     */
    public void updateProductList(List<MenuModel> menuModels) {
        this.menuModels = menuModels;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MenuModel model = menuModels.get(position);
        holder.tvMenuName.setText(model.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time, so it reflects moves since binding and is -1
                // if the row was removed, while model is the one bound to the row.
                listener.onClick(holder.getAdapterPosition(), model);
            }
        });
    }

    @Override
    public int getItemCount() {
        return menuModels.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvMenuName;

        ViewHolder(View itemView) {
            super(itemView);
            tvMenuName = itemView.findViewById(R.id.tv_menu_name);
        }
    }
}
