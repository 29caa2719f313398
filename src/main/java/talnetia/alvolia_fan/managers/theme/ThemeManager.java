/*
 * Keeps the current theme's colours and resource ids in public fields that views read directly.
 * load fills all of them from three static tables by the mode's ordinal, so every table row
 * (SLOTS, RES) or column (BOARD) must follow the NORMAL, SOFT, DARK order. Listeners are kept by
 * name and told only by changeTheme; getBackgroundColor needs the Context theme that setThemeMode
 * stores.
 */
package talnetia.alvolia_fan.managers.theme;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.HashMap;

import talnetia.alvolia_fan.R;

/**
 * The colours and backgrounds of the three themes. It starts in NORMAL without a Context (the board
 * reads it while its enums load); setThemeMode switches the set, changeTheme also tells the listeners.
 * The chosen mode itself is kept by UserManager in OptionsData.
 */
public class ThemeManager {

    /**
     * The ordinal indexes every table, so the order of these constants must match the tables' mode
     * order.
     */
    public enum ThemeMode { NORMAL, SOFT, DARK }

    public interface ThemeListener {
        void onThemeChanged(ThemeMode mode);
    }

    private static ThemeManager instance;

    /** Colour slots, one column per mode, read by the ViewEx attrs (see attrs_theme.xml). */
    private static final int[][] SLOTS = {
            {R.color.textColorListItem_normal, R.color.textColorListItem_soft, R.color.textColorListItem_dark},
            {R.color.textTitleColorListItem_normal, R.color.textTitleColorListItem_soft, R.color.textTitleColorListItem_dark},
            {R.color.textSubColorListItem_normal, R.color.textSubColorListItem_soft, R.color.textSubColorListItem_dark},
            {R.color.settingTitleTextColor__normal, R.color.settingTitleTextColor__soft, R.color.settingTitleTextColor__dark},
            {R.color.item_list_txt_color_normal, R.color.item_list_txt_color_soft, R.color.item_list_txt_color_dark},
            {R.color.bodyMainBack__normal, R.color.bodyMainBack__soft, R.color.bodyMainBack__dark},
            {R.color.item_list_back_normal, R.color.item_list_back_soft, R.color.item_list_back_dark},
            {R.color.item_listtop__normal, R.color.item_listtop__soft, R.color.item_listtop__dark},
            {R.color.item_list_space_back_normal, R.color.item_list_space_back_soft, R.color.item_list_space_back_dark},
            {R.color.keywordAreaBack_normal, R.color.keywordAreaBack_soft, R.color.keywordAreaBack_dark},
            {R.color.bodyQuestionItemActiveBack__normal, R.color.bodyQuestionItemActiveBack__soft, R.color.bodyQuestionItemActiveBack__dark},
    };
    /**
     * Resource ids, one column per mode, read by fixed row index in load.
     */
    private static final int[][] RES = {
            {R.color.colorTextQuestion_normal, R.color.colorTextQuestion_soft, R.color.colorTextQuestion_dark},
            {R.color.colorTextQuestionAndKey_normal, R.color.colorTextQuestionAndKey_soft, R.color.colorTextQuestionAndKey_dark},
            {R.color.game_level_1__normal, R.color.game_level_1__soft, R.color.game_level_1__dark},
            {R.color.game_level_2__normal, R.color.game_level_2__soft, R.color.game_level_2__dark},
            {R.color.game_level_3__normal, R.color.game_level_3__soft, R.color.game_level_3__dark},
            {R.drawable.keyword_letter_unguessed_cell, R.drawable.keyword_letter_unguessed_cell__soft, R.drawable.keyword_letter_unguessed_cell__dark},
            {R.drawable.keyword_letter_guessed_cell, R.drawable.keyword_letter_guessed_cell__soft, R.drawable.keyword_letter_guessed_cell__dark},
            {R.drawable.keyword_simple_letter_unguessed_cell, R.drawable.keyword_simple_letter_unguessed_cell_soft, R.drawable.keyword_simple_letter_unguessed_cell__dark},
    };
    /** Board and window colours (ARGB), one row per mode, in the order load() reads them. */
    private static final int[][] BOARD = {
            {0xFF78909C, 0xFF212121, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFE53935, 0xFFFFD54F, 0xFFFFB300, 0xFFFFE082, 0xFFFFCA28,
             0xFFA5D6A7, 0xFF81C784, 0xFFBBDEFB, 0xFF90CAF9, 0xFFE8F5E9, 0xFFC8E6C9, 0xFFFFFFFF, 0xFFF5F5F5,
             0xFFE3F2FD, 0xFFBBDEFB, 0xFF1976D2, 0xFF90A4AE, 0xFF1976D2, 0xFF1565C0},
            {0xFFD7CCC8, 0xFF3E2723, 0xFFFFFBF2, 0xFFFFFFFF, 0xFFD84315, 0xFFFFCC80, 0xFFFFA726, 0xFFFFE0B2, 0xFFFFB74D,
             0xFFDCEDC8, 0xFFC5E1A5, 0xFFFFECB3, 0xFFFFE082, 0xFFF1F8E9, 0xFFDCEDC8, 0xFFFFFBF2, 0xFFF5EBDC,
             0xFFF5EBDC, 0xFFEFE0C8, 0xFF8D6E63, 0xFFBCAAA4, 0xFF8D6E63, 0xFF8D6E63},
            {0xFF000000, 0xFFECEFF1, 0xFF263238, 0xFF000000, 0xFFFFB300, 0xFF00897B, 0xFF26A69A, 0xFF00695C, 0xFF004D40,
             0xFF2E7D32, 0xFF1B5E20, 0xFF1565C0, 0xFF0D47A1, 0xFF37474F, 0xFF455A64, 0xFF263238, 0xFF37474F,
             0xFF1E1E1E, 0xFF212121, 0xFF546E7A, 0xFF546E7A, 0xFF80CBC4, 0xFF000000},
    };

