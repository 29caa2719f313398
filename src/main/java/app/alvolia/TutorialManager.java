/*
 * Stores the tutorial step in settings as the enum's ordinal and announces each change on the app
 * event bus. Reading with nothing stored gives TUTORIAL_DISABLED.
 */
package app.alvolia;

import talnetia.alvolia_fan.AppMain;

import model.TutorialStep;
import events.UpdateIssuesEvent;

public class TutorialManager{
    private static TutorialManager instance = null;


    public static synchronized TutorialManager getInstance() {
        if (instance == null) {
            instance = new TutorialManager();
        }
        return instance;
    }


    public void setTutorialState(TutorialStep step) {
        SettingsPrefs.saveInt("tutorial_step", step.ordinal());



        AppMain.getEventBus().post(new UpdateIssuesEvent("TUTORIAL_STATE_CHANGED"));



    }

    public TutorialStep getTutorialState() {

        // A stored value outside the enum's range throws ArrayIndexOutOfBoundsException.
        return TutorialStep.values()[SettingsPrefs.getInt("tutorial_step",TutorialStep.TUTORIAL_DISABLED.ordinal())];

    }
}
