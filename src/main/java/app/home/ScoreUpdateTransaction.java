/*
 * A database transaction step started after a parsed info response. It folds the user's current
 * week score into the week total and resets the current score to zero. When a previous rating
 * entry is present, it also copies that place onto the user.
 */
package app.home;

import talnetia.alvolia_fan.db.DBMainData;
import talnetia.alvolia_fan.modules.GetInfoData;

import app.alvolia.UserManager;

class ScoreUpdateTransaction implements DBMainData.OnDBTransactionCompile {

    final ParseInfoTask parseTask;
    final GetInfoData data;

    @Override
    public void compile(Object res) {
        int curScore = UserManager.getInstance().getUserObject().getWeekUserCurScore();
        // For example, week 50 with current 20 becomes week 70 with current 0.
        UserManager.getInstance().getUserObject().setWeekUserScore(UserManager.getInstance().getUserObject().getWeekUserScore()+curScore);
        UserManager.getInstance().getUserObject().setWeekUserCurScore(0);
        if (data.getInfo().getRating().getPrevMyCross() != null)
            UserManager.getInstance().getUserObject().setPlaceScanwords(data.getInfo().getRating().getPrevMyCross().getUserPlace());
    }

    ScoreUpdateTransaction(ParseInfoTask parseTask, GetInfoData data) {
        this.parseTask = parseTask;
        this.data = data;
    }

}