    /**
     * Keyed by name, so one name holds at most one listener.
     */
    private final HashMap<String, ThemeListener> listeners = new HashMap<>();
    private ThemeMode mode;
    /**
     * Read only through the getters below.
     */
    private int statusBarColor, headLabelColor, levelEasyColor, levelMediumColor, levelHardColor;
    /** The Context theme of the last setThemeMode; null until then, and the Ex views wait for it. */
    public Resources.Theme themeInstance;

    public float cornerRadius;
    public int backgroundColor, textColor, numberBaseColor, numberTextColor, badgeColor, markedColor,
            solidFill, solidBorder, selectedStart, selectedEnd, markedStart, markedEnd, errorStart, errorEnd,
            plainStart, plainEnd, defaultColor, gradient0Start, gradient0End, cellStart, cellEnd, frameColor,
            softBorder, arrowColor;
    // resource ids: colours
    public int titleTextColor, messageTextColor, colorRes, letterTextColor;
    // resource ids: backgrounds
    public int backgroundRes, itemBackground, keywordAreaBackground, questionBackground,
            letterEmptyBackground, letterFilledBackground, letterHighlightBackground;

    public static synchronized ThemeManager getInstance() {
        if (instance == null) {
            // The first instance loads NORMAL without a Context, so themeInstance stays null until
            // setThemeMode.
            instance = new ThemeManager();
            instance.load(ThemeMode.NORMAL);
        }
        return instance;
    }

