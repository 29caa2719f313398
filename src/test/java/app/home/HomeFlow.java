package app.home;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import app.adapters.ListItem;
import talnetia.alvolia_fan.R;
import talnetia.alvolia_fan.activity.MainActivity;
import testing.StandIn;

/** Drives the home and pack screens as a player would, against the stand-in server. */
final class HomeFlow {

    /** A fresh start of the app on the home screen, its first set list loaded. */
    static MainActivity start() {
        StandIn.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the login and the first set list before any test looks at the screen.
        StandIn.settle(1500);
        return activity;
    }

    static View view(int id) {
        return MainActivity.getCurrentFragment().getView().findViewById(id);
    }

    static BaseAdapter adapter() {
        return (BaseAdapter) ((ListView) view(R.id.lvList)).getAdapter();
    }

    static View row(int position) {
        // No convertView is passed, so the adapter itself decides whether the row is new or
        // reused.
        return adapter().getView(position, null, (ListView) view(R.id.lvList));
    }

    /** The ids of the sets (home list) or skanwords (pack and tab lists) in the shown list. */
    static List<Integer> ids() {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < adapter().getCount(); i++) {
            ListItem item = (ListItem) adapter().getItem(i);
            if (item.setInfo != null) ids.add(item.setInfo.getId());
            else if (item.skanword != null && item.skanword.getId() > 0) ids.add(item.skanword.getId());
        }
        return ids;
    }

    static int position(int id) {
        for (int i = 0; i < adapter().getCount(); i++) {
            ListItem item = (ListItem) adapter().getItem(i);
            // Matches either a set id or a skanword id. The first matching row wins.
            if ((item.setInfo != null && item.setInfo.getId() == id) || (item.skanword != null && item.skanword.getId() == id)) return i;
        }
        // An AssertionError makes a missing row fail the test and show the id.
        throw new AssertionError("no row for " + id);
    }

    static View setRow(int setId) {
        return row(position(setId));
    }

    static void download(int setId) {
        setRow(setId).findViewById(R.id.body_LoadPack).performClick();
        // Download and extraction run asynchronously, so the wait is long.
        StandIn.settle(1500);
    }

    static void open(int setId) {
        setRow(setId).findViewById(R.id.llBodyItem).performClick();
        StandIn.settle(500);
    }
}
