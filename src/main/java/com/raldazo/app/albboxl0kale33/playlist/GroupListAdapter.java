/*
 * Lists saved links as numbered rows, marks the one playing, and filters them by name. A click on
 * a row calls selectListener.play with the link's URL and name. A second click on the same row
 * calls actionListener.onAction instead; selectedPosition and lastClickedPosition carry this
 * between clicks. A long press opens a menu that either passes the link to an external player
 * through playExternal or deletes it through DatabaseHelper, reloading the list from the database
 * and shifting the selection. The filter matches names in allLinks and shows the result through
 * setLinks.
 */
package com.raldazo.app.albboxl0kale33.playlist;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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

import com.raldazo.app.albboxl0kale33.AppState;
import com.raldazo.app.albboxl0kale33.DatabaseHelper;
import com.raldazo.app.albboxl0kale33.FetchContentTask;
import com.raldazo.app.albboxl0kale33.Link;
import com.raldazo.app.albboxl0kale33.R;
import com.raldazo.app.albboxl0kale33.drawer;
import io.lookup.ShortTable;

import java.util.ArrayList;

public class GroupListAdapter extends RecyclerView.Adapter implements Filterable {
    /**
     * Called on a repeat click of the row last handed to selectListener.
     */
    ItemActionListener actionListener;
    /**
     * Given the URL and name of a clicked link, and of the next link after the playing row is
     * removed.
     */
    ItemSelectListener selectListener;

    /**
     * Written on each bind as position + 1 and shown in the row's id label, so it only holds the
     * number of the last bound row.
     */
    int displayNumber = 0;
    /**
     * selectedPosition is the row with the play icon and selected state; lastClickedPosition is
     * the row last passed to selectListener and detects a repeat click. Both start at 0.
     */
    int selectedPosition = 0, lastClickedPosition = 0;

    private com.amulyakhare.textdrawable.util.ColorGenerator letterGenerator = com.amulyakhare.textdrawable.util.ColorGenerator.MATERIAL;

    /**
     * The list on screen, possibly a filtered subset; holder positions index into this one.
     */
    ArrayList<Link> links;
    /**
     * Every link, as handed in or as reloaded after a removal. The filter searches this one, so
     * widening a pattern brings back the rows a narrower one hid.
     */
    ArrayList<Link> allLinks;

    private final LayoutInflater inflater;
    private final Context context;
    Activity activity;
    DatabaseHelper dbHelper;

    /**
     * playExternal puts MODE_CHOOSER into both player intents.
     */
    final static Byte MODE_NONE = 0, MODE_PLAYER = 1, MODE_CHOOSER = 2;

