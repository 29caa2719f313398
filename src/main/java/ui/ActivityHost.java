package ui;

import androidx.appcompat.app.AppCompatActivity;

/** The base of the app's activities. */
public class ActivityHost extends AppCompatActivity {
}
