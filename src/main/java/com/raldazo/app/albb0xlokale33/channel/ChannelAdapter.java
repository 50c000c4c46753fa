/*
 * Binds Channel rows into a RecyclerView, numbers them from 1, and tracks which row is selected
 * and which is playing. items is what is shown and allItems is what the filter searches. The
 * constructor makes them one list, getFilter passes a new list through updateItems, and a removal
 * reloads both from the DatabaseHelper. A tap either reports a reselect through SelectionListener
 * or sends the URL and title to PlayRequestListener, so both listeners should be set before rows
 * can be tapped. A long press offers removal or launchPlayer, which runs HttpTask with
 * MainActivity2.urlSuffix and hands the joined URL to an external player package.
 */
package com.raldazo.app.albb0xlokale33.channel;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raldazo.app.albb0xlokale33.AppState;
import com.raldazo.app.albb0xlokale33.Channel;
import com.raldazo.app.albb0xlokale33.DatabaseHelper;
import com.raldazo.app.albb0xlokale33.HttpTask;
import com.raldazo.app.albb0xlokale33.MainActivity2;
import com.raldazo.app.albboxl0kale33.R;
import io.lookup.ShortTable;

import java.util.ArrayList;

/**
 * RecyclerView adapter over Channel items. It keeps one selected row and one playing row, and
 * supports filtering by title.
 */
public class ChannelAdapter extends RecyclerView.Adapter implements Filterable {
    /**
     * Told only when the tapped row is already the playing row; set through setSelectionListener.
     */
    SelectionListener selectionListener;
    /**
     * Gets URL, title and type code 2, both from a tap on another row and when the playing row is
     * removed.
     */
    PlayRequestListener playRequestListener;
    Activity activity;
    DatabaseHelper favorites;
    int displayIndex = 0;
    /**
     * selectedPosition and playingPosition both start at 0, so the first row begins highlighted
     * and counts as playing.
     */
    int selectedPosition = 0;
    /**
     * The row whose stream was last requested; a tap compares its position with this to tell a
     * reselect from a new choice.
     */
    int playingPosition = 0;
    /**
     * The rows now shown; getItemCount and bindItem read it, while updateItems and a removal
     * replace it.
     */
    ArrayList<Channel> items;
    /**
     * The whole list, as handed in or as reloaded after a removal. The filter searches this one,
     * so widening a query brings back the rows a narrower one hid.
     */
    ArrayList<Channel> allItems;
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * MATERIAL is one shared palette; bind asks it for a random color on each call and keeps no
     * result.
     */
    private com.amulyakhare.textdrawable.util.ColorGenerator colorPicker = com.amulyakhare.textdrawable.util.ColorGenerator.MATERIAL;

    /**
     * items and allItems start as the same list object, so until a filter or removal replaces
     * items, a change to one is a change to both.
     */
    public ChannelAdapter(final Context context, Activity activity, final ArrayList<Channel> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.items = items;
        this.allItems = items;
        this.activity = activity;
        // Each adapter opens its own DatabaseHelper. Removal from the long-press menu goes through
        // it.
        this.favorites = new DatabaseHelper(context);
    }

