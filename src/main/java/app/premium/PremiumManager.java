package app.premium;

import app.alvolia.SettingsPrefs;

/** Premium state as the shop records it: "isPremium" set and "premiumTime" (unix s) not yet passed. */
public class PremiumManager {
    private static final PremiumManager instance = new PremiumManager();

    public static PremiumManager getInstance() {
        return instance;
    }

    public boolean isPremium() {
        // Compared in seconds. The stored time must be later than the current unix second, so 0
        // never counts.
        return SettingsPrefs.getFlag("isPremium") && SettingsPrefs.getInt("premiumTime", 0) > System.currentTimeMillis() / 1000;
    }
}
