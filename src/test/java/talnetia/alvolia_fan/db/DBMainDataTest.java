/*
 * Robolectric tests of DBMainData's tables. They run under a plain Application, so the app's own
 * startup code is not run. Rows are built from JSON with Gson, written inside executeTransaction
 * and read back through the table accessors. Several tests open a second DBMainData on the same
 * application, to show that the writes are seen by a new instance and not only by the writer.
 */
package talnetia.alvolia_fan.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import model.TaskFilter;
import talnetia.alvolia_fan.modules.DailyBonusObject;
import talnetia.alvolia_fan.modules.SkanwordsSetInfo;
import talnetia.alvolia_fan.modules.UserObject;
import talnetia.alvolia_fan.modules.realm.ChatBotItemRealm;
import talnetia.alvolia_fan.modules.realm.DailyBonusObjectRealm;
import talnetia.alvolia_fan.modules.skanword.Skanword;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DBMainDataTest {
    private final Gson gson = new Gson();
    /**
     * JUnit makes a new test object for each test, so each test gets its own DBMainData.
     */
    private final DBMainData db = new DBMainData(RuntimeEnvironment.getApplication());

    /**
     * Swaps every single quote for a double quote, so JSON can be written inside Java strings:
     * {'id':5} becomes {"id":5}. It follows that values cannot contain an apostrophe.
     */
    private <T> T json(String s, Class<T> c) {
        return gson.fromJson(s.replace('\'', '"'), c);
    }

    /**
     * set(5, "en", 1) parses {"id":5,"name":"n5","save_count":1,"cross_count":10}. The test reads
     * save_count back as the started count. The language is not in the JSON and is set on the
     * object afterwards.
     */
    private SkanwordsSetInfo set(int id, String lang, int started) {
        SkanwordsSetInfo info = json("{'id':" + id + ",'name':'n" + id + "','save_count':" + started + ",'cross_count':10}", SkanwordsSetInfo.class);
        info.realmSet$lang(lang);
        return info;
    }

    private static List<Integer> ids(List<Skanword> list) {
        List<Integer> ids = new ArrayList<>();
        for (Skanword s : list) ids.add(s.id);
        return ids;
    }

    @Test
    public void setIsUpsertedAndReadByIdAndLanguage() {
        db.executeTransaction(v -> {
            db.getTSkanwordsSetInfo().insertRow(set(5, "en", 1));
            db.getTSkanwordsSetInfo().insertRow(set(6, "ru", 0));
            db.getTSkanwordsSetInfo().insertRow(set(7, "en", 0));
            // Id 5 is written a second time with a started count of 3. The later row must replace
            // the first rather than sit beside it.
            db.getTSkanwordsSetInfo().insertRow(set(5, "en", 3));
        });
        DBMainData reopened = new DBMainData(RuntimeEnvironment.getApplication());
        assertEquals(3, reopened.getTSkanwordsSetInfo().getItem(5).getSkanwordsStartedCount());
        List<Integer> en = new ArrayList<>();
        for (SkanwordsSetInfo s : reopened.getTSkanwordsSetInfo().getAllList("en")) en.add(s.getId());
        // The ru set 6 is excluded. The test pins the order 7 then 5, which is neither insertion
        // order nor ascending id.
        assertEquals(Arrays.asList(7, 5), en);
    }

    @Test
    public void skanwordsOfPackPerListType() {
        String[] rows = {"'id':11,'setId':1,'level':2", "'id':12,'setId':1,'level':1,'opened':true",
                "'id':13,'setId':1,'level':1,'started':true,'finished':true", "'id':14,'setId':1,'level':2,'started':true",
                "'id':21,'setId':2,'level':1,'started':true"};
        db.executeTransaction(v -> {
            for (String r : rows)
                db.getTSkanword().insertRow(json("{" + r + ",'settings':{'width':1,'height':1},'mask':[['x']]}", Skanword.class));
        });
        TSkanword t = db.getTSkanword();
        // Puzzle 21 belongs to set 2 and is left out. The level-1 puzzles 13 and 12 come before
        // the level-2 puzzles 14 and 11.
        assertEquals(Arrays.asList(13, 12, 14, 11), ids(t.getSkanwordsForListType(TaskFilter.ISSUE_TASKS, 1)));
        // Puzzle 12 is only opened, yet counts as started. Puzzle 13 is started but finished, so
        // it does not count, and 11 has no flags.
        assertEquals(Arrays.asList(12, 14), ids(t.getSkanwordsForListType(TaskFilter.STARTED_TASKS, 1)));
        assertEquals(Arrays.asList(13), ids(t.getSkanwordsForListType(TaskFilter.FINISHED_TASKS, 1)));
    }

    @Test
    public void chatMessageGetsNextId() {
        db.executeTransaction(v -> {
            db.getTChatMessages().insertRow(new ChatBotItemRealm("hello", -1, 42));
            db.getTChatMessages().insertRow(new ChatBotItemRealm("hi", 42, -1));
        });
        ArrayList<ChatBotItemRealm> all = db.getTChatMessages().getAllList();
        assertEquals(2, all.size());
        assertEquals(1, all.get(0).realmGet$id());
        assertEquals("hi", all.get(1).getTextMess());
        assertEquals(3, db.getTChatMessages().getNextId(db.mRealm));
    }

    @Test
    public void userAndDailyBonusRowsAreUpdatedInPlace() {
        db.executeTransaction(v -> {
            db.getTUser().insertRow(json("{'user_id':42,'hints':5}", UserObject.class));
            db.getTDaiylyBonus().insertRow(42, json("{'timeout':60,'variants':[1,2]}", DailyBonusObject.class));
        });
        UserObject user = db.getTUser().getItem(42);
        DailyBonusObjectRealm bonus = db.getTDaiylyBonus().getItem(42);
        // A second transaction writes new values over the objects read above. The score is set
        // directly on the user that was read earlier.
        db.executeTransaction(v -> {
            db.getTUser().updateUser(json("{'user_id':42,'hints':9}", UserObject.class));
            db.getTDaiylyBonus().update(42, json("{'timeout':30,'variants':[3]}", DailyBonusObject.class));
            user.realmSet$scoreScanwords(70);
        });
        DBMainData reopened = new DBMainData(RuntimeEnvironment.getApplication());
        // getItem must return the very object read before the updates, so the updates change it in
        // place. This is why the user read earlier now shows 9 hints.
        assertSame(user, reopened.getTUser().getItem(42));
        assertEquals(9, user.getHints());
        assertEquals(70, reopened.getTUser().getItem(42).getScoreScanwords());
        assertSame(bonus, reopened.getTDaiylyBonus().getItem(42));
        assertEquals(Arrays.asList(3), bonus.getVariants());
        // The bonus update must not add a second row for user 42.
        assertEquals(1, reopened.mRealm.where(DailyBonusObjectRealm.class).findAll().size());
    }

    @Test
    public void skanwordSurvivesRealmRoundTrip() {
        // One puzzle with every nested part filled in: grid settings, a 2×2 mask, a keyword cell,
        // a letter replacement and a question with arrow, clue and answer.
        Skanword s = json("{'id':31,'setId':3,'level':1,'lang':'ru','answers':'ab  ','hints':' .  ','cover':'c.png',"
                + "'settings':{'width':2,'height':2},'mask':[['h00','h01'],['h10','false']],"
                + "'keyword':{'cells':[{'x':0,'y':1,'number':1,'character':' ','persist':false}]},"
                + "'replace':[{'cell_x':0,'cell_y':0,'letter_source':'e','letter_target':'f'}],"
                + "'questions':[{'id':3,'arrow':{'type':2},'question':{'x':1,'y':0,'orientation':'vertical',"
                + "'value':{'original':'Clue','type':'text'}},'answer':{'x':0,'y':0,'length':2,'hash':'abc'}}]}", Skanword.class);
        db.executeTransaction(v -> db.getTSkanword().insertRow(s));
        Skanword back = db.getTSkanword().getSkanwordsForListType(3).get(0);
        // Nested arrays are compared element by element, so the 2×2 mask must come back cell for
        // cell.
        assertArrayEquals(s.mask, back.mask);
        // Comparing the Gson output checks every field that Gson serializes, the nested ones
        // included.
        assertEquals(gson.toJson(s), gson.toJson(back));
    }
}
