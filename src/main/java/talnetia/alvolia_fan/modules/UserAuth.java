/*
 * Holds a signed-in user's identity and session data in memory: user and social ids, vendor id,
 * auth key, the social network used, and an optional name, avatar and login state. The
 * five-argument constructor fills the identity fields, while the profile fields start null and are
 * set afterwards. getAuthKey and getVendorId turn null into an empty string, and getUserID parses
 * the string user id into a number.
 */
package talnetia.alvolia_fan.modules;

import model.SocialNetwork;

public class UserAuth {
    private SocialNetwork socialNetwork;
    private String userId;
    private String userSocialId;
    private String vendorId;
    private String authKey;

    public UserAuth() {}

    private String fullName = null;
    private String avatarUrl = null;
    private UserObject loginUserState = null;


    public UserAuth(String vendorId, String userId, String userSocialId, String authKey, SocialNetwork socialNetwork) {
        this.userSocialId = userSocialId;
        this.vendorId = vendorId;
        this.userId = userId;
        this.authKey = authKey;
        this.socialNetwork = socialNetwork;
    }

    public String getAuthKey(){
        return authKey == null ? "" : authKey;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getFullName() {
        return fullName;
    }

    public UserObject getLoginUserState() {
        return loginUserState;
    }

    public SocialNetwork getSocialNetwork() {
        return socialNetwork;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Returns 0 for a null or empty userId and otherwise parses it, so "123" gives 123. A
     * non-numeric value or one outside the int range throws NumberFormatException.
     */
    public int getUserID(){
        if(userId == null || userId.length() == 0){
            return 0;
        } else {
            return Integer.valueOf(userId);
        }
    }

    public String getUserSocialId() {
        return userSocialId;
    }

    public String getVendorId(){
        return vendorId == null ? "" : vendorId;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setLoginUserState(UserObject loginUserState) {
        this.loginUserState = loginUserState;
    }

    public void setSocialNetwork(SocialNetwork socialNetwork) {
        this.socialNetwork = socialNetwork;
    }

    /**
     * Replaces userId, which both getUserId and getUserID read; userSocialId is left unchanged.
     */
    public void setUserId(String socialId) {
        this.userId = socialId;
    }

    public void setVendorId(String vendorId) {this.vendorId = vendorId; }
}
