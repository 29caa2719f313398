/*
 * Holds a bonus amount, a tools bonus and a message that Gson reads from the short JSON keys b, t
 * and mess. Each getter turns a missing value into 0 or an empty string, so callers need no null
 * checks.
 */
package talnetia.alvolia_fan.modules;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CodeBonus implements Serializable {

    @SerializedName("b")
    private final Integer bonus;
    @SerializedName("t")
    private final Integer toolsBonus;
    @SerializedName("mess")
    private final String mess;

    public CodeBonus(Integer mBonus, Integer mToolsBonus, String mMess) {

        bonus = mBonus;
        toolsBonus = mToolsBonus;
        mess = mMess;
    }


    public Integer getBonus() {
        return bonus == null ? 0 : bonus;
    }

    public Integer getToolsBonus() {
        return toolsBonus == null ? 0 : toolsBonus;
    }

    public String getMess() {
        return mess == null ? "" : mess;
    }
}
