/*
 * Builds a horizontal row of three equal-width text tabs, one per ProgressState, each tagged with
 * its state. A tap goes through onClick to setSelectedState, which recolors every tab and reports
 * the state to the listener. Callers can also use setSelectedState directly to choose the starting
 * tab. The listener hears only selections made after it is set.
 */
package talnetia.alvolia_fan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import callbacks.TabSelectListener;
import model.ProgressState;
import talnetia.alvolia_fan.R;

/** The New / Started / Finished tabs of the home list; choosing one tells the listener. */
public class TabExplorerView extends LinearLayout implements View.OnClickListener {
    /**
     * STATES and TITLES are parallel arrays: index i gives both a tab's tag and its label, so they
     * must keep the same length and order.
     */
    private static final ProgressState[] STATES = {ProgressState.NEW, ProgressState.START, ProgressState.FINISH};
    private static final int[] TITLES = {R.string.string_screen_home_menu_tab_item_new,
            R.string.string_screen_home_menu_tab_item_start, R.string.string_screen_home_menu_tab_item_finish};
    private TabSelectListener listener;

    public TabExplorerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < STATES.length; i++) {
            TextView tab = new TextView(context);
            tab.setText(TITLES[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTag(STATES[i]);
            tab.setOnClickListener(this);
            // Width 0 with weight 1 splits the row into equal thirds.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void setOnTabExplorerItemListener(TabSelectListener listener) {
        this.listener = listener;
    }

    /** Marks the tab of this state and tells the listener, also when it was already selected. */
    public void setSelectedState(ProgressState state) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            // The tag holds the same enum constant that was set in the constructor, so a reference
            // comparison finds the matching tab.
            boolean on = tab.getTag() == state;
            tab.setSelected(on);
            tab.setTextColor(getResources().getColor(on ? R.color.main_item_tab_explorer_select : R.color.main_item_tab_explorer, null));
        }
        if (listener != null) listener.onTabSelected(state, this);
    }

    @Override
    public void onClick(View tab) {
        setSelectedState((ProgressState) tab.getTag());
    }
}