    public GroupListAdapter(Context context, Activity activity,  ArrayList<Link> links) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);

        this.links = links;
        this.allLinks = links;
        this.activity = activity;

        // Used by the remove action to delete a link and to reload every remaining link.
        this.dbHelper = new DatabaseHelper(context);
    }

    /**
     * Opens a fixed address with an intent whose action comes from ShortTable; when no app can
     * handle it, a long toast is shown and the exception goes no further.
     */
    private void openWebsite() {
        Uri webpage = Uri.parse(ShortTable.decode(161));
        Intent myIntent = new Intent(ShortTable.decode(162), webpage);
        try {
            context.startActivity(myIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, ShortTable.decode(163), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public int getItemCount() {
        return links.size();
    }

    public GroupHolder createHolder(ViewGroup parent, int viewType) {
        View view  = inflater.inflate(R.layout.item_playlist2, parent, false);

        return new GroupHolder(view);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((GroupHolder) holder, position);
    }

    public void bindItem(final GroupHolder holder, final int position) {
        final Link link = this.links.get(position);

        // A null entry leaves the holder as it was, with no new text or click handler.
        if(link == null) {
            return;
        }

        holder.bind(link);
        // Rows are numbered from 1: position 0 shows 1.
        displayNumber = position+1;
        holder.idView.setText(ShortTable.decode(158)+displayNumber);
        Log.e(ShortTable.decode(159), ShortTable.decode(160)+position);

        // The icon is hidden first so a rebound holder does not keep one from earlier; only the
        // selected row shows it again.
        holder.playView.setVisibility(View.INVISIBLE);
        if(selectedPosition == position) {
            holder.playView.setVisibility(View.VISIBLE);
            holder.itemView.setSelected(true);
        } else {
            holder.itemView.setSelected(false);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The holder's current position, which can differ from the position captured
                    // at bind time once rows move, and is -1 when the holder is no longer bound.
                    int pos = holder.getAdapterPosition();
                    selectedPosition = pos;

                    holder.playView.setVisibility(View.INVISIBLE);
                    // Compared with the position captured at bind time; on a match the whole list
                    // is redrawn so the row selected before loses its icon.
                    if(selectedPosition == position) {
                        holder.playView.setVisibility(View.VISIBLE);
                        holder.itemView.setSelected(true);
                        notifyDataSetChanged();
                    } else {
                        holder.itemView.setSelected(false);
                    }

                    // a second click on the row that is already playing goes to the action listener
                    if (lastClickedPosition == pos) {
                        // lastClickedPosition starts at 0, so a first click on row 0 lands here
                        // rather than in play.
                        actionListener.onAction();
                    } else {
                        Link selectedLink = links.get(pos);
                        // Only a link with a URL and a set listener is played, and only then is
                        // the row remembered as last clicked.
                        if (selectedLink.getUrl() != null && selectListener != null) {
                            lastClickedPosition = pos;

                            // Mode 2 has the same value as MODE_CHOOSER.
                            selectListener.play(selectedLink.getUrl(), selectedLink.getName(), 2);
                        }
                    }
                } catch (Exception e) {}
            }
        });
    }

    public void setSelectListener(ItemSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setActionListener(ItemActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Holds a row's views; its long-press menu is set up once per holder and reads the holder's
     * position when an item is picked.
     */
    public class GroupHolder extends RecyclerView.ViewHolder {
        TextView nameView, idView;
        ImageView playView;

        GroupHolder(View view) {
            super(view);

            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    ContextThemeWrapper wrapper = new ContextThemeWrapper(context, R.style.PopupMenu);
                    // Anchored at the name view, aligned to its end and themed by
                    // R.style.PopupMenu.
                    PopupMenu menuBuilder = new PopupMenu(wrapper, nameView, Gravity.END);
                    menuBuilder.inflate(R.menu.popup_menu2);
                    menuBuilder.show();

                    menuBuilder.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.mx:
                                    // as remove, only while the holder is bound to a row
                                    if (getAdapterPosition() >= 0) {
                                        Link link = links.get(getAdapterPosition());
                                        playExternal(link.getUrl());
                                    }
                                    break;
                                case R.id.remove:
                                    if (getAdapterPosition() >= 0) {
                                        Link link2 = links.get(getAdapterPosition());
                                        // The delete is keyed on the link's name, not its
                                        // position.
                                        Boolean isDeleted = dbHelper.deleteLink(link2.getName());

                                        if(isDeleted) {
                                            Toast.makeText(context, ShortTable.decode(156), Toast.LENGTH_SHORT).show();
                                            // The list is reloaded from the database, which also
                                            // drops any filter in effect; allLinks then points at
                                            // the same list.
                                            links = dbHelper.getAllLinks();
                                            allLinks = links;

                                            // A row above the playing one went: the same link
                                            // plays on, one row up.
                                            if (getAdapterPosition() < selectedPosition) {
                                                selectedPosition--;
                                                lastClickedPosition--;
                                            // Replays only when the playing row itself went, it
                                            // was past row 0 and its position still exists; with 3
                                            // links left, selectedPosition 3 is skipped.
                                            } else if(getAdapterPosition() == selectedPosition && selectedPosition > 0 && links.size() > selectedPosition) {
                                                selectListener.play(links.get(selectedPosition).getUrl(),
                                                        links.get(selectedPosition).getName(), 2);
                                            }

                                            // Both notifications run, and the full refresh rebinds
                                            // every row so the numbering follows the new order.
                                            GroupListAdapter.this.notifyItemRemoved(getAdapterPosition());
                                            GroupListAdapter.this.notifyDataSetChanged();
                                        } else {
                                            Toast.makeText(context, ShortTable.decode(157), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    break;
                                default:
                                    break;
                            }

                            return false;
                        }
                    });

                    // Returning true consumes the long press, so no click is handled after it.
                    return true;
                }
            });

            nameView = (TextView) view.findViewById(R.id.item_name);
            idView = (TextView) view.findViewById(R.id.cusId);
            playView = (ImageView) view.findViewById(R.id.play);
        }

        /**
         * Sets the row's name; any exception thrown here is swallowed.
         */
        void bind(Link link) {
            try {
                nameView.setText(link.getName());
                int color = letterGenerator.getRandomColor();
            } catch (Exception e) {}
        }
    }

    public interface ItemActionListener {
        void onAction();
    }

    public interface ItemSelectListener {
        void play(String url, String name, int mode);
    }

    /**
     * Appends the fetched suffix to the URL once the task ends, without waiting for it, then tries
     * the first player package, then the second, and shows a dialog only when neither is installed.
     */
    public void playExternal(String movieUrl) {
        // Both player intents carry this two-element array as an extra: a name from ShortTable
        // followed by AppState.streamBase.
        final String[] headers = new String[]{ShortTable.decode(167), AppState.streamBase};

        PackageManager pm = context.getPackageManager();

        new FetchContentTask() {
            @Override
            protected void onPostExecute(Object suffix) {
                // the first player is tried first; when it is not installed the second one gets the same URL
                String remoteUrl = movieUrl + suffix;
                try {
                    // getPackageInfo throws NameNotFoundException when the package is not
                    // installed, which moves control to the catch below.
                    final PackageInfo info2 = pm.getPackageInfo(ShortTable.decode(168), PackageManager.GET_META_DATA);

                    final Intent intent2 = new Intent(ShortTable.decode(169));
                    // The data is the combined URL, with a MIME type from ShortTable.
                    intent2.setDataAndType(Uri.parse(remoteUrl), ShortTable.decode(170));
                    // setPackage pins the intent to the installed package that was just found.
                    intent2.setPackage(info2.packageName);
                    intent2.putExtra(ShortTable.decode(171), MODE_CHOOSER);
                    intent2.putExtra(ShortTable.decode(172), headers);
                    context.startActivity(intent2);

                } catch (PackageManager.NameNotFoundException e) {
                    try {
                        final PackageInfo info = pm.getPackageInfo(ShortTable.decode(173), PackageManager.GET_META_DATA);
                        final Intent intent = new Intent(ShortTable.decode(174));
                        intent.setDataAndType(Uri.parse(remoteUrl), ShortTable.decode(175));
                        intent.setPackage(info.packageName);
                        intent.putExtra(ShortTable.decode(176), MODE_CHOOSER);
                        intent.putExtra(ShortTable.decode(177), headers);
                        context.startActivity(intent);

                    } catch (PackageManager.NameNotFoundException e2) {
                        // Reached only when neither package is found; the positive button calls
                        // openWebsite and the negative one dismisses the dialog.
                        AlertDialog dialog = new AlertDialog.Builder(context).create();
                        dialog.setTitle(ShortTable.decode(178));
                        dialog.setMessage(ShortTable.decode(179));
                        dialog.setButton(AlertDialog.BUTTON_POSITIVE, ShortTable.decode(180),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        openWebsite();
                                    }
                                });

                        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, ShortTable.decode(181), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        dialog.show();
                    }
                }
            }
        }.execute(drawer.secret);
    }

    /**
     * Replaces only the shown list; allLinks keeps the full set for later filtering.
     */
    public void setLinks(ArrayList<Link> links) {
        this.links = links;
        notifyDataSetChanged();
    }

    /**
     * Each position is its own view type, so RecyclerView only reuses a holder at the same
     * position and creates a new holder for every other position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public Filter getFilter() {
        // Made once per getFilter call and shared by both callbacks; publishResults shows this
        // list, not filterResults.values.
        final ArrayList<Link> filteredList = new ArrayList<Link>();

        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Matching runs over every link, so a wider pattern brings back what a narrower
                // one hid. It runs on a worker thread, so the shown list is left alone until
                // publishResults.
                String filterPattern = charSequence.toString();

                // An empty pattern keeps every link.
                if (filterPattern.isEmpty()) {
                    filteredList.addAll(allLinks);
                } else {
                    for (Link link : allLinks) {
                        // Matching ignores case: pattern "sport" matches "Eurosport 1", because
                        // "eurosport 1" contains "sport"; the case-sensitive prefix test is also
                        // accepted.
                        if (link.getName().toLowerCase().contains(filterPattern.toLowerCase()) ||
                                link.getName().startsWith(filterPattern)) {
                            filteredList.add(link);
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
                // Runs on the UI thread, where replacing the shown list and redrawing is allowed.
                setLinks(filteredList);
            }
        };
    }
}
