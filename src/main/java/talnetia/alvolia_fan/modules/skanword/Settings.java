/*
 * Holds the grid width and height of a skanword, copied from a SettingsRealm or given directly.
 */
package talnetia.alvolia_fan.modules.skanword;

import talnetia.alvolia_fan.modules.skanword.realm.SettingsRealm;

import java.io.Serializable;

public class Settings implements Serializable {

    public int height;
    public int width;

    public Settings(SettingsRealm realmSettingsItem) {
        width = realmSettingsItem.realmGet$width();
        height = realmSettingsItem.realmGet$height();
    }

    /**
     * The parameters are width then height, the reverse of the field declaration order.
     */
    public Settings(int width,
                    int height) {
        this.width = width;
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Leaves both dimensions at 0.
     */
    public Settings() {
    }

}
