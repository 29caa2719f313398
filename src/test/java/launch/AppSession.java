package launch;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import talnetia.alvolia_fan.activity.MainActivity;
import testing.StandIn;

/**
 * The host's part: the stand-in server, then AppMain and the launcher activity under Robolectric
 * with native graphics; the main looper runs while the server answers, then the window is saved as
 * a PNG and the screen shown is printed. -Dscreen=NAME opens that screen first. Not a test: its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppSession {

    @Test
    public void run() throws Exception {
        // The server starts before the activity is built, so the requests made during setup()
        // already find it.
        System.out.println("stand-in server: " + StandIn.start().baseUrl());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The "seconds" property is real time: the default 5 lets the main looper run 5000 ms
        // while answers come in.
        StandIn.settle(Long.parseLong(System.getProperty("seconds", "5")) * 1000);
        if (System.getProperty("screen", "").length() > 0) {
            // A screen opens only after the start-up settle, and it gets 2 s more for its own
            // requests.
            activity.navigateTo(System.getProperty("screen"));
            StandIn.settle(2000);
        }
        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        String path = System.getProperty("screenshot", "target/app.png");
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + activity.getCurrentScreenName() + ", window saved to " + path);
    }
}
