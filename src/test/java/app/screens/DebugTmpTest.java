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
        System.out.println("XX open rating uid " + app.alvolia.UserManager.getInstance().getUserAuth().getUserID() + " key " + app.alvolia.UserManager.getInstance().getUserAuth().getAuthKey() + " toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.nbvPayments).performClick();
        StandIn.settle(3000);
        ListView l = activity.findViewById(R.id.rating_list);
        System.out.println("XX screen " + activity.getCurrentScreenName() + " frag " + MainActivity.getCurrentFragment() + " loading " + ((app.home.sections.RatingFragment) MainActivity.getCurrentFragment()).isLoading + " list " + l);
        System.out.println("XX adapter " + l.getAdapter() + " info " + app.home.InfoSync.getInstance().getInfo() + " updated " + app.home.InfoSync.getInstance().isUpdated());
        System.out.println("XX open news toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.nbvQR).performClick();
        StandIn.settle(3000);
        l = activity.findViewById(R.id.news_list);
        System.out.println("XX adapter " + l.getAdapter());
        java.util.ArrayList<network.RequestParam> ps = new java.util.ArrayList<>();
        ps.add(new network.BasicParam("mask", "1"));
        network.ApiClient.getInstance().sendSimpleRequest("info", ps, new network.ApiClient.ResponseCallback() {
            public void onSuccess(String r) { System.out.println("XX ok " + r); }
            public void onError(int c, String d) { System.out.println("XX err " + c + " " + d); }
        });
        for (network.RequestParam rp : network.ApiClient.getInstance().buildParams()) System.out.println("XX p " + rp.getName() + "=" + rp.getValue());
        for (int i = 0; i < 1; i++) { StandIn.settle(3000); System.out.println("XX tick " + i); }
        System.out.println("XX conn " + app.alvolia.ConnectivityReceiver.getInstance().isConnected2());
    }
}
