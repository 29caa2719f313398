/*
 * Lists the skanwords of the pack whose id SkanwordCache holds: refreshList reads them from the
 * database, stores them back in SkanwordCache and gives PackListAdapter a header row, one row per
 * skanword and a closing row. The list is rebuilt when views are bound, when the view is recreated
 * and on each resume but the first. The back view and the back key both leave through goBack.
 */
package pack;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import app.adapters.ListItem;
import app.adapters.PackListAdapter;
import app.alvolia.UserManager;
import app.home.SkanwordCache;
import model.TaskFilter;
import talnetia.alvolia_fan.R;
import talnetia.alvolia_fan.managers.theme.TextViewEx;
import talnetia.alvolia_fan.modules.skanword.Skanword;
import talnetia.alvolia_fan.views.SectionListView;
import ui.fragment.BaseFragment;

/** The skanwords of the set in SkanwordCache, with the finish bonuses and the delete row. */
public class PackScreen extends BaseFragment implements View.OnClickListener {
    /** Cleared when a skanword opens: the list is reloaded when the view comes back instead. */
    public boolean reloadOnResume;
    private SectionListView list;
    private TextViewEx hintsLabel;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_pack_screen;
    }

    @Override
    public void bindViews(View v) {
        ((TextView) v.findViewById(R.id.text_top_menu)).setText(SkanwordCache.getInstance().getTitle());
        v.findViewById(R.id.btn_top_back).setOnClickListener(this);
        hintsLabel = v.findViewById(R.id.paneltopHintsCountLabel);
        list = v.findViewById(R.id.lvList);
        refreshList();
    }

    /** Reads the set's skanwords and their progress again and rebuilds the rows. */
    public void refreshList() {
        int packId = SkanwordCache.getInstance().getPackId();
        ArrayList<Skanword> skanwords = getMainActivity().getDatabase().getTSkanword().getSkanwordsForListType(packId);
        SkanwordCache.getInstance().setSkanwords(skanwords);
        ArrayList<ListItem> rows = new ArrayList<>();
        // Called before any row of the new list is created.
        ListItem.reset();
        // Type-1 header row carrying the section title; the row after the skanwords is type 2 with
        // empty texts.
        rows.add(new ListItem(1, "", getResources().getString(R.string.string_screen_pack_view_section1)));
        for (Skanword skanword : skanwords) rows.add(new ListItem(skanword, 0));
        rows.add(new ListItem(2, "", ""));
        list.setAdapter(new PackListAdapter(this, packId, rows, TaskFilter.ISSUE_TASKS));
        hintsLabel.setAnimatedText(UserManager.getInstance().getUserObject().getHints(), false);
    }

    @Override
    public void onViewRecreated() {
        refreshList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag starts false, so the first resume after bindViews does not load a second time;
        // every later resume reloads.
        if (reloadOnResume) refreshList();
        reloadOnResume = true;
    }

    @Override
    public void onBackPressed() {
        getMainActivity().goBack();
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }
}
