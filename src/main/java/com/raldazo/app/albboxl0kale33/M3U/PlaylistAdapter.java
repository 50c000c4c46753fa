/*
 * Shows playlist entries in a RecyclerView, one row per PlaylistItem. Each row has a numbered
 * label, a star when a stored favorite has the same name, and a play icon when it is the selected
 * row. setPlaylist replaces the shown list and rebuilds the favorite marks from DatabaseHelper.
 * Saving a favorite from the long-press menu rebuilds the same marks, and the Filter from
 * getFilter feeds its result back through setPlaylist. A row tap selects the row and hands its url
 * to the PlayListener. The long-press menu either sends the url to launchPlayer, which tries two
 * external player packages and then offers a website, or stores the entry as a favorite.
 */
package com.raldazo.app.albboxl0kale33.M3U;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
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

import com.raldazo.app.albboxl0kale33.AppState;
import com.raldazo.app.albboxl0kale33.DatabaseHelper;
import com.raldazo.app.albboxl0kale33.FetchContentTask;
import com.raldazo.app.albboxl0kale33.Link;
import com.raldazo.app.albboxl0kale33.R;
import com.raldazo.app.albboxl0kale33.drawer;
import com.squareup.picasso.Picasso;

import io.lookup.ShortTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlaylistAdapter extends RecyclerView.Adapter implements Filterable {
    /**
     * Adapter position of the highlighted row, or -1 when none is. A row tap sets it, and bindItem
     * reads it so that only that row shows the play icon.
     */
    int selectedPosition = -1;
    int scrollOffset = 0;
    private final Context context;
    private final LayoutInflater inflater;
    private List<PlaylistItem> items;
    Activity activity;

    public static final String TAG = ShortTable.decode(422);
    int lastClickedPosition = 0;
    /**
     * Player mode values; launchPlayer puts MODE_CHOOSER into the extras of the player intent.
     */
    static final Byte MODE_NONE = 0, MODE_PLAYER = 1,MODE_CHOOSER=2;

    public interface SelectionCallback {
    }

    ;
    /**
     * Stored by setSelectionCallback; the interface it holds declares no methods.
     */
    SelectionCallback selectionCallback;

    public interface PlayListener {
        /**
         * Called on a row tap with the entry's url and name; bindItem always passes 1 as the
         * index.
         */
        void play(String url, String title, int index);
    }

    ;
    /**
     * Receives row taps. When it is null, a tap still selects the row but starts no playback.
     */
    PlayListener listener;

    //favorite links loaded from the database
    ArrayList<Link> favorites = new ArrayList<>();
    /**
     * Sorted row indexes whose item name equals a stored favorite's name, with one index added per
     * match. It is rebuilt together with favoriteMarks.
     */
    ArrayList<Integer> favoritePositions = new ArrayList<>();
    /**
     * Holds one default mark per row plus one inserted mark per favorite index, and bindItem reads
     * it by row position to decide the star. Example: 4 rows with favorite indexes 1 and 3 give
     * default, mark, default, mark, default, default, so indexes 1 and 3 hold the inserted marks.
     * Inserting in ascending order is what keeps each mark at its own index, because each later
     * insert only shifts entries above it.
     */
    ArrayList<String> favoriteMarks = new ArrayList<>();

    /**
     * Favorites database, queried for the full favorite list on each setPlaylist call and after a
     * favorite is saved.
     */
    DatabaseHelper favoriteStore;
    /**
     * Supplies the random colour for the letter tile that is built when an entry has no image url.
     */
    private com.amulyakhare.textdrawable.util.ColorGenerator letterGenerator = com.amulyakhare.textdrawable.util.ColorGenerator.MATERIAL;
/**
 * Shared by all rows: bindItem overwrites it with position + 1 on every bind, so it only holds the
 * number of the last bound row.
 */
int displayNumber=0;


    public PlaylistAdapter(Context context,
                           Activity activity) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // Starts empty, so getItemCount returns 0 until setPlaylist supplies entries.
        this.items = new ArrayList<>();

        // The Activity is kept so that launchPlayer can build its no-player dialog on it.
        this.activity = activity;
        //intialize the favorite store class for querying favorites db
        this.favoriteStore = new DatabaseHelper(context);
    }

    /**
     * Holds one row's views and owns that row's long-press menu. The menu looks up the item
     * through getAdapterPosition only when it is clicked, so it follows the holder when the holder
     * is reused for another row.
     */
    public class PlaylistViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView idView;
        ImageView logoView;
        ImageView playButton,starButton;

        PlaylistViewHolder(View v) {
            super(v);

            // The listener is registered before the views below are looked up. It only touches
            // nameView and starButton when a long press happens, and by then both are assigned.
            v.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    android.support.v7.view.ContextThemeWrapper contextThemeWrapper = new android.support.v7.view.ContextThemeWrapper(context, R.style.PopupMenu);
                    PopupMenu popup = new PopupMenu(contextThemeWrapper, nameView, Gravity.END);
                    //Inflating the Popup using xml file
                    popup.inflate(R.menu.popup_menu);
                    // The click listener is attached right after show(), which is still before any
                    // menu item can be chosen.
                    popup.show();
                    //registering popup with OnMenuItemClickListener
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.mx:
                                    //open the entry in an external player, as fvt only while the
                                    //holder is bound to a row
                                    if (getAdapterPosition() >= 0) {
                                        PlaylistItem entry = items.get(getAdapterPosition());
                                        launchPlayer(entry.getUrl());
                                    }
                                    break;

                                case R.id.fvt:

                                    // Captured once, so the range check and the lookup use the
                                    // same position. getAdapterPosition gives -1 when the holder
                                    // is no longer bound to a row.
                                    final int pos = getAdapterPosition();
                                    if (pos >= 0) {
                                        PlaylistItem entry1 = items.get(pos);

                                        //check if entry already exists in the database
                                        Cursor found = favoriteStore.searchLinks(entry1.getName());
                                        // The count is read before the cursor is closed. A
                                        // non-zero count means an entry with this name is already
                                        // stored, so duplicates are decided by name, not by url.
                                        int count = found.getCount();
                                        found.close();
                                        if (count == 0) {
                                            // A toast reports success or failure. On success the
                                            // star shows at once on this holder, then the
                                            // favorites, positions and marks are rebuilt for the
                                            // current items in the same way setPlaylist does, and
                                            // every row is rebound.
                                            if (Boolean.valueOf(favoriteStore.insertLink(entry1.getName(), entry1.getUrl()))) {
                                                Toast.makeText(context, ShortTable.decode(384), Toast.LENGTH_SHORT).show();
                                                starButton.setVisibility(View.VISIBLE);//update UI
                                                favorites.clear();
                                                favorites = favoriteStore.getAllLinks();
                                                favoritePositions.clear();
                                                favoriteMarks.clear();
                                                for (int i = 0; i < favorites.size(); i++) {
                                                    for (int j = 0; j < items.size(); j++) {
                                                        if (favorites.get(i).getName().equals(items.get(j).getName())) {
                                                            favoritePositions.add(j);
                                                        }
                                                    }
                                                }
                                                // The sort is needed so the inserts into
                                                // favoriteMarks below happen in ascending order.
                                                Collections.sort(favoritePositions);
                                                for (int i = 0; i < favoritePositions.size(); i++) {
                                                    Log.e(ShortTable.decode(385),
                                                            ShortTable.decode(386) + String
                                                                    .valueOf(favoritePositions.get(i))
                                                                    + ShortTable.decode(387) + i);
                                                }

                                                //add a default mark for every entry
                                                for (int i = 0; i < items.size(); i++) {
                                                    favoriteMarks.add(ShortTable.decode(388));
                                                }

                                                //insert a mark at each favorite position
                                                for (int i = 0; i < favoritePositions.size(); i++) {
                                                    favoriteMarks
                                                            .add(favoritePositions.get(i), ShortTable.decode(389));
                                                }

                                                notifyDataSetChanged();
                                            } else {
                                                Toast.makeText(context, ShortTable.decode(390),
                                                        Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            Toast.makeText(context, ShortTable.decode(391),
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    }
                            }
                            return false;
                        }
                    });
                    // Returning true consumes the long press, so it is not also handled as a
                    // click.
                    return true;
                }
            });


            nameView = (TextView) v.findViewById(R.id.item_name);
            idView = (TextView) v.findViewById(R.id.cusId);
            playButton = (ImageView) v.findViewById(R.id.play);
            starButton = (ImageView) v.findViewById(R.id.star);

        }


        /**
         * The name is set first, so the text stays even when the image step throws. Any exception
         * is swallowed so one bad entry doesn't stop binding, such as from a null image url or
         * from charAt(0) on an empty name.
         */
        void bind(PlaylistItem item) {

            try {

                nameView.setText(item.getName());

                int color = letterGenerator.getRandomColor();
                // An empty image url gives a rounded letter tile built from the name's first
                // character in a random colour. Otherwise Picasso loads the image url
                // asynchronously.
                if (item.getImageUrl().isEmpty()) {
                    com.amulyakhare.textdrawable.TextDrawable.builder().buildRoundRect(String.valueOf(item.getName().charAt(0)),
                            color, 20);
                } else {
                    Picasso.get()
                            .load(item.getImageUrl())
                            .into(logoView);
                }


            } catch (Exception ignore) {


            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
    @Override
    public long getItemId(int i) {
        // Item ids are plain positions, so an entry's id changes whenever the list changes.
        return i;
    }
    @Override
    public int getItemViewType(int i) {
        // There is a single row layout, so every holder can be reused for any row.
        return 0;
    }

    public PlaylistViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView attaches the row itself.
        View v = inflater.inflate(R.layout.item_playlist, parent, false);
        return new PlaylistViewHolder(v);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only makes PlaylistViewHolder.
        bindItem((PlaylistViewHolder) viewHolder, i);
    }
    public void bindItem(final PlaylistViewHolder vh, final int position) {

        // Reads from items, which setPlaylist may have replaced with a filtered list. Positions
        // therefore index the shown list, not the full playlist.
        final PlaylistItem item = items.get(position);

        if (item != null) {
            vh.bind(item);

            //set position value for custom id textview
            displayNumber = position + 1;
            // The row label is a fixed prefix plus the 1-based number; for example, position 0
            // shows 1.
            vh.idView.setText(ShortTable.decode(392) + displayNumber);

            Log.e(ShortTable.decode(393), ShortTable.decode(394) + String.valueOf(position));

            //update favorite marks
            if (favoriteMarks != null && favoriteMarks.size() > 0) {
                if (favoriteMarks.get(position).equals(ShortTable.decode(395))) {
                    //favorite item
                    vh.starButton.setVisibility(View.VISIBLE);

                } else {
                    vh.starButton.setVisibility(View.GONE);
                }
            }

            // Hidden first so that a recycled holder does not keep the icon from its previous row;
            // only the selected position shows it again.
            vh.playButton.setVisibility(View.INVISIBLE);

            if (selectedPosition == position) {
                vh.playButton.setVisibility(View.VISIBLE);
                vh.itemView.setSelected(true);
            } else {
                vh.itemView.setSelected(false);
            }

            // A new listener is set on each bind. It captures the bind-time position and the
            // holder, and reads the current adapter position when tapped.
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Any exception is swallowed, for example the one from items.get(-1) after the
                    // row was removed.
                    try {
                        int pos = vh.getAdapterPosition();
                        // A tap always moves the selection. When the tapped position still equals
                        // the bound one, every row is redrawn so that the old selection loses its
                        // icon.
                        selectedPosition = pos;
                        vh.playButton.setVisibility(View.INVISIBLE);
                        if (selectedPosition == position) {

                            vh.playButton.setVisibility(View.VISIBLE);

                            vh.itemView.setSelected(true);
                            notifyDataSetChanged();
                        }

                        PlaylistItem entry = items.get(pos);
                        // Entries without a url are selected but not played.
                        if (entry.getUrl() == null)
                            return;
                        if (listener != null) {
                            // Recorded only when a listener is present, just before play is
                            // called.
                            lastClickedPosition = pos;
                            listener.play(entry.getUrl(), entry.getName(), 1);
                        }
                    } catch (Exception ignored) {
                    }

                }
            });
        }
    }

    public void setListener(PlayListener listener) {
        this.listener = listener;
    }

    public void setSelectionCallback(SelectionCallback cb) {
        this.selectionCallback = cb;
    }
    /**
     * Opens a fixed web address through an intent with a fixed action. A toast is shown when no
     * app can handle it.
     */
    private void openWebsite() {
        Uri website = Uri.parse(ShortTable.decode(401));

        Intent intent = new Intent(ShortTable.decode(402), website);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, ShortTable.decode(403), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Appends the FetchContentTask result to url once the task ends, without waiting for it. Then
     * it tries the first player package, then the second, and finally a dialog offering the
     * website.
     */
    public void launchPlayer(String url) {
        // title and poster are fixed before the task starts, and they go to either player as a
        // two-element string array extra.
        String title = ShortTable.decode(407);

        String poster = AppState.streamBase;
        PackageManager packageManager = context.getPackageManager();
        // The task's result is only used in onPostExecute; launchPlayer itself returns right after
        // execute.
        new FetchContentTask() {
            @Override
            protected void onPostExecute(Object result) {
                // Runs on the UI thread once the task ends.
                String url_L = url + result;
                try {
                    // getPackageInfo throws NameNotFoundException when the package is not
                    // installed, which moves on to the second package.
                    PackageInfo InstalledPackageInfo = packageManager.getPackageInfo(ShortTable.decode(408), PackageManager.GET_META_DATA);
                    Intent playerIntent = new Intent(ShortTable.decode(409));
                    playerIntent.setDataAndType(Uri.parse(url_L), ShortTable.decode(410));
                    playerIntent.putExtra(ShortTable.decode(411), MODE_CHOOSER);
                    // setPackage limits the intent to the installed package that was found.
                    playerIntent.setPackage(InstalledPackageInfo.packageName);
                    playerIntent.putExtra(ShortTable.decode(412), new String[]{title, poster});

                    context.startActivity(playerIntent);

                } catch (PackageManager.NameNotFoundException e2) {

                    //first player is not installed, try the second one
                    try {
                        PackageInfo InstalledPackageInfo = packageManager.getPackageInfo(ShortTable.decode(413), PackageManager.GET_META_DATA);
                        Intent playerIntent = new Intent(ShortTable.decode(414));
                        playerIntent.setDataAndType(Uri.parse(url_L), ShortTable.decode(415));
                        playerIntent.putExtra(ShortTable.decode(416), MODE_CHOOSER);
                        playerIntent.setPackage(InstalledPackageInfo.packageName);
                        playerIntent.putExtra(ShortTable.decode(417), new String[]{title, poster});

                        context.startActivity(playerIntent);

                    } catch (PackageManager.NameNotFoundException e1) {
                        // Built on the Activity with the dialog theme, because a dialog needs an
                        // Activity window. The positive button calls openWebsite and the negative
                        // button only dismisses.
                        final android.support.v7.app.AlertDialog dialogBuilder = new android.support.v7.app.AlertDialog.Builder(new android.support.v7.view.ContextThemeWrapper(activity, R.style.myDialog))
                                .create();

                        dialogBuilder.setTitle(ShortTable.decode(418));
                        dialogBuilder.setMessage(ShortTable.decode(419));
                        dialogBuilder.setButton(Dialog.BUTTON_POSITIVE, ShortTable.decode(420), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                openWebsite();
                            }
                        });
                        dialogBuilder.setButton(Dialog.BUTTON_NEGATIVE, ShortTable.decode(421), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        dialogBuilder.show();

                    }
                }
            }
        }.execute(drawer.secret);


    }

    /**
     * Keeps the given list itself as items, without copying it. It then reloads the favorites and
     * rebuilds favoritePositions and favoriteMarks for that list before every row is redrawn.
     * Every favorite name is compared with every entry name, so the cost grows with favorites
     * times entries, and an entry matched by two favorites gets two indexes.
     */
    public void setPlaylist(List<PlaylistItem> entries) {
        this.items = entries;

        favorites = favoriteStore.getAllLinks();
        favoritePositions.clear();
        favoriteMarks.clear();

        for (int i = 0; i < favorites.size(); i++) {
            for (int j = 0; j < items.size(); j++) {
                if (favorites.get(i).getName().equals(items.get(j).getName())) {
                    favoritePositions.add(j);
                }
            }
        }
        Collections.sort(favoritePositions);
        for (int i = 0; i < favoritePositions.size(); i++) {
            Log.e(ShortTable.decode(396),
                    ShortTable.decode(397) + String.valueOf(favoritePositions.get(i))
                            + ShortTable.decode(398) + i);
        }

        //add a default mark for every entry
        for (int i = 0; i < items.size(); i++) {
            favoriteMarks.add(ShortTable.decode(399));
        }

        //insert a mark at each favorite position
        for (int i = 0; i < favoritePositions.size(); i++) {
            favoriteMarks.add(favoritePositions.get(i), ShortTable.decode(400));
        }

        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        // Created once per getFilter call. Every filtering run of the returned Filter shares it,
        // and after publishResults the adapter also uses it as its items.
        final List<PlaylistItem> FilteredArrList = new ArrayList<>();
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence c) {
                // Each filtering starts again from AppState.playlist's entries, so the query
                // narrows the full playlist, not the previous result. It runs on a worker thread,
                // so the shown list is left alone until publishResults.
                List<PlaylistItem> entries = AppState.playlist.getEntries();
                String charString = c.toString();
                if (charString.isEmpty()) {
                    FilteredArrList.addAll(entries);
                } else {
                    for (PlaylistItem item : entries) {
                        // Case-insensitive substring match; for example, the query news matches an
                        // entry named World NEWS.
                        if (item.getName().toLowerCase().contains(charString.toLowerCase()) || item.getName().startsWith(charString)) {
                            FilteredArrList.add(item);
                        }
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = FilteredArrList;
                filterResults.count = FilteredArrList.size();
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Uses the shared list instead of results.values. setPlaylist then recomputes the
                // favorite marks against the filtered positions, so the stars line up with the
                // narrowed list.
                setPlaylist(FilteredArrList);
            }
        };
    }
}
