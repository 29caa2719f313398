package zzdebug;

import static org.robolectric.Shadows.shadowOf;
import android.content.pm.Signature;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import app.alvolia.UserManager;
import social.SocialNetworkManager;
import talnetia.alvolia_fan.R;
import talnetia.alvolia_fan.activity.MainActivity;
import testing.StandIn;

@RunWith(RobolectricTestRunner.class)
public class DbgTest {
    @Test
    public void dbg() throws Exception {
        server.StandInServer s = StandIn.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.settle(4000);
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).signatures = new Signature[]{new Signature("0a0b")};
        LoginManager.setAccount("77", "Ann", "Lee", "");
        System.out.println("DBG auth before " + UserManager.getInstance().getUserAuth() + " id=" + UserManager.getInstance().getUserObject().getId()+ " connected="+app.alvolia.ConnectivityReceiver.getInstance().isConnected2());
        activity.getLeftPanel().findViewById(R.id.authFBButton).performClick();
        System.out.println("DBG after click token=" + AccessToken.getCurrentAccessToken());
        StandIn.settle(300);
        System.out.println("DBG after settle token=" + AccessToken.getCurrentAccessToken() + " user=" + SocialNetworkManager.getInstance().getUser());
        StandIn.settle(5000);
        System.out.println("DBG toast=" + ShadowToast.getTextOfLatestToast() + " net=" + UserManager.getInstance().getUserAuth().getSocialNetwork()+ " id=" + UserManager.getInstance().getUserObject().getId());
    }
}