    /**
     * Opens the store page. If no app can handle the intent, a long toast is shown instead.
     */
    private void openMarket() {
        Uri uri = Uri.parse(ShortTable.decode(6));
        Intent gotoMarket = new Intent(ShortTable.decode(7), uri);
        try {
            this.context.startActivity(gotoMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this.context, ShortTable.decode(8), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so RecyclerView only reuses a
        // holder for a row at the same position, and createHolder receives that position as
        // viewType.
        return position;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * viewType is not read; every row inflates item_playlist2 unattached, since RecyclerView adds
     * the view to parent itself.
     */
    public ViewHolder createHolder(ViewGroup parent, final int viewType) {
        final View view =
                this.inflater.inflate(R.layout.item_playlist2, parent, false);
        final ViewHolder holder = new
                ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder builds every holder through createHolder.
        bindItem((ViewHolder) holder, position);
    }

    public void bindItem(final ViewHolder holder, final int position) {
        // A position outside items makes get throw; a null entry leaves the row view untouched,
        // with no text, icon or click listener set.
        final Channel channel = this.items.get(position);
        if (channel != null) {
            holder.bind(channel);
            // Rows are numbered from 1: position 0 shows as 1, position 4 as 5. displayIndex is
            // overwritten on every bind.
            this.displayIndex = 1 + position;
            // The row number is the text of ShortTable.decode(3) followed by the 1-based index.
            holder.idView.setText(ShortTable.decode(3) + this.displayIndex);
            Log.e(ShortTable.decode(4), ShortTable.decode(5) + position);
            // The icon is hidden first so a reused row view never keeps the icon from an earlier
            // row. Only the selected row shows it.
            holder.playIcon.setVisibility(View.INVISIBLE);
            // Passing the comparison also clears the highlight on rows that are not selected,
            // which the if below alone would not do.
            holder.itemView.setSelected(this.selectedPosition == position);
            if (this.selectedPosition == position) {
                holder.playIcon.setVisibility(View.VISIBLE);
                holder.itemView.setSelected(true);
            }

            // A new listener replaces the old one on every bind, so it captures the holder and
            // position of the latest bind.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If clicked is -1 because the holder is no longer bound, selectedPosition
                    // becomes -1, items.get throws, and the catch ends the click with nothing
                    // sent.
                    try {
                        // clicked is read from the holder when the click happens, while position
                        // is fixed when the row was bound.
                        final int clicked = holder.getAdapterPosition();

                        // change selected item
                        ChannelAdapter.this.selectedPosition = clicked;

                        holder.playIcon.setVisibility(View.INVISIBLE);
                        // position is where this row was when bound; when it differs from the
                        // tapped one, the row is only deselected and no refresh runs.
                        if (ChannelAdapter.this.selectedPosition == position) {
                            holder.playIcon.setVisibility(View.VISIBLE);
                            holder.itemView.setSelected(true);
                            // Rebinding every row moves the icon and highlight off the row
                            // selected before.
                            ChannelAdapter.this.notifyDataSetChanged();
                        } else {
                            holder.itemView.setSelected(false);
                        }

                        // reselected
                        if (ChannelAdapter.this.playingPosition == clicked) {
                            ChannelAdapter.this.selectionListener.onReselected();
                        } else {
                            // different stream selected
                            final Channel selected = ChannelAdapter.this.items.get(clicked);
                            // playingPosition moves only when a request is actually sent. A
                            // channel without a URL, or no listener, leaves the previous row
                            // marked as playing.
                            if (selected.getUrl() != null && ChannelAdapter.this.playRequestListener != null) {
                                ChannelAdapter.this.playingPosition = clicked;
                                // 2 is the same value as TYPE_REMOTE.
                                ChannelAdapter.this.playRequestListener.onPlayRequested(selected.getUrl(), selected.getTitle(), 2);
                            }

                        }
                    } catch (Exception ignored) {
                    }

                }
            });

        }
    }

    public void setPlayRequestListener(final PlayRequestListener listener) {
        this.playRequestListener = listener;
    }

    public void setSelectionListener(final SelectionListener listener) {
        this.selectionListener = listener;
    }

