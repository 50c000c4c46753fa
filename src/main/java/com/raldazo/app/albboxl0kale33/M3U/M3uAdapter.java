/*
 * Shows playlist entries as a grid of cells, each with a name and a picture, and lets the user
 * narrow them by name. The grid shows whatever list setItems last received. Each filter pass reads
 * the full entry list from AppState.playlist and hands its matches back through setItems, which
 * redraws the grid. Clicking a cell starts playerExo in a new task, with an extra built around the
 * entry's logo value. Cells without an image URL get a rounded tile with the name's first letter.
 */
package com.raldazo.app.albboxl0kale33.M3U;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.raldazo.app.albboxl0kale33.AppState;
import com.raldazo.app.albboxl0kale33.R;
import com.raldazo.app.albboxl0kale33.playerExo;
import com.squareup.picasso.Picasso;
import io.lookup.ShortTable;

import java.util.ArrayList;
import java.util.List;

public class M3uAdapter extends RecyclerView.Adapter implements Filterable {
    /**
     * Set from the parent in createHolder, so it stays null until the first holder exists; the
     * click handler uses it to start the player.
     */
    private Context context;
    /**
     * The list on screen; setItems replaces it by reference, and positions from bindItem index
     * into it.
     */
    private List<PlaylistItem> items;
    /**
     * Refilled from AppState.playlist at the start of every filtering pass.
     */
    private List<PlaylistItem> allItems;
    private com.amulyakhare.textdrawable.util.ColorGenerator letterGenerator = com.amulyakhare.textdrawable.util.ColorGenerator.MATERIAL;

    @Override
    public int getItemCount() {
        return items.size();
    }

    public ItemHolder createHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_items, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemHolder) holder, position);
    }

    public void bindItem(ItemHolder holder, int position) {
        final PlaylistItem item = items.get(position);
        holder.nameView.setText(item.getName());

        holder.ripple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, playerExo.class);
                intent.putExtra(ShortTable.decode(315), ShortTable.decode(316)+item.getLogo()+ShortTable.decode(317));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                context.startActivity(intent);
            }
        });

        // A fresh random color is picked on every bind, so a letter tile may change color when its
        // row is rebound.
        int color = letterGenerator.getRandomColor();

        // without an image, show the first letter of the name instead
        if(item.getImageUrl().isEmpty()) {
            // charAt(0) needs a name of at least one character; the tile's corner radius is 30.
            com.amulyakhare.textdrawable.TextDrawable drawable = com.amulyakhare.textdrawable.TextDrawable.builder().buildRoundRect(String.valueOf(item.getName().charAt(0)), color, 30);
            holder.imageView.setImageDrawable(drawable);

        } else {
            // Picasso loads the image asynchronously into the cell's view.
            Picasso.get().load(item.getImageUrl()).into(holder.imageView);
        }
    }

    public void setItems(List<PlaylistItem> m3u) {
        items = m3u;
        notifyDataSetChanged();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView nameView;
        MaterialRippleLayout ripple;

        ItemHolder(View view) {
            super(view);

            ripple = (MaterialRippleLayout) view.findViewById(R.id.viewitem);
            nameView = (TextView) view.findViewById(R.id.item_name);
            imageView = (ImageView) view.findViewById(R.id.cimg);
        }

    }

    @Override
    public Filter getFilter() {
        // Made once per getFilter call and shared by both callbacks; publishResults shows this
        // list, not filterResults.values.
        final List<PlaylistItem> filteredList = new ArrayList<>();

        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                allItems = AppState.playlist.getEntries();

                String filterPattern = charSequence.toString();

                // An empty pattern keeps every entry.
                if (filterPattern.isEmpty()) {
                    filteredList.addAll(allItems);
                } else {
                    for (PlaylistItem item : allItems) {
                        // Matching ignores case: pattern "new" matches "News 24", because "news
                        // 24" contains "new"; the case-sensitive prefix test is also accepted.
                        if (item.getName().toLowerCase().contains(filterPattern.toLowerCase()) ||
                                item.getName().startsWith(filterPattern)) {
                            filteredList.add(item);
                        }
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                filterResults.count = filteredList.size();
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the UI thread, where swapping the shown list and redrawing is allowed.
                setItems(filteredList);
            }
        };
    }
}
