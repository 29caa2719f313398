package game;

import android.content.Intent;
import android.view.View;

import app.dialogs.GameFinishScreen;
import app.keyboard2.GameSession;
import talnetia.alvolia_fan.R;
import ui.fragment.BaseFragment;

/**
 * The finish screen (GameFinishScreenFragment): shows GameFinishScreen for the session's skanword;
 * its button goes back to the pack screen to pick the next skanword.
 */
public class GameFinishFragment extends BaseFragment {

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_game_finish_authed;
    }

    @Override
    public void onViewInflated(View view) {
        // The session's current skanword goes to the screen as an intent extra under
        // EXTRA_ALVOLIA_OBJECT.
        GameFinishScreen screen = new GameFinishScreen(this, new Intent().putExtra("EXTRA_ALVOLIA_OBJECT", GameSession.getInstance().getSkanword()));
        screen.show();
        screen.setNewScanButton(getString(R.string.string_DialogFinishScreen_btn_next_title), (dialog, v) -> {
            dialog.dismiss();
            // The dialog is dismissed first; goBack then leaves the finish screen, so the player
            // can pick the next skanword.
            getMainActivity().goBack();
        });
    }
}
