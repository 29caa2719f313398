package app.screens;

import android.widget.ListView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import talnetia.alvolia_fan.R;
import talnetia.alvolia_fan.activity.MainActivity;
import testing.StandIn;

@RunWith(RobolectricTestRunner.class)
public class DebugTmpTest {
    @Test
    public void run() {
        ShadowLog.stream = System.out;
        StandIn.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.settle(500);
        System.out.println("XX open rating");
        activity.findViewById(R.id.nbvPayments).performClick();
        StandIn.settle(3000);
        ListView l = activity.findViewById(R.id.rating_list);
        System.out.println("XX adapter " + l.getAdapter() + " info " + app.home.InfoSync.getInstance().getInfo() + " updated " + app.home.InfoSync.getInstance().isUpdated());
        System.out.println("XX open news");
        activity.findViewById(R.id.nbvQR).performClick();
        StandIn.settle(3000);
        l = activity.findViewById(R.id.news_list);
        System.out.println("XX adapter " + l.getAdapter());
    }
}