    private void load(ThemeMode m) {
        mode = m;
        int i = m.ordinal();
        // For DARK, i is 2 and every board colour comes from BOARD[2].
        int[] b = BOARD[i];
        // The 23 entries of a row are read in this fixed order, from b[0] to b[22].
        backgroundColor = b[0]; textColor = b[1]; numberBaseColor = b[2]; numberTextColor = b[3]; badgeColor = b[4];
        // markedColor and solidFill share b[5]; defaultColor and gradient0Start likewise share
        // b[15].
        markedColor = solidFill = b[5]; solidBorder = b[6]; selectedStart = b[7]; selectedEnd = b[8];
        markedStart = b[9]; markedEnd = b[10]; errorStart = b[11]; errorEnd = b[12]; plainStart = b[13]; plainEnd = b[14];
        defaultColor = gradient0Start = b[15]; gradient0End = b[16]; cellStart = b[17]; cellEnd = b[18];
        frameColor = b[19]; softBorder = b[20]; arrowColor = b[21]; statusBarColor = b[22];
        // SOFT gets a corner radius of 4; NORMAL and DARK get 2.
        cornerRadius = m == ThemeMode.SOFT ? 4f : 2f;
        // Title text and colorRes share the settings-title slot, row 3.
        titleTextColor = colorRes = SLOTS[3][i];
        messageTextColor = SLOTS[0][i];
        itemBackground = SLOTS[6][i];
        keywordAreaBackground = SLOTS[9][i];
        questionBackground = SLOTS[10][i];
        // The same transparent background for every mode.
        backgroundRes = android.R.color.transparent;
        headLabelColor = RES[0][i];
        letterTextColor = RES[1][i];
        levelEasyColor = RES[2][i]; levelMediumColor = RES[3][i]; levelHardColor = RES[4][i];
        letterEmptyBackground = RES[5][i];
        // The highlight background takes RES row 6 and the filled background RES row 7.
        letterHighlightBackground = RES[6][i];
        letterFilledBackground = RES[7][i];
    }

    public void setThemeMode(Context context, ThemeMode m) {
        // Values switch before the theme is read, so a null context fails only after load has
        // already changed them.
        load(m);
        themeInstance = context.getTheme();
    }

    /** Switches the set and lets every registered view and screen repaint itself. */
    public void changeTheme(Context context, ThemeMode m) {
        setThemeMode(context, m);
        // Iterates a copy, so a listener that registers during the loop does not break the
        // iteration.
        for (ThemeListener l : new ArrayList<>(listeners.values())) l.onThemeChanged(m);
    }

    public void applyTheme(Activity activity) {
        activity.getWindow().setStatusBarColor(statusBarColor);
        // Window background from SLOTS row 5 of the current mode.
        activity.getWindow().setBackgroundDrawableResource(SLOTS[5][mode.ordinal()]);
    }

    public ThemeMode getThemeMode() {
        return mode;
    }

    /** One listener per name: a view or screen that registers again replaces its old listener. */
    public void addThemeListener(String name, ThemeListener listener) {
        // put replaces the listener already stored under the same name.
        listeners.put(name, listener);
    }

    public void registerListener(String name, ThemeListener listener) {
        addThemeListener(name, listener);
    }

    /** The colour resource of a slot, 0 for none (-1 or out of range). */
    public int getStyleResource(int index) {
        // SLOTS has 11 rows, so indices 0 to 10 are valid and 11 yields 0.
        return index < 0 || index >= SLOTS.length ? 0 : SLOTS[index][mode.ordinal()];
    }

    public int getBackgroundResource(int index) {
        return getStyleResource(index);
    }

    /** The colour value of a slot, 0 for none or before the first setThemeMode. */
    public int getBackgroundColor(int index) {
        int res = getStyleResource(index);
        // In DARK, slot 5 resolves bodyMainBack__dark through the stored theme's resources.
        return res == 0 || themeInstance == null ? 0 : themeInstance.getResources().getColor(res, themeInstance);
    }

    public int getStatusBarColor() {
        return statusBarColor;
    }

    public int getTopMenuTextColor() {
        return titleTextColor;
    }

    public int getHeadLabelColor() {
        return headLabelColor;
    }

    public int getLetterTextColor() {
        return letterTextColor;
    }

    public int getLetterBackground() {
        // Returns the empty-letter background, RES row 5.
        return letterEmptyBackground;
    }

    public int getPersistLetterBackground() {
        // Returns the highlight background, RES row 6.
        return letterHighlightBackground;
    }

    public int getLevelEasyColor() {
        return levelEasyColor;
    }

    public int getLevelMediumColor() {
        return levelMediumColor;
    }

    public int getLevelHardColor() {
        return levelHardColor;
    }
}
