package callbacks;

import model.ProgressState;
import talnetia.alvolia_fan.views.TabExplorerView;

/** Hears the tab chosen in a TabExplorerView. */
public interface TabSelectListener {
    /**
     * view is the TabExplorerView the tab was chosen in.
     */
    void onTabSelected(ProgressState state, TabExplorerView view);
}
