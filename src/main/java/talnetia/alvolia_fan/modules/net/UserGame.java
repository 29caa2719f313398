/*
 * Holds a user's game session as one serializable bundle of user record, authentication data and
 * hourly bonus. getUserID reads through getAuth, so a missing auth object or a blank id yields "0"
 * instead of null.
 */
package talnetia.alvolia_fan.modules.net;

import talnetia.alvolia_fan.modules.DailyBonusObject;
import talnetia.alvolia_fan.modules.UserObject;

import java.io.Serializable;

public class UserGame implements Serializable {

    private UserObject user;
    private AuthData auth;
    private DailyBonusObject bonus_hourly;

    /**
     * When auth is null, each call returns a new AuthData that is not stored, so callers never get
     * null but changes made to it are lost.
     */
    public AuthData getAuth() {
        if (auth == null)
            return new AuthData();
        else
            return auth;
    }

    /**
     * Example: a user_id of null or "" gives "0"; "42" gives "42".
     */
    public String getUserID() {
        if (this.getAuth() != null && this.getAuth().getUserID() != null && this.getAuth().getUserID().length() != 0)
            return this.getAuth().getUserID();
        else
            return "0";
    }

    public DailyBonusObject getBonusHourly() {
        return bonus_hourly;
    }

    public UserObject getUser() {
        return user;
    }

    /**
     * Non-static inner class, so each instance belongs to an enclosing UserGame.
     */
    public class AuthData implements Serializable {
        private String auth_key;
        private String user_id;

        public String getAuthKey() {
            return auth_key;
        }

        public String getUserID() {
            return user_id;
        }
    }

}