    /**
     * Appends the HttpTask result to the given URL and opens it in an external player. It tries
     * one package, then a second, and offers a store dialog if neither is installed.
     */
    public void launchPlayer(String urlContent) {

        // Two-element array: a header name followed by the user agent from AppState.
        String[] httpHeaders = {ShortTable.decode(12), AppState.userAgent};
        // Read on the calling thread and captured by onPostExecute, along with httpHeaders and
        // urlContent.
        final PackageManager packageManager = this.context.getPackageManager();
        // HttpTask is given MainActivity2.urlSuffix and delivers its result as suffix.
        new HttpTask() {
            @Override
            protected void onPostExecute(String suffix) {
                // Runs on the UI thread once the task finishes, so the caller does not wait for it.
                PackageInfo packageInfo;
                Intent intentUabPlayer;
                try {
                    String urlContent1 = urlContent + suffix;
                    // The inner try guards only the first package; a NameNotFoundException thrown
                    // by the lookup in its catch escapes to the outer catch, which shows the
                    // dialog.
                    try {
                        packageInfo = packageManager.getPackageInfo(ShortTable.decode(13),
                                PackageManager.GET_META_DATA);
                        intentUabPlayer = new Intent(ShortTable.decode(14));
                        intentUabPlayer.setDataAndType(Uri.parse(urlContent1), ShortTable.decode(15));
                        intentUabPlayer.setPackage(packageInfo.packageName);
                        // TYPE_REMOTE is a Byte object, so Java picks the Serializable overload of
                        // putExtra here, not the byte one.
                        intentUabPlayer.putExtra(ShortTable.decode(16), TYPE_REMOTE);
                        intentUabPlayer.putExtra(ShortTable.decode(17), httpHeaders);
                        ChannelAdapter.this.context.startActivity(intentUabPlayer);
                    } catch (PackageManager.NameNotFoundException
                            ignored) {
                        // Fall back to the second player package
                        packageInfo = packageManager.getPackageInfo(ShortTable.decode(18),
                                PackageManager.GET_META_DATA);
                        intentUabPlayer = new Intent(ShortTable.decode(19));
                        intentUabPlayer.setDataAndType(Uri.parse(urlContent1), ShortTable.decode(20));
                        intentUabPlayer.setPackage(packageInfo.packageName);
                        intentUabPlayer.putExtra(ShortTable.decode(21), TYPE_REMOTE);
                        intentUabPlayer.putExtra(ShortTable.decode(22), httpHeaders);
                        ChannelAdapter.this.context.startActivity(intentUabPlayer);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // Reached when neither player is installed: the dialog offers the store.
                    final android.support.v7.app.AlertDialog builder = new android.support.v7.app.AlertDialog.Builder(ChannelAdapter.this.context)
                            .create();
                    builder.setTitle(ShortTable.decode(23));
                    builder.setMessage(ShortTable.decode(24));

                    builder.setButton(DialogInterface.BUTTON_POSITIVE, ShortTable.decode(25), new
                            DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // The positive button sends the user to the store through
                                    // openMarket.
                                    openMarket();
                                }
                            });
                    builder.setButton(DialogInterface.BUTTON_NEGATIVE, ShortTable.decode(26), new
                            DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    // The dialog shows only when both package lookups failed; a successful
                    // startActivity skips it.
                    builder.show();
                }
            }
        }.execute(MainActivity2.urlSuffix);

    }

    /**
     * Keeps the given list itself, so later changes the caller makes to it show up here.
     */
    public void updateItems(ArrayList<Channel> items) {
        // allItems is left alone, so a later filter still searches the full list rather than the
        // one passed here.
        this.items = items;
        // Rows are rebound against the new list, but selectedPosition and playingPosition keep
        // their numbers, so after filtering they index into the filtered list.
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return this.createHolder(viewGroup, viewType);
    }

