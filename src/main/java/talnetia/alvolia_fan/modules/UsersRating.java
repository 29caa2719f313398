/*
 * Holds one entry of a user rating list as filled by Gson from the JSON keys given in
 * SerializedName, with getters that turn a missing score or date into 0 or an empty string.
 */
package talnetia.alvolia_fan.modules;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UsersRating implements Serializable {

    /**
     * Has no JSON key of its own, so it stays 0 unless the JSON has a section field or setSection
     * sets it.
     */
    private int section = 0;
    @SerializedName("user_place")
    public int userPlace;

    @SerializedName("user_vip")
    public int user_vip;

    @SerializedName("user_score")
    public String userScore;

    @SerializedName("need_score")
    public int need_score;

    @SerializedName("user_id")
    public String userId;

    @SerializedName("user_social")
    public SocialAccountUser socialAccountUser;

    public String date;

    public int getSection() {
        return section;
    }

    public void setSection(int section) {
        this.section = section;
    }

    public int getUserVip() {
        return user_vip;
    }

    /**
     * The score arrives as text, and a null or empty value gives the string 0.
     */
    public String getUserScore() {
        if (userScore == null || userScore.length() == 0) {
            return "0";
        }
        return userScore;
    }
    public int getNeedScoreNewPlace() {
        return need_score;
    }
    public void setNeedScoreNewPlace(int need_score) {
        this.need_score = need_score;
    }

    public String getUserId() {
        return userId;
    }

    public SocialAccountUser getSocialUser() {
        return socialAccountUser;
    }

    public int getUserPlace() {
        return userPlace;
    }

    public String getDate() {
        return date == null ? "" : date;
    }
}
