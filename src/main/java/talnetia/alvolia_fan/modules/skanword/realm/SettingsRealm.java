/*
 * Stores the grid width and height copied from a Settings object so Realm can keep them; the
 * realmGet$ methods return them unchanged.
 */
package talnetia.alvolia_fan.modules.skanword.realm;

import talnetia.alvolia_fan.modules.skanword.Settings;

import io.realm.RealmObject;

import java.io.Serializable;

public class SettingsRealm extends RealmObject implements Serializable
{
    public int width;
    public int height;

    public SettingsRealm(Settings replaceList)
    {
        this.width = replaceList.width;
        this.height = replaceList.height;
    }

    public SettingsRealm() {}

    public int realmGet$height() { return height; }
    public int realmGet$width() { return width; }
}
