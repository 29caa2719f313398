package talnetia.alvolia_fan.modules;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** The player shown in a rating row ("user_social"): social id, name and photo (a URL, or an avatar code when custom). */
public class SocialAccountUser implements Serializable {
    /**
     * The JSON keys come from these annotations; fields can be renamed freely, but changing a key
     * stops it being filled. A missing key leaves null, or false for the flag.
     */
    @SerializedName("user_id")
    private String userId;
    @SerializedName("user_name")
    private String userName;
    @SerializedName("user_photo")
    private String userPhoto;
    /**
     * A missing key leaves false, so the photo is taken as a URL.
     */
    @SerializedName("user_photo_custom")
    private boolean userPhotoCustom;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public boolean getUserPhotoCustom() {
        return userPhotoCustom;
    }
}
