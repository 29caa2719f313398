/*
 * Forwards each action-mode callback to a listener given through setCallback, and adds list
 * housekeeping around the forwarded calls. Long clicks on the list are turned off once the
 * listener accepts the mode, and the mode finishes itself when no item stays checked. When the
 * mode is destroyed, the list's choices are cleared and a relayout is requested. The callback is
 * used without a null check, so setCallback must come before the mode starts; hasCallback lets
 * callers test this first.
 */
package ui.actionmode;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import talnetia.alvolia_fan.views.widget.CheckableListView;

@SuppressWarnings("ConstantConditions")
public class MultiChoiceModeWrapper implements MultiChoiceModeListener {
  private MultiChoiceModeListener callback; // метод setCallback
  private CheckableListView listView; // конструктор MultiChoiceModeWrapper

  public MultiChoiceModeWrapper(CheckableListView listView) {
    this.listView = listView;
  }

  @Override
  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public void onItemCheckedStateChanged(ActionMode mode, int position,
      long id, boolean checked) {
    callback.onItemCheckedStateChanged(mode, position, id, checked);
    // This runs after the listener has seen the change, so unchecking the last item brings the
    // count to 0 and ends the mode, which leads to onDestroyActionMode.
    if (listView.getCheckedItemCount() == 0) {
      mode.finish();
    }
  }

  @Override
  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public boolean onCreateActionMode(ActionMode mode, Menu menu) {
    if (callback.onCreateActionMode(mode, menu)) {
      // Long clicks are disabled only when the listener accepted the mode; onDestroyActionMode
      // turns them back on.
      listView.setLongClickable(false);
      return true;
    }
    return false;
  }

  @Override
  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
    return callback.onActionItemClicked(mode, item);
  }

  @Override
  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public void onDestroyActionMode(ActionMode mode) {
    callback.onDestroyActionMode(mode);
    // The listener runs first, then the list drops its reference to this mode, clears its choices
    // and saves sync state before the relayout.
    listView.choiceActionMode = null;
    listView.clearChoices();
    listView.dataChanged = true;
    listView.rememberSyncState();
    listView.requestLayout();
    listView.setLongClickable(true);
  }

  @Override
  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
    return callback.onPrepareActionMode(mode, menu);
  }

  public boolean hasCallback() {
    return callback != null;
  }

  public void setCallback(MultiChoiceModeListener listener) {
    callback = listener;
  }

}
