/*
 * Gson-mapped rating payload holding three things: a map of leaderboards, a map from key to lists
 * of UsersRating under the JSON name total, and a week timeout int. The no-arg constructor gives
 * empty maps and a zero timeout. The getters return the live maps.
 */
package talnetia.alvolia_fan.modules;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class RatingInfo implements Serializable {

    @SerializedName("week_timeout")
    private int week_timeout = 0;

    @SerializedName("leaderboards")
    private final HashMap<String, String> leaderboards;

    @SerializedName("total")
    private final HashMap<String,  List<UsersRating>> totalRatings;

    public RatingInfo() {
        leaderboards = new HashMap<String, String>();
        totalRatings = new HashMap<String,  List<UsersRating>>();
        week_timeout = 0;
    }

    public RatingInfo(HashMap<String, String> leaderboards, HashMap<String,  List<UsersRating>> totalRatings, int week_timeout) {
        this.leaderboards = leaderboards;
        this.totalRatings = totalRatings;
        this.week_timeout = week_timeout;
    }

    public HashMap<String, String> getLeaderboards() {
        return leaderboards;
    }

    public HashMap<String, List<UsersRating>> getTotalRatings() {
        return totalRatings;
    }

    /**
     * Returns week_timeout, the same value setWeekTimeout stores.
     */
    public int getWeekRatings() {
        return week_timeout;
    }

    public void setWeekTimeout(int secUntilWeekEnd) {
        week_timeout = secUntilWeekEnd;
    }
}
