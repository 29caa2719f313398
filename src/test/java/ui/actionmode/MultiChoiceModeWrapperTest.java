/*
 * Tests MultiChoiceModeWrapper between a CheckableListView and a listener. The test calls the
 * wrapper's callbacks itself, in the order an action mode would. Creation must disable long-click
 * only when the listener accepts. Each checked-state change must be passed on, and the mode must
 * end when no item is left checked. Destruction must drop the list's mode, clear its checks and
 * restore long-click.
 */
package ui.actionmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import talnetia.alvolia_fan.views.widget.CheckableListView;

@RunWith(RobolectricTestRunner.class)
public class MultiChoiceModeWrapperTest {
    /**
     * Only finish does anything: it records the call, so the test can see when the wrapper ends
     * the mode.
     */
    static class Mode extends ActionMode {
        boolean finished;
        @Override public void setTitle(CharSequence title) { }
        @Override public void setTitle(int resId) { }
        @Override public void setSubtitle(CharSequence subtitle) { }
        @Override public void setSubtitle(int resId) { }
        @Override public void setCustomView(View view) { }
        @Override public void invalidate() { }
        @Override public void finish() { finished = true; }
        @Override public Menu getMenu() { return null; }
        @Override public CharSequence getTitle() { return null; }
        @Override public CharSequence getSubtitle() { return null; }
        @Override public View getCustomView() { return null; }
        @Override public MenuInflater getMenuInflater() { return null; }
    }

    /**
     * accept decides what creation returns. changes counts forwarded check events, and destroyed
     * records the end of the mode.
     */
    static class Listener implements MultiChoiceModeListener {
        boolean accept = true;
        int changes;
        boolean destroyed;
        @Override public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) { changes++; }
        @Override public boolean onCreateActionMode(ActionMode mode, Menu menu) { return accept; }
        @Override public boolean onPrepareActionMode(ActionMode mode, Menu menu) { return false; }
        @Override public boolean onActionItemClicked(ActionMode mode, MenuItem item) { return false; }
        @Override public void onDestroyActionMode(ActionMode mode) { destroyed = true; }
    }

    @Test
    public void theModeLivesWhileItemsAreCheckedAndClearsTheListWhenItEnds() {
        CheckableListView list = new CheckableListView(RuntimeEnvironment.getApplication(), null);
        list.setAdapter(new ArrayAdapter<>(RuntimeEnvironment.getApplication(), android.R.layout.simple_list_item_1,
                new String[] {"a", "b", "c"}));
        list.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        list.setLongClickable(true);
        MultiChoiceModeWrapper wrapper = new MultiChoiceModeWrapper(list);
        Listener listener = new Listener();
        wrapper.setCallback(listener);
        Mode mode = new Mode();
        // Set by hand, so that destroying the mode can be seen to null it again.
        list.choiceActionMode = mode;

        // When the listener refuses, the wrapper returns false and leaves long-click enabled.
        listener.accept = false;
        assertFalse(wrapper.onCreateActionMode(mode, null));
        assertTrue(list.isLongClickable());
        listener.accept = true;
        assertTrue(wrapper.onCreateActionMode(mode, null));
        assertFalse(list.isLongClickable());

        // The list is checked first and the wrapper told afterwards, so the wrapper sees the
        // list's real checked count when it decides.
        list.setItemChecked(1, true);
        wrapper.onItemCheckedStateChanged(mode, 1, 1, true);
        assertFalse(mode.finished);
        list.setItemChecked(1, false);
        // Unchecking the only checked item leaves a count of 0, which ends the mode.
        wrapper.onItemCheckedStateChanged(mode, 1, 1, false);
        assertTrue(mode.finished);
        // Both events reach the listener, including the one that ended the mode.
        assertEquals(2, listener.changes);

        // Item 2 is still checked when the mode is destroyed, and destruction must uncheck it.
        list.setItemChecked(2, true);
        wrapper.onDestroyActionMode(mode);
        assertTrue(listener.destroyed);
        assertNull(list.choiceActionMode);
        assertEquals(0, list.getCheckedItemCount());
        assertTrue(list.isLongClickable());
    }
}
