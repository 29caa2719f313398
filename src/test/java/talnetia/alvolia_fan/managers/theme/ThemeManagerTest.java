package talnetia.alvolia_fan.managers.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThemeManagerTest {

    @Test
    public void changeThemeSwitchesColoursAndTellsEachNamedListenerOnce() {
        Context ctx = RuntimeEnvironment.getApplication();
        ThemeManager tm = ThemeManager.getInstance();
        tm.setThemeMode(ctx, ThemeManager.ThemeMode.NORMAL);
        int normalText = ctx.getColor(tm.getStyleResource(0));
        List<String> calls = new ArrayList<>();
        tm.addThemeListener("screen", mode -> calls.add("old " + mode));
        tm.registerListener("screen", mode -> calls.add("new " + mode));
        tm.registerListener("view", mode -> calls.add("view " + mode));

        tm.changeTheme(ctx, ThemeManager.ThemeMode.DARK);

        assertEquals(2, calls.size());
        assertTrue(calls.contains("new DARK") && calls.contains("view DARK"));
        assertEquals(ThemeManager.ThemeMode.DARK, tm.getThemeMode());
        assertNotEquals(normalText, ctx.getColor(tm.getStyleResource(0)));
        assertEquals(ctx.getColor(tm.getStyleResource(5)), tm.getBackgroundColor(5));
        assertEquals(0, tm.getStyleResource(-1));
    }
}
