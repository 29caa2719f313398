/*
 * Common base of the network managers. init stores the listener and context that the subclasses
 * use for their callbacks. The static toCode and fromCode convert between SocialNetwork values and
 * the short codes passed into SocialUser.
 */
package social;

import android.content.Context;
import android.content.Intent;

import talnetia.alvolia_fan.modules.SocialUser;

import model.SocialNetwork;
import ui.ActivityHost;

public abstract class SocialNetworkBase {
    protected  SocialNetworkListener listener;
    protected Context context;
    protected SocialUser user;
    /**
     * Separate from SocialNetworkManager's flag; some subclasses set it in init.
     */
    protected boolean authorised;

    public abstract void logout();
    public abstract void onDestroy();
    public abstract void login(ActivityHost activity);

    public void init(SocialNetworkListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    public void onActivityResult(ActivityHost activity, int requestCode, int resultCode, Intent data) {

    }

    public static String toCode(SocialNetwork netNetwork) {
        switch (netNetwork) {
            case SOCIAL_NETWORK_NO:
                return "";
            case SOCIAL_NETWORK_FB:
                return "fb";
            case SOCIAL_NETWORK_VK:
                return "vk";
            case SOCIAL_NETWORK_OK:
                return "cm";
        }
        return "";
    }

    /**
     * Inverse of toCode: "cm" gives OK, and "" or any unknown code gives NO. The argument must not
     * be null, as equals is called on it.
     */
    public static SocialNetwork fromCode(String netNetwork) {
        if (netNetwork.equals("cm")) {
            return SocialNetwork.SOCIAL_NETWORK_OK;
        } else if (netNetwork.equals("fb")) {
            return SocialNetwork.SOCIAL_NETWORK_FB;
        } else if (netNetwork.equals("vk")) {
            return SocialNetwork.SOCIAL_NETWORK_VK;
        }
        return SocialNetwork.SOCIAL_NETWORK_NO;
    }
}
