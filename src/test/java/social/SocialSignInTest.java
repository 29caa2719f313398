package social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.login.LoginManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.alvolia.BitmapUtils;
import app.alvolia.UserManager;
import model.SocialNetwork;
import talnetia.alvolia_fan.R;
import talnetia.alvolia_fan.activity.AuthorisationAcceptActivity;
import talnetia.alvolia_fan.activity.MainActivity;
import testing.StandIn;

/** Signing in from the drawer with the sign-in stand-ins, the accept screen, logout and the avatar editor. */
@RunWith(RobolectricTestRunner.class)
public class SocialSignInTest {

    private MainActivity activity;

    @Before
    public void start() throws Exception {
        StandIn.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the start-up login
        for (int i = 0; i < 100 && userId() == 0; i++) StandIn.settle(100);
        // an installed app is signed: the sign-in adapters log its certificate
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).signatures = new Signature[]{new Signature("0a0b")};
        // The nanoTime suffix gives each run a new account id.
        LoginManager.setAccount("77" + System.nanoTime(), "Ann", "Lee", "");
    }

    private void tap(int id) {
        activity.getLeftPanel().findViewById(id).performClick();
        // 1.5 seconds lets the sign-in round trip to the server finish.
        StandIn.settle(1500);
    }

    private int userId() {
        return UserManager.getInstance().getUserObject().getId();
    }

    private String drawerName() {
        // The label is refreshed before it is read, so it shows the current user.
        activity.getLeftPanel().updateUserInfo();
        return ((TextView) activity.getLeftPanel().findViewById(R.id.userNameLabel)).getText().toString();
    }

    @Test
    public void facebookSignInBindsTheSocialUserAndTheDrawerShowsIt() {
        int guest = userId();
        tap(R.id.authFBButton);
        assertEquals(SocialNetwork.SOCIAL_NETWORK_FB, UserManager.getInstance().getUserAuth().getSocialNetwork());
        assertNotEquals(guest, userId()); // the account's own player
        assertEquals("Ann Lee (id" + userId() + ")", drawerName());
    }

    @Test
    public void choosingOkFailsAndALaterFacebookSignInStillWorks() {
        // The OK sign-in fails with the failure toast and leaves a guest, and the Facebook sign-in
        // after it still succeeds.
        tap(R.id.authOKButton);
        assertEquals(activity.getString(R.string.string_main_social_auth_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(UserManager.getInstance().isSocialUser());
        tap(R.id.authFBButton);
        assertTrue(UserManager.getInstance().isSocialUser());
    }

    @Test
    public void logoutReturnsToAGuest() {
        tap(R.id.authFBButton);
        int social = userId();
        // Logging out creates a new guest whose id differs from the social player's id.
        tap(R.id.exitIcon);
        assertFalse(UserManager.getInstance().isSocialUser());
        assertNotEquals(social, userId());
        assertTrue(drawerName().startsWith(activity.getString(R.string.string_screen_home_menu_guest_label)));
    }

    @Test
    public void anAccountBoundElsewhereOpensTheAcceptScreenAndAcceptingSignsInToIt() {
        tap(R.id.authFBButton);
        int bound = userId();
        tap(R.id.exitIcon);
        // The account is now bound to the earlier player, so signing in from the new guest starts
        // the accept activity instead of switching at once.
        tap(R.id.authFBButton);
        Intent accept = shadowOf(activity).getNextStartedActivity();
        assertEquals(AuthorisationAcceptActivity.class.getName(), accept.getComponent().getClassName());
        // Robolectric only records the started intent, so the accept screen is built from that
        // intent to go on.
        AuthorisationAcceptActivity screen = Robolectric.buildActivity(AuthorisationAcceptActivity.class, accept).setup().get();
        assertEquals(4, ((ViewGroup) screen.findViewById(R.id.statsListView)).getChildCount());
        screen.findViewById(R.id.acceptAuthButton).performClick();
        StandIn.settle(1500);
        // Accepting switches the app to the player the account was bound to.
        assertEquals(bound, userId());
        assertTrue(UserManager.getInstance().isSocialUser());
    }

    @Test
    public void theAvatarEditorSavesACodeThatTheDrawerDraws() {
        activity.toggleDrawer();
        activity.getLeftPanel().findViewById(R.id.profile_image).performClick();
        StandIn.settle(1000);
        View editor = activity.findViewById(R.id.llDialogConteiner);
        ((ViewGroup) ((ViewGroup) editor.findViewById(R.id.table2)).getChildAt(0)).getChildAt(5).performClick();
        editor.findViewById(R.id.saveAvatarButton).performClick();
        StandIn.settle(1500);
        String code = UserManager.getInstance().getUserObject().getAvatarUrl();
        // The chosen index 5 shows up as "05" in characters 2 and 3 of the saved code.
        assertEquals("05", code.substring(2, 4));
        assertNotEquals("00000000", code.substring(0, 2) + code.substring(4)); // no stored avatar: a random one
        activity.getLeftPanel().updateUserInfo();
        BitmapDrawable drawn = (BitmapDrawable) ((ImageView) activity.getLeftPanel().findViewById(R.id.profile_image)).getDrawable();
        // The drawer's image must match pixel for pixel the avatar that buildAvatarDrawable makes
        // from the same code.
        assertTrue(drawn.getBitmap().sameAs(BitmapUtils.buildAvatarDrawable(activity, code).getBitmap()));
    }
}