    @Override
    public Filter getFilter() {
        // One list per getFilter() call, shared by both callbacks: performFiltering fills it and
        // publishResults hands that same list to updateItems.
        final ArrayList<Channel> filtered = new ArrayList<>();
        // Filter runs performFiltering on a worker thread and publishResults on the UI thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                // Calling toString means the query must not be null.
                String filterText = charSequence.toString();
                if (filterText.isEmpty()) {
                    // An empty query copies every entry of allItems, so publishing it restores the
                    // full list.
                    filtered.addAll(ChannelAdapter.this.allItems);
                } else {
                    for (Channel channel : ChannelAdapter.this.allItems) {
                        // A title matches when it contains the text, ignoring case. For example,
                        // "news" matches "World News".
                        if (channel.getTitle().toLowerCase().contains(filterText.toLowerCase()) ||
                                channel.getTitle().startsWith(filterText)) {
                            filtered.add(channel);
                        }
                    }
                }
                FilterResults results = new FilterResults();
                results.values = filtered;
                results.count = filtered.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence,
                                          FilterResults filterResults) {
                // filtered is the same object stored in results.values, so filterResults itself is
                // not read.
                ChannelAdapter.this.updateItems(filtered);
            }
        };
    }

    public interface PlayRequestListener {
        /**
         * type is a player type code; this adapter always sends 2.
         */
        void onPlayRequested(String url, String title, int type);
    }

    public interface SelectionListener {
        void onReselected();
    }

    /**
     * Player type codes. Play requests and external launches both send 2, TYPE_REMOTE.
     */
    static final Byte
            TYPE_NONE = 0,

    TYPE_LOCAL = 1,
            TYPE_REMOTE = 2;

    /**
     * Holds a row's title, number and play icon. A long press opens a menu to remove the entry or
     * play it in an external player.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView idView;
        ImageView playIcon;


        /**
         * The long-press listener is attached once, when the holder is created, and reads the
         * current adapter position only when a menu item is chosen.
         */
        ViewHolder(View view) {
            super(view);
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    //creating a popup menu
                    final ContextThemeWrapper wrapper = new ContextThemeWrapper
                            (ChannelAdapter.this.context, R.style.PopupMenu);
                    // The menu is anchored to the title view, aligned to its end edge, and styled
                    // through the PopupMenu theme wrapper.
                    PopupMenu popup = new PopupMenu(wrapper, ViewHolder.this.titleView,
                            Gravity.END);
                    //inflating menu from xml resource
                    popup.inflate(R.menu.popup_menu2);
                    popup.show();

                    //adding click listener
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            Channel item1;
                            switch (item.getItemId()) {
                                case R.id.remove:
                                    // getAdapterPosition is -1 when the holder is no longer bound,
                                    // and then nothing is removed.
                                    final int btnPosition = ViewHolder.this.getAdapterPosition();
                                    if (btnPosition >= 0) {
                                        item1 = ChannelAdapter.this.items.get(ViewHolder.this.getAdapterPosition());
                                        // The title is what deleteItem is given; the row's URL
                                        // plays no part in the removal.
                                        Boolean deleted = ChannelAdapter.this.favorites.deleteItem(item1.getTitle());
                                        if (deleted) {
                                            Toast.makeText(ChannelAdapter.this.context, ShortTable.decode(1), Toast.LENGTH_SHORT).show();
                                            // After a successful delete, the list is reloaded from
                                            // the favorites database rather than edited in place.
                                            ChannelAdapter.this.items = ChannelAdapter.this.favorites.getAllItems();
                                            ChannelAdapter.this.allItems = ChannelAdapter.this.items;
                                            // A row above the playing one went: the same channel
                                            // plays on, one row up.
                                            if (btnPosition < ChannelAdapter.this.selectedPosition) {
                                                // Example: with selected and playing both at 4 and
                                                // row 1 removed, both become 3, which matches where
                                                // that channel now sits.
                                                ChannelAdapter.this.selectedPosition--;
                                                ChannelAdapter.this.playingPosition--;
                                            // Play the item now at the selected position when the
                                            // playing row itself went
                                            } else if (btnPosition == ChannelAdapter.this.selectedPosition &&
                                                    ChannelAdapter.this.selectedPosition > 0 &&
                                                    ChannelAdapter.this.items.size() > 0 &&
                                                    ChannelAdapter.this.selectedPosition < ChannelAdapter.this.items.size()) {
                                                // Position 0 never triggers playback here, and the
                                                // index must fit the reloaded list. For example, a
                                                // selection of 3 with 3 items left plays nothing.
                                                ChannelAdapter.this.playRequestListener.onPlayRequested(
                                                        ChannelAdapter.this.items.get(ChannelAdapter.this.selectedPosition).getUrl(),
                                                        ChannelAdapter.this.items.get(ChannelAdapter.this.selectedPosition).getTitle(),
                                                        2);
                                            }
                                            // getAdapterPosition is read again after items was
                                            // replaced; notifyDataSetChanged then rebinds every
                                            // row regardless.
                                            ChannelAdapter.this.notifyItemRemoved(ViewHolder.this.getAdapterPosition());
                                            ChannelAdapter.this.notifyDataSetChanged();

                                        } else {
                                            Toast.makeText(ChannelAdapter.this.context, ShortTable.decode(2), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    break;
                                case R.id.mx:
                                    // Checked again because the row may have been unbound while
                                    // the menu was open.
                                    if (ViewHolder.this.getAdapterPosition() >= 0) {
                                        item1 = ChannelAdapter.this.items.get(ViewHolder.this.getAdapterPosition());
                                        // Opens this row's URL through launchPlayer, in the external
                                        // player.
                                        launchPlayer(item1.getUrl());
                                    }
                            }
                            // false is returned for every menu item, whether an action ran or not.
                            return false;
                        }
                    });
                    // Returning true marks the long press as handled, so it is not also treated as
                    // a click.
                    return true;
                }
            });

            // Looked up once per holder; bind and bindItem reuse these references on every rebind.
            this.titleView = view.findViewById(R.id.item_name);
            this.idView = view.findViewById(R.id.cusId);
            this.playIcon = view.findViewById(R.id.play);

        }

        void bind(final Channel channel) {
            try {
                // Only the title is set here; the number and play icon come from bindItem.
                this.titleView.setText(channel.getTitle());
                // Errors while binding are swallowed, so a row can still appear even if part of
                // its binding failed.
                colorPicker.getRandomColor();
            } catch (Exception ignored) {
            }
        }
    }
}
