/*
 * Gson target for account data returned after a social login. Hints, vip and cross_user_score
 * arrive as strings and their getters parse them to int, while bind and the cross amounts arrive
 * as plain ints.
 */
package talnetia.alvolia_fan.modules.social;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SocialAuthorizationUserData implements Serializable {

    @SerializedName("bind")
    private int bind;

    @SerializedName("hints")
    private String hints;

    @SerializedName("vip")
    private String vip;

    @SerializedName("cross_amount_started")
    private int cross_amount_started;

    @SerializedName("cross_amount_solved")
    private int cross_amount_solved;

    @SerializedName("cross_user_score")
    private String cross_user_score;

    /**
     * Null gives 0. Any other value must parse as an int, so "12" gives 12; otherwise
     * Integer.valueOf throws NumberFormatException.
     */
    public int getCross_user_score() {
        if(cross_user_score == null) return 0;
        return Integer.valueOf(cross_user_score);
    }

    public int getHints() {
        if(hints == null) return 0;
        return Integer.valueOf(hints);
    }

    /**
     * Unlike the other string getters, an empty vip string also yields 0.
     */
    public int getVip() {
        if(vip == null || vip.length() == 0) return 0;
        return Integer.valueOf(vip);
    }

    public int getBind() {
        return bind;
    }

    public int getCross_amount_solved() {
        return cross_amount_solved;
    }

    public int getCross_amount_started() {
        return cross_amount_started;
    }
}
