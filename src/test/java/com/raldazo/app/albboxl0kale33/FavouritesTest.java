/*
 * Checks four row adapters from two packages inside a bare activity: two PlaylistAdapters,
 * GroupListAdapter and ChannelAdapter. Each adapter is given two rows named "One" and "Two". drive
 * lays the rows out in a RecyclerView, clicks them and records what each listener receives in
 * calls. It also checks the play icon, the number label and the item ids of the long-press popup.
 * The filter test runs the two saved-list adapters' filters on a worker thread and polls the main
 * looper until each pass is done.
 */
package com.raldazo.app.albboxl0kale33;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;

import com.raldazo.app.albb0xlokale33.Channel;
import com.raldazo.app.albb0xlokale33.channel.ChannelAdapter;
import com.raldazo.app.albboxl0kale33.M3U.PlaylistAdapter;
import com.raldazo.app.albboxl0kale33.M3U.PlaylistParser;
import com.raldazo.app.albboxl0kale33.playlist.GroupListAdapter;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
    /**
     * JUnit makes a new instance for each test, so every test gets a new activity and an empty
     * calls list.
     */
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    List<String> calls = new ArrayList<>();

    static ByteArrayInputStream text(String s) {
        return new ByteArrayInputStream(s.getBytes());
    }

    static void layout(RecyclerView rv) {
        // RecyclerView creates view holders only during layout. The fixed 480x800 measure and
        // layout make both rows exist, and redoing them on every row() call rebinds rows after
        // clicks change state.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
    }

    static View row(RecyclerView rv, int pos) {
        layout(rv);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    static String label(RecyclerView rv, int pos, int id) {
        return ((TextView) row(rv, pos).findViewById(id)).getText().toString();
    }

    static RecyclerView show(Activity activity, RecyclerView.Adapter a) {
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(a);
        activity.setContentView(rv);
        return rv;
    }

    List<Integer> popupItems(View row) {
        row.performLongClick();
        // The popup opens in its own window, which is the newest view known to the window manager;
        // its ListView holds the menu items.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        ListView list = find(windows.get(windows.size() - 1));
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each popup item is read as a MenuItem and turned into its id, so the result can be
            // compared with R.id values.
            ids.add(((MenuItem) list.getAdapter().getItem(i)).getItemId());
        }
        return ids;
    }

    /**
     * Searches depth first and returns the first ListView found, or null if there is none.
     */
    static ListView find(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = find(((ViewGroup) v).getChildAt(i));
            if (l != null) {
                return l;
            }
        }
        return null;
    }

    static void filter(Filter f, String query) throws InterruptedException {
        final boolean[] done = {false};
        // The filter works on a worker thread and calls the listener on the main looper, so the
        // loop below must keep idling the looper.
        f.filter(query, new Filter.FilterListener() {
            @Override
            public void onFilterComplete(int count) {
                done[0] = true;
            }
        });
        // Polls for at most 500 x 5 ms = 2.5 s and returns quietly on timeout; the following
        // assertions then fail on the unchanged item count.
        for (int i = 0; i < 500 && !done[0]; i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    void drive(RecyclerView.Adapter a, String number, int secondItem, String... played) {
        RecyclerView rv = show(activity, a);
        assertEquals("Two", label(rv, 1, R.id.item_name));
        // number is the label expected on the second row, for example "<392>2", so rows are
        // numbered from 1.
        assertEquals(number, label(rv, 1, R.id.cusId));
        row(rv, 0).performClick();
        row(rv, 1).performClick();
        assertEquals(Arrays.asList(played), calls);
        // Only the row clicked last, row 1, shows its play icon; row 0 hides it but keeps its
        // space.
        assertEquals(View.VISIBLE, row(rv, 1).findViewById(R.id.play).getVisibility());
        assertEquals(View.INVISIBLE, row(rv, 0).findViewById(R.id.play).getVisibility());
        // Long-pressing row 0 must offer exactly two items, R.id.mx and then secondItem.
        assertEquals(Arrays.asList(R.id.mx, secondItem), popupItems(row(rv, 0)));
        // Cleared so the next drive call in the same test starts with no recorded calls.
        calls.clear();
    }

    ArrayList<Link> links = new ArrayList<>();
    ArrayList<Channel> channels = new ArrayList<>();

    {
        // Builds matching Links and Channels named "One" and "Two", with urls "uOne" and "uTwo".
        for (String n : new String[]{"One", "Two"}) {
            Link l = new Link();
            l.setName(n);
            l.setUrl("u" + n);
            links.add(l);
            Channel c = new Channel();
            c.setTitle(n);
            c.setUrl("u" + n);
            channels.add(c);
        }
    }

    @Test
    public void playlistRowsPlayOnClickAndOfferFavouriteOnLongPress() {
        PlaylistAdapter m3u = new PlaylistAdapter(activity, activity);
        m3u.setListener(new PlaylistAdapter.PlayListener() {
            @Override
            public void play(String url, String title, int index) {
                calls.add(url + title + index);
            }
        });
        try {
            m3u.setPlaylist(new PlaylistParser().parse(text("A<332>One<363><366>a<321>B<332>Two<363><366>b")).getEntries());
        } catch (RuntimeException hiddenSql) {
        }
        // Each recorded call is url, title and third argument joined, for example "<366>a" + "One"
        // + "1".
        drive(m3u, "<392>2", R.id.fvt, "<366>aOne1", "<366>bTwo1");

        com.raldazo.app.albb0xlokale33.adapter.PlaylistAdapter tracks = new com.raldazo.app.albb0xlokale33.adapter.PlaylistAdapter(activity, activity);
        tracks.setPlayListener(new com.raldazo.app.albb0xlokale33.adapter.PlaylistAdapter.PlayListener() {
            @Override
            public void onPlayRequested(String url, String title, int position) {
                calls.add(url + title + position);
            }
        });
        try {
            tracks.setItems(new com.raldazo.app.albb0xlokale33.adapter.PlaylistParser().parse(text("A<177>One<208><211>a<166>B<177>Two<208><211>b")).getTracks());
        } catch (RuntimeException hiddenSql) {
        }
        // The same checks run on the other package's adapter, whose text uses its own markers.
        drive(tracks, "<237>2", R.id.fvt, "<211>aOne1", "<211>bTwo1");
    }

    @Test
    public void savedListClickPlaysAndLongPressOffersRemove() {
        GroupListAdapter saved = new GroupListAdapter(activity, activity, links);
        saved.setSelectListener(new GroupListAdapter.ItemSelectListener() {
            @Override
            public void play(String url, String name, int mode) {
                calls.add(url + name + mode);
            }
        });
        saved.setActionListener(new GroupListAdapter.ItemActionListener() {
            @Override
            public void onAction() {
                calls.add("again");
            }
        });
        // The first click, on row 0, goes to the action listener as "again". Row 1 plays "uTwo" +
        // "Two" with third argument 2.
        drive(saved, "<158>2", R.id.remove, "again", "uTwoTwo2");

        ChannelAdapter list = new ChannelAdapter(activity, activity, channels);
        list.setPlayRequestListener(new ChannelAdapter.PlayRequestListener() {
            @Override
            public void onPlayRequested(String url, String title, int type) {
                calls.add(url + title + type);
            }
        });
        list.setSelectionListener(new ChannelAdapter.SelectionListener() {
            @Override
            public void onReselected() {
                calls.add("again");
            }
        });
        drive(list, "<3>2", R.id.remove, "again", "uTwoTwo2");
    }

    @Test
    public void savedListFilterMatchesIgnoringCaseAndWidensAgain() throws Exception {
        for (RecyclerView.Adapter a : new RecyclerView.Adapter[]{new GroupListAdapter(activity, activity, links), new ChannelAdapter(activity, activity, channels)}) {
            RecyclerView rv = show(activity, a);
            // "tWO" keeps only "Two", so matching ignores case.
            filter(((Filterable) a).getFilter(), "tWO");
            assertEquals(1, a.getItemCount());
            assertEquals("Two", label(rv, 0, R.id.item_name));
            filter(((Filterable) a).getFilter(), "o");
            // "o" matches both rows, since "One" holds "O"; a wider query grows the list back
            // after a narrow one.
            assertEquals(2, a.getItemCount());
            filter(((Filterable) a).getFilter(), "tWO");
            filter(((Filterable) a).getFilter(), "");
            // An empty query after a narrow one must show both rows again.
            assertEquals(2, a.getItemCount());
        }
    }
}
