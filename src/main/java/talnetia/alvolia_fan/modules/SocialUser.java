package talnetia.alvolia_fan.modules;

import java.io.Serializable;

/**
 * A user signed in with a social network: the network's code (fb, vk, cm), its user id, token,
 * names and avatar address (the sign-in time is not kept). Passed to the accept screen as the "user_social" extra.
 */
public class SocialUser implements Serializable {
    /**
     * Serializable with no serialVersionUID declared, so adding or changing fields changes the
     * default stream id of the class.
     */
    private final String token, socialId, firstName, secondName, uid, avatarUrl;

    public SocialUser(int time, String token, String socialId, String firstName, String secondName, String uid, String avatarUrl) {
        this.token = token;
        this.socialId = socialId;
        this.firstName = firstName;
        this.secondName = secondName;
        this.uid = uid;
        this.avatarUrl = avatarUrl;
    }

    public String getToken() { return token; }
    public String getSocialId() { return socialId; }
    public String getFirstName() { return firstName; }
    public String getSecondName() { return secondName; }
    public String getUid() { return uid; }
    public String getAvatarUrl() { return avatarUrl; }
}
