/*
 * Shows, before signing in, the game account a social account is bound to: two serializable extras
 * give the account's stats and the social user, which fill a name label and a four-row list
 * through StatAdapter. Accepting asks SocialNetworkManager to authorise on MainActivity's instance
 * and returns RESULT_OK; declining returns RESULT_CANCELED; both close the screen.
 */
package talnetia.alvolia_fan.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import app.adapters.StatAdapter;
import social.SocialNetworkManager;
import talnetia.alvolia_fan.R;
import talnetia.alvolia_fan.modules.SocialUser;
import talnetia.alvolia_fan.modules.StatData;
import talnetia.alvolia_fan.modules.social.SocialAuthorizationUserData;

/**
 * Shows the game account a social account is already bound to (hints, vip, crosswords, score) and
 * asks whether to sign in to it. Accepting signs in; declining returns result 0.
 */
public class AuthorisationAcceptActivity extends AppCompatActivity {
    public static final int REQUEST_CODE = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authorisation_accept);
        // Both extras are needed: a missing one is null and is used a few lines below without a
        // check.
        SocialAuthorizationUserData info = (SocialAuthorizationUserData) getIntent().getSerializableExtra("user_info");
        SocialUser user = (SocialUser) getIntent().getSerializableExtra("user_social");
        ((TextView) findViewById(R.id.authInfoLabel)).setText(getString(R.string.string_auth_info_label, user.getFirstName() + " " + user.getSecondName()));
        List<StatData> rows = new ArrayList<>();
        rows.add(new StatData(getString(R.string.string_auth_list_item_1), String.valueOf(info.getHints())));
        // Any vip value above 0 shows as active; 0 or less shows as not active.
        rows.add(new StatData(getString(R.string.string_auth_list_item_2), getString(info.getVip() > 0 ? R.string.string_auth_list_item_active : R.string.string_auth_list_item_noactive)));
        // Solved over started, for example 12 solved of 20 started reads "12 / 20".
        rows.add(new StatData(getString(R.string.string_auth_list_item_3), info.getCross_amount_solved() + " / " + info.getCross_amount_started()));
        rows.add(new StatData(getString(R.string.string_auth_list_item_4), String.valueOf(info.getCross_user_score())));
        ((ListView) findViewById(R.id.statsListView)).setAdapter(new StatAdapter(this, rows));
        findViewById(R.id.acceptAuthButton).setOnClickListener(v -> {
            // authorise gets MainActivity's instance, not this activity, and runs before this
            // screen finishes.
            SocialNetworkManager.getInstance().authorise(MainActivity.getInstance());
            setResult(RESULT_OK);
            finish();
        });
        findViewById(R.id.cancelAuthButton).setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
    }
}
