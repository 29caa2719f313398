/*
 * Base adapter that keeps one header ListItem per section in a fixed-size array. Subclasses size
 * it first with setSectionCount or initSections and then register headers. Several methods are
 * aliases that forward to one implementation: the add/bind methods all register a header, and the
 * insert/remove/set methods only ask the list to redraw.
 */
package app.adapters;

import android.view.View;
import android.widget.BaseAdapter;

import java.util.HashMap;

/** A list adapter whose rows are grouped under section headers. */
public abstract class BaseListAdapter extends BaseAdapter {
    protected HashMap<Integer, View> viewCache = new HashMap<>();
    /**
     * Starts empty, so every header registration is ignored until a section count is set.
     */
    private ListItem[] sections = new ListItem[0];

    public void setSectionCount(int count) {
        // Replaces the array, which drops all headers registered before.
        sections = new ListItem[count];
    }

    public void initSections(int count) {
        setSectionCount(count);
    }

    public int getSectionCount() {
        return sections.length;
    }

    /** Registers the header row of section {@code index}. */
    public void bindSectionHeader(ListItem header, int index) {
        // An index outside 0..count-1 is ignored without error, so registering section 5 of a
        // 3-section adapter does nothing.
        if (index >= 0 && index < sections.length) sections[index] = header;
    }

    public void addSectionPosition(ListItem header, int index) {
        bindSectionHeader(header, index);
    }

    public void onSectionAdded(ListItem header, int index) {
        bindSectionHeader(header, index);
    }

    public void addSection(ListItem header, int index) {
        bindSectionHeader(header, index);
    }

    /** Whether rows of this view type are section headers. */
    public boolean isSectionType(int viewType) {
        // By default no view type counts as a header; subclasses with header rows override this.
        return false;
    }

    public boolean isSectionViewType(int viewType) {
        return isSectionType(viewType);
    }

    /**
     * Empty hook, reached through bindItem.
     */
    public void onItemBound(ListItem item, int position) {
    }

    public void bindItem(ListItem item, int position) {
        onItemBound(item, position);
    }

    /**
     * Empty hook, reached through onPositionChanged.
     */
    public void onItemRecycled(int position) {
    }

    public void onPositionChanged(int position) {
        onItemRecycled(position);
    }

    /** The subclass has changed its rows; the list redraws. */
    public void insertItem(ListItem item, int position) {
        // The row data lives in the subclass, so these methods only notify the list, and the item
        // and position are not used here.
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        notifyDataSetChanged();
    }

    public void setItem(ListItem item, int position) {
        notifyDataSetChanged();
    }
}
