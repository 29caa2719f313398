package talnetia.alvolia_fan.views.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A small horizontal list: the adapter's views side by side in a row that scrolls sideways. The row
 * is rebuilt whenever the adapter's data changes.
 */
public class HListView extends HorizontalScrollView {
    private final LinearLayout row;
    private ListAdapter adapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }
    };

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        // A HorizontalScrollView takes one direct child, so all items go into row.
        addView(row);
    }

    public void setAdapter(ListAdapter adapter) {
        // The old adapter is unregistered so its changes no longer refill this row. adapter must
        // not be null, since it is registered directly.
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        fill();
    }

    private void fill() {
        row.removeAllViews();
        // Every change recreates all item views with no convertView reuse.
        for (int i = 0; i < adapter.getCount(); i++) row.addView(adapter.getView(i, null, row));
    }

    /** Shows the item at the left edge at once. */
    public void setSelection(int position) {
        scrollToChild(position, false);
    }

    /** Scrolls smoothly until the item is at the left edge. */
    public void scrollToItem(int position) {
        scrollToChild(position, true);
    }

    private void scrollToChild(final int position, final boolean smooth) {
        // Posted so it runs after the pending layout, when the child positions are known; an
        // out-of-range position does nothing.
        post(() -> {
            View child = row.getChildAt(position);
            if (child == null) return;
            if (smooth) smoothScrollTo(child.getLeft(), 0);
            else scrollTo(child.getLeft(), 0);
        });
    }
}
