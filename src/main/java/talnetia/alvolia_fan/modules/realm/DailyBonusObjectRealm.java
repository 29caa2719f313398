/*
 * Persists the hourly bonus state as a Realm object: remaining timeout, prize variants, win
 * amounts, scratched position, download time and user id. It is either created empty or copied
 * from a DailyBonusObject model, and in both cases user_id starts at 0. Reads go through the
 * realmGet$ accessors so a managed proxy returns stored values. notifications has no accessor pair
 * and is assigned directly.
 */
package talnetia.alvolia_fan.modules.realm;

import com.google.gson.annotations.SerializedName;

import talnetia.alvolia_fan.modules.DailyBonusObject;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.talnetia_alvolia_fan_modules_realm_DailyBonusObjectRealmRealmProxyInterface;

import java.io.Serializable;

public class DailyBonusObjectRealm extends RealmObject implements talnetia_alvolia_fan_modules_realm_DailyBonusObjectRealmRealmProxyInterface, Serializable {

    /**
     * The JSON key "timeout" fills timeLeft.
     */
    @SerializedName("timeout")
    public int timeLeft;
    public Object notifications;
    public RealmList<Integer> variants;
    public int win;
    public int winAll;
    public int mScratchedPosition;
    public long downloadedTime;
    public int user_id;

    public DailyBonusObjectRealm() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$user_id((int) 0);
        realmSet$mScratchedPosition((int) 0);
    }

    /**
     * Never returns null. A missing list yields a new empty RealmList that is not attached to this
     * object, so adding to it does not change the stored variants.
     */
    public RealmList<Integer> getVariants() {
        if (realmGet$variants() == null)
            return new RealmList<>();
        return realmGet$variants();
    }

    /**
     * Copy constructor; model must not be null. mScratchedPosition is first reset to 0 and then
     * overwritten with the model's value.
     */
    public DailyBonusObjectRealm(DailyBonusObject model) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$user_id((int) 0);
        realmSet$mScratchedPosition((int) 0);
        realmSet$downloadedTime(model.downloadedTime);
        realmSet$mScratchedPosition(model.mScratchedPosition);
        notifications = model.notifications;
        realmSet$timeLeft(model.timeLeft);
        // A new list is installed before the loop, because the loop appends through
        // realmGet$variants() and would throw on a null list.
        realmSet$variants(new RealmList<>());
        realmSet$win(model.win);
        realmSet$winAll(model.winAll);
        // Copies the variants one by one, so the Realm list does not share the model's list;
        // model.getVariants() must be non-null for this loop.
        for (Integer item : model.getVariants()) {
            realmGet$variants().add(item);
        }
    }

    @Override
    public long realmGet$downloadedTime() {
        return downloadedTime;
    }

    @Override
    public int realmGet$mScratchedPosition() {
        return mScratchedPosition;
    }

    @Override
    public int realmGet$timeLeft() {
        return timeLeft;
    }

    @Override
    public int realmGet$user_id() {
        return user_id;
    }

    /**
     * Uses a raw RealmList type; getVariants hands it back through an unchecked conversion to
     * RealmList<Integer>.
     */
    @Override
    public RealmList realmGet$variants() {
        return variants;
    }

    @Override
    public int realmGet$win() {
        return win;
    }

    @Override
    public int realmGet$winAll() {
        return winAll;
    }

    public void realmSet$downloadedTime(long downloadedTime) {
        this.downloadedTime = downloadedTime;
    }

    public void realmSet$mScratchedPosition(int mScratchedPosition) {
        this.mScratchedPosition = mScratchedPosition;
    }

    public void realmSet$timeLeft(int timeLeft) {
        this.timeLeft = timeLeft;
    }

    public void realmSet$user_id(int user_id) {
        this.user_id = user_id;
    }

    public void realmSet$variants(RealmList variants) {
        this.variants = variants;
    }

    public void realmSet$win(int win) {
        this.win = win;
    }

    public void realmSet$winAll(int winAll) {
        this.winAll = winAll;
    }
}
