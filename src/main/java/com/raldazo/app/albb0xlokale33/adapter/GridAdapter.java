/*
 * Shows tracks as a grid of tiles, each with a title and a cover. The cover is loaded from the
 * track's quality string as an image address or, when that string is empty, drawn as a rounded
 * letter badge. Tapping a tile starts PlayerActivity with an extra built around the track's URL.
 * getFilter rebuilds the list from AppState.currentPlaylist's tracks by case-insensitive name
 * match and passes the result to setItems, which swaps the list and redraws every tile.
 */
package com.raldazo.app.albb0xlokale33.adapter;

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

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.balysv.materialripple.MaterialRippleLayout;
import com.raldazo.app.albb0xlokale33.AppState;
import com.raldazo.app.albb0xlokale33.PlayerActivity;
import com.raldazo.app.albboxl0kale33.R;
import com.squareup.picasso.Picasso;
import io.lookup.ShortTable;

import java.util.ArrayList;
import java.util.List;

public class GridAdapter extends RecyclerView.Adapter<GridAdapter.GridViewHolder> implements Filterable{

    private List<Track> items;
    private List<Track> filteredItems;
    private Context context;
    /**
     * The MATERIAL palette is sampled again on every bind, so a badge can change colour when its
     * tile is rebound.
     */
    private ColorGenerator colorPicker = ColorGenerator.MATERIAL;

    @Override
    public int getItemCount() {
        // The list is supplied only through setItems, so it must be set before the grid is shown.
        return items.size();
    }

    @Override
    public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Captured here because RecyclerView always creates a holder before binding one, so the
        // click handlers in onBindViewHolder can use it.
        context = parent.getContext();
        View view = LayoutInflater.from (parent.getContext()).inflate(R.layout.grid_items, parent, false);
        return new GridViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final GridViewHolder holder, final int position) {
        final Track track = this.items.get(position);
        holder.titleView.setText(track.getName());


        holder.ripple.setOnClickListener(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        final Intent intent = new Intent(context, PlayerActivity.class);
                        // The extra's value wraps the track URL between two fixed decoded strings.
                        intent.putExtra(ShortTable.decode(160), ShortTable.decode(161) +
                                track.getUrl() +
                                ShortTable.decode(162));
                        // This flag lets startActivity work when the parent's context is not an
                        // Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }
        );

        final int badgeColor = colorPicker.getRandomColor();

        // An empty quality string means there is no image, so a badge shows the first character of
        // the name instead. For example, "Rock" gives "R" on a random colour with corner radius
        // 30.
        if(track.getQuality().isEmpty()) {
            TextDrawable drawable = TextDrawable.builder().buildRoundRect(String.valueOf(track.getName().charAt(0)),badgeColor, 30);

            holder.coverView.setImageDrawable(drawable);
        }
        else
            Picasso.get()
                    .load(track.getQuality())
                    .into(holder.coverView);
    }
    public void setItems(List<Track> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    public class GridViewHolder extends RecyclerView.ViewHolder{

        MaterialRippleLayout ripple;
        TextView titleView;
        ImageView coverView;

        GridViewHolder(View view) {
            super(view);
            //initialize variables
            ripple = (MaterialRippleLayout)view.findViewById(R.id.viewitem);
            titleView = (TextView)view.findViewById(R.id.item_name);
            coverView = (ImageView)view.findViewById(R.id.cimg);
        }
    }

    @Override
    public Filter getFilter() {
        final List<Track> matchedItems = new ArrayList<>();
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Searches the full current playlist rather than the tiles now shown, so an empty
                // query brings back every track.
                filteredItems = AppState.currentPlaylist.getTracks();
                String searchString = charSequence.toString();
                if (searchString.isEmpty()) {
                   matchedItems.addAll(filteredItems);
                }
                else {
                    for (Track item : filteredItems) {
                        // Lowercasing both sides makes the match case-insensitive; for example,
                        // the query "ro" matches both "Rock" and "Euro".
                        if(item.getName().toLowerCase().contains(searchString.toLowerCase()) || item.getName().startsWith(searchString)) {
                            matchedItems.add(item);
                        }
                    }
                }

                FilterResults results = new FilterResults();
                results.values = matchedItems;
                results.count = matchedItems.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The Filter contract runs this on the UI thread, where setItems can safely call
                // notifyDataSetChanged.
                setItems(matchedItems);
            }
        };
    }

}
