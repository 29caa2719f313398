package talnetia.alvolia_fan.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.View;
import android.widget.ListView;

/**
 * A ListView whose multi-choice action mode is driven by ui.actionmode.MultiChoiceModeWrapper.
 * After the data changes, the next layout keeps the first visible row where it was.
 */
public class CheckableListView extends ListView {
    public ActionMode choiceActionMode;
    public boolean dataChanged;
    private int syncPosition;
    private int syncTop;

    public CheckableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Call before changing the data, and set dataChanged, so the next layout restores the row. An
     * empty list stores position 0 and top 0.
     */
    public void rememberSyncState() {
        View first = getChildAt(0);
        syncPosition = getFirstVisiblePosition();
        syncTop = first == null ? 0 : first.getTop();
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        if (dataChanged) {
            // Cleared first, so only the first layout after a change restores the position.
            dataChanged = false;
            setSelectionFromTop(syncPosition, syncTop);
        }
    }
}
