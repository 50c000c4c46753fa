/*
 * Lists a playlist's tracks as numbered rows, marks the selected row with a play icon and stars
 * rows whose name is saved in the favourites database. A tap selects the row, redraws, and
 * forwards the track's path and name to the PlayListener. A long press opens a popup menu that
 * either hands the path to openPlayer, which launches one of two external player packages or
 * offers the store, or saves the track as a favourite. setItems and the favourite action both
 * rebuild matchedIndexes and labels from the database, and onBindViewHolder reads labels by row
 * position.
 */
package com.raldazo.app.albb0xlokale33.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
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

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.raldazo.app.albb0xlokale33.AppState;
import com.raldazo.app.albb0xlokale33.Channel;
import com.raldazo.app.albb0xlokale33.DatabaseHelper;
import com.raldazo.app.albb0xlokale33.HttpTask;
import com.raldazo.app.albb0xlokale33.MainActivity2;
import com.raldazo.app.albboxl0kale33.R;
import com.squareup.picasso.Picasso;
import io.lookup.ShortTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.PlaylistViewHolder> implements Filterable{

   public static final String TAG = ShortTable.decode(267);
    /**
     * Mode values are sent as a Byte extra; openPlayer only ever sends MODE_LOOP.
     */
    static final Byte MODE_NONE = 0;
    static final Byte MODE_SINGLE = 1;
    static final Byte MODE_LOOP = 2;
    /**
     * While this is null, taps only change the selection and nothing is played.
     */
    PlayListener playListener;
    Callback callback;
    /**
     * -1 means no row is selected, so no play icon shows until the first tap.
     */
    int selectedPosition = -1;
    int count = 0;
    /**
     * Row of the last track handed to the PlayListener.
     */
    int lastPosition = 0;
    DatabaseHelper favouritesDb;
    /**
     * Favourites as read from the database; each entry's title is compared to track names.
     */
    ArrayList<Channel> playlists = new ArrayList<>();
    /**
     * Positions in items whose name equals a favourite's title, kept in ascending order.
     */
    ArrayList<Integer> matchedIndexes = new ArrayList<>();

    /**
     * Read by row position in onBindViewHolder to decide whether the star icon shows.
     */
    ArrayList<String> labels = new ArrayList<>();
    private ColorGenerator colorPicker = ColorGenerator.MATERIAL;

    int currentPosition = 0;  // 1-based number of the last bound row.
    private final Context context;
    private final LayoutInflater inflater;
    private List<Track> items;
    Activity activity;

    /**
     * The inflater and the favourites database are created once from the given context; activity
     * is used only to theme the install dialog in openPlayer.
     */
    public PlaylistAdapter(Context context, Activity activity) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.items = new ArrayList<>();
        this.activity = activity;
        favouritesDb = new DatabaseHelper(context);
    }


    /**
     * If no app handles the store intent, startActivity throws ActivityNotFoundException and a
     * long toast is shown instead.
     */
    private void openMarket(){
        Uri uri = Uri.parse(ShortTable.decode(246));
        Intent goToMarket = new Intent(ShortTable.decode(247), uri);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, ShortTable.decode(248), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Every row uses the same item_playlist layout, so there is a single view type.
        return 0;
    }


    @Override
    public long getItemId(int position) {
        // Ids are row positions, so they change whenever setItems replaces the list.
        return position;
    }

    public void setPlayListener(PlayListener listener) {
        playListener = listener;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }


    @Override
    public PlaylistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = inflater.inflate(R.layout.item_playlist, parent, false);
        return new PlaylistViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final PlaylistViewHolder holder, final int position) {

        final Track track = items.get(position);

        if (track != null) {
            holder.bind(track);
            // Row numbers are 1-based: position 0 is shown as 1 after the decoded prefix.
            currentPosition = position + 1;

            holder.numberView.setText(ShortTable.decode(237) + currentPosition);

            Log.e(ShortTable.decode(238), ShortTable.decode(239)+position);

            // The star is toggled only once setItems has filled labels; before that the icon keeps
            // its state from the layout.
            if(labels!= null && labels.size()>0){
                if(labels.get(position).equals(ShortTable.decode(240)))
                    holder.starIcon.setVisibility(View.VISIBLE);
                else
                    holder.starIcon.setVisibility(View.GONE);


            }

            // Set active state
            holder.playIcon.setVisibility(View.INVISIBLE);

            // Recycled holders can carry an old state, so every row is set explicitly to selected
            // or not selected.
            if (selectedPosition == position) {

                holder.playIcon.setVisibility(View.VISIBLE);
                holder.itemView.setSelected(true);
            }

            else {
                holder.itemView.setSelected(false);
            }

            holder.itemView.setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            try {
                                // getAdapterPosition gives the row as it is now, which can differ
                                // from the position captured at bind time if the list has changed
                                // since.
                                final int clickedPosition = holder.getAdapterPosition();
                                selectedPosition = clickedPosition;
                                holder.playIcon.setVisibility(View.INVISIBLE);
                                // When the tapped row still matches its bind position, its icon
                                // shows at once, and notifyDataSetChanged rebinds all rows so the
                                // previous selection loses its icon.
                                if (selectedPosition == position) {
                                    holder.playIcon.setVisibility(View.VISIBLE);
                                    holder.itemView.setSelected(true);
                                    notifyDataSetChanged();
                                }

                                // On an unbound holder getAdapterPosition returns -1; items.get
                                // then throws, and the catch below ignores it.
                                final Track item = items.get(clickedPosition);
                                final String path = item.getPath();
                                // A track is played only if it has a path and a listener is set;
                                // the listener always receives 1 as its position argument.
                                if (path != null && playListener != null) {
                                    lastPosition = clickedPosition;
                                    playListener.onPlayRequested(item.getPath(), item.getName(), 1);
                                }
                            }
                            catch (Exception e){
                                // click failures are ignored
                            }
                        }
                    }
            );
        }
    }


    public void openPlayer(String url){

        // Sent to the external player as a two-element array: a decoded entry followed by
        // AppState.userAgent.
        String []playerListString = {ShortTable.decode(252), AppState.userAgent};

        // HttpTask is run with MainActivity2.urlSuffix, and its String result reaches
        // onPostExecute, where it is appended to url.
        new HttpTask() {
            @Override
            protected void onPostExecute(String suffix) {
                // Runs on the UI thread once the task finishes, so the caller does not wait for it.
                PackageManager packageManager = context.getPackageManager();
                PackageInfo packageInfo;
                String packageUrl = url + suffix;
                try{
                    // getPackageInfo throws NameNotFoundException when the package is absent,
                    // which is how each player's presence is tested. On success the intent is
                    // pinned to that package, and the return stops the second player from being
                    // tried.
                    packageInfo = packageManager.getPackageInfo(ShortTable.decode(253),PackageManager.GET_META_DATA);
                    Intent vlcIntent = new Intent(ShortTable.decode(254));
                    vlcIntent.setDataAndType(Uri.parse(packageUrl), ShortTable.decode(255));
                    vlcIntent.putExtra(ShortTable.decode(256),MODE_LOOP);
                    vlcIntent.setPackage(packageInfo.packageName);
                    vlcIntent.putExtra(ShortTable.decode(257),playerListString);
                    context.startActivity(vlcIntent);
                    return;
                }catch (PackageManager.NameNotFoundException nfe){
                    // first player is not installed, fall back to the second one
                }
                try{
                    // Second player, tried only when the first package is missing; it is set up
                    // the same way with its own decoded action, type and extra keys.
                    packageInfo = packageManager.getPackageInfo(ShortTable.decode(258),PackageManager.GET_META_DATA);
                    Intent vlcIntent = new Intent(ShortTable.decode(259));
                    vlcIntent.setDataAndType(Uri.parse(packageUrl), ShortTable.decode(260));
                    vlcIntent.putExtra(ShortTable.decode(261),MODE_LOOP);
                    vlcIntent.setPackage(packageInfo.packageName);
                    vlcIntent.putExtra(ShortTable.decode(262),playerListString);
                    context.startActivity(vlcIntent);
                }catch (PackageManager.NameNotFoundException anfe){

                    // Reached only when neither package is installed: a dialog themed from
                    // activity offers openMarket or a plain dismissal.
                    final AlertDialog alertDialog = new AlertDialog.Builder(
                            new ContextThemeWrapper(activity, R.style.myDialog)).create();

                    // Setting Dialog Title
                    alertDialog.setTitle(ShortTable.decode(263));

                    // Setting Dialog Message
                    alertDialog.setMessage(ShortTable.decode(264));

                    // Setting OK Button
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,ShortTable.decode(265), new android.content.DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            openMarket();
                        }
                    });

                    // Setting dismiss Button
                    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,ShortTable.decode(266), new android.content.DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });


                    // Showing Alert Message
                    alertDialog.show();

                }
            }
        }.execute(MainActivity2.urlSuffix);
    }

    public void setItems(List<Track> items) {
        this.items = items;
        // Favourites are re-read from the database on every call, including each filter result.
        playlists = favouritesDb.getAllItems();
        matchedIndexes.clear();
        labels.clear();
        //counting matches and saving matched indexes
        for (int i = 0; i < playlists.size() ; i++) {

           for (int j=0; j< this.items.size();j++){
               if(playlists.get(i).getTitle().equals(this.items.get(j).getName())){
                   matchedIndexes.add(j);
               }
           }

        }

        // Sorted ascending so the indexes are applied to labels from the lowest row upward.
        Collections.sort(matchedIndexes);

        for (int i = 0; i < matchedIndexes.size() ; i++) {

            Log.e(ShortTable.decode(241), ShortTable.decode(242)+String.valueOf(matchedIndexes.get(i))+ ShortTable.decode(243)+i);
        }


        //creating one label per item in playlist, then marking the matched indexes
        for (int i = 0; i < this.items.size() ; i++) {
           labels.add(ShortTable.decode(244));
        }

        for (int i = 0; i < matchedIndexes.size(); i++){

            labels.add(matchedIndexes.get(i),ShortTable.decode(245));

        }

        this.notifyDataSetChanged();
    }

    public interface PlayListener {
        /**
         * Receives the track's path as url and its name as title.
         */
        void onPlayRequested(String url, String title, int position);
    }

    @Override
    public Filter getFilter() {
        // Created once per getFilter call and shared by both callbacks; publishResults passes this
        // list to setItems rather than filterResults.values.
        final List<Track> matchedItems = new ArrayList<>();
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Always filters the full track list of the current playlist, not what is
                // currently shown.
                // It runs on a worker thread, so the shown list is left alone until publishResults.
                List<Track> tracks = AppState.currentPlaylist.getTracks();
                String searchString = charSequence.toString();
                if (searchString.isEmpty()) {
                    matchedItems.addAll(tracks);
                }
                else {
                    for (Track item : tracks) {
                        // Lowercasing both sides makes the match case-insensitive; for example,
                        // "ro" matches "Rock".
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
                // Runs on the UI thread; setItems also rebuilds the star labels for the new list.
                setItems(matchedItems);
            }
        };
    }



    public class PlaylistViewHolder extends  RecyclerView.ViewHolder{
        TextView titleView;
        TextView numberView;
        ImageView playIcon;
        ImageView thumbnail;
        ImageView starIcon;






        PlaylistViewHolder(View v) {
            super(v);
            // The listener is set once per holder rather than per bind, so the menu finds its row
            // through getAdapterPosition. Returning true consumes the long press, so the click
            // listener does not also fire.
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Context wrapper = new ContextThemeWrapper(context, R.style.PopupMenu);
                    PopupMenu popup = new PopupMenu(wrapper, titleView, Gravity.END);
                    popup.inflate(R.menu.popup_menu);
                    popup.show();

                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {

                                case R.id.mx:
                                    // Opens the long-pressed track in an external player through
                                    // openPlayer; like fvt, it does nothing while the holder is
                                    // not bound to a row.
                                    if (getAdapterPosition() >= 0) {
                                        Track track = items.get(getAdapterPosition());
                                        openPlayer(track.getPath());
                                    }


                                    break;

                                case R.id.fvt:
                                    // Like mx, this does nothing while the holder is not bound to
                                    // a row.
                                    if (getAdapterPosition() >= 0) {
                                        Track trackItem = items.get(getAdapterPosition());
                                        // A non-zero cursor count means the name is already a
                                        // favourite; the cursor is closed before any insert.
                                        Cursor res  = favouritesDb.searchItems(trackItem.getName());
                                        int found = res.getCount();
                                        res.close();
                                        if(found == 0){
                                            Boolean isInserted = favouritesDb.insertItem(trackItem.getName(), trackItem.getPath());
                                            if(isInserted) {
                                                Toast.makeText(context, ShortTable.decode(229), Toast.LENGTH_SHORT).show();

                                                // The star is shown on this holder right away,
                                                // before the rebind that notifyDataSetChanged
                                                // triggers.
                                                starIcon.setVisibility(View.VISIBLE);

                                                // Repeats the rebuild in setItems but keeps items
                                                // unchanged, so the new favourite's row is matched
                                                // against the list now shown.
                                                playlists.clear();
                                                playlists = favouritesDb.getAllItems();
                                                matchedIndexes.clear();
                                                labels.clear();

                                                for (int i = 0; i < playlists.size() ; i++) {

                                                    for (int j=0; j< items.size();j++){
                                                        if(playlists.get(i).getTitle().equals(items.get(j).getName())){
                                                            matchedIndexes.add(j);
                                                        }
                                                    }

                                                }

                                                Collections.sort(matchedIndexes);

                                                for (int i = 0; i < matchedIndexes.size() ; i++) {

                                                    Log.e(ShortTable.decode(230), ShortTable.decode(231)+String.valueOf(matchedIndexes.get(i))+ ShortTable.decode(232)+i);
                                                }


                                                //creating one label per item in playlist, then marking the matched indexes
                                                for (int i = 0; i < items.size() ; i++) {
                                                    labels.add(ShortTable.decode(233));
                                                }

                                                for (int i = 0; i < matchedIndexes.size(); i++){

                                                    labels.add(matchedIndexes.get(i),ShortTable.decode(234));

                                                }

                                                notifyDataSetChanged();
                                            }

                                            else
                                                Toast.makeText(context, ShortTable.decode(235), Toast.LENGTH_SHORT).show();

                                        }else
                                            Toast.makeText(context, ShortTable.decode(236), Toast.LENGTH_SHORT).show();

                                    }

                                    break;


                            }
                            // Returning false reports the menu event as not consumed after either
                            // case.
                            return false;
                        }
                    });
                    return true;
                }
            });
            titleView = (TextView)v.findViewById(R.id.item_name);
            numberView = (TextView)v.findViewById(R.id.cusId);
            playIcon = (ImageView)v.findViewById(R.id.play);
            starIcon = (ImageView)v.findViewById(R.id.star);
        }


        /**
         * Sets the title and loads a cover when quality is non-empty. Any exception, such as
         * charAt(0) on an empty name, is swallowed so the row still shows its title.
         */
        void bind(Track track) {


            try {

                final int badgeColor = colorPicker.getRandomColor();

                this.titleView.setText(track.getName());


                if(track.getQuality().isEmpty()) {
                    // the letter badge is built but not shown
                    TextDrawable.builder().buildRoundRect(String.valueOf(track.getName().charAt(0)),badgeColor, 20);
                }
                else
                Picasso.get()
                    .load(track.getQuality())
                    .into(thumbnail);

            }
            catch (Exception e){
                // binding failures are ignored
            }
        }
    }


    public interface Callback {

    }

}
