/*
 * Gson target for a Facebook user profile: first and last name, id, and a nested picture.data
 * object that holds the avatar URL. Field initializers give the first name, picture and URL
 * defaults, and the name and URL getters also turn a null value into an empty string.
 */
package talnetia.alvolia_fan.modules.social;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FacebookLoginUserData implements Serializable {

    @SerializedName("first_name")
    private String first_name = "";

    @SerializedName("last_name")
    private String last_name;

    @SerializedName("id")
    private String id;

    @SerializedName("picture")
    private FacebookLoginUserPicture picture = new FacebookLoginUserPicture();

    public String getFirstName() {
        return first_name == null ? "" : first_name;
    }
    /**
     * Unlike the name getters, id is returned without a null check.
     */
    public String getID() {return id;}
    public String getLastName() {
        return last_name == null ? "" : last_name;
    }

    public FacebookLoginUserPicture getPicture() {
        return picture;
    }

    /**
     * Matches the JSON object under picture, whose data key holds the image fields.
     */
    public class FacebookLoginUserPicture implements Serializable {
        @SerializedName("data")
        private FacebookLoginUserPictureData data = new FacebookLoginUserPictureData();

        public FacebookLoginUserPictureData getData() {
            return data;
        }
    }

    public class FacebookLoginUserPictureData implements Serializable {

        @SerializedName("is_silhouette")
        private boolean is_silhouette;

        @SerializedName("url")
        private String url = "";

        @SerializedName("width")
        private int width;

        @SerializedName("height")
        private int height;

        /**
         * Only the URL has a getter; is_silhouette, width and height are filled by Gson but not
         * exposed.
         */
        public String getUrl() {
            return url == null ? "" : url;
        }
    }
}
