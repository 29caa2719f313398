package talnetia.alvolia_fan.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import talnetia.alvolia_fan.R;

/**
 * Offers signing in with FB, OK or VK; the choice goes back to MainActivity as result code 1, 2 or
 * 3. "Later" closes it with no choice.
 */
public class FirstAuthActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_first_auth);
        int[] buttons = {R.id.fbAuthButton, R.id.okAuthButton, R.id.vkAuthButton};
        for (int i = 0; i < buttons.length; i++) {
            // Result codes follow the array order (fb 1, ok 2, vk 3); reordering the array changes
            // what MainActivity receives.
            final int resultCode = i + 1;
            findViewById(buttons[i]).setOnClickListener(v -> {
                setResult(resultCode);
                finish();
            });
        }
        // No setResult here, so the result stays RESULT_CANCELED (0), distinct from 1 to 3.
        findViewById(R.id.closeButton).setOnClickListener(v -> finish());
    }
}
