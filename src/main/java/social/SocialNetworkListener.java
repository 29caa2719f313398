/*
 * Callbacks a network manager uses to hand back friend ids, the signed-in user or a failure.
 */
package social;

import talnetia.alvolia_fan.modules.SocialUser;

import java.util.List;

public interface SocialNetworkListener {
    public void onSocialUserReady(SocialUser user);
    public void onFriendsLoaded(List<String> userFriends);
    public void onAuthoriseFailed(boolean token_needed);
}
