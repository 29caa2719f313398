package gamedebug;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.List;

import app.keyboard2.GameSession;
import board.SkanwordBoard;
import game.GameFragment;
import server.StandInServer;
import talnetia.alvolia_fan.R;
import talnetia.alvolia_fan.activity.MainActivity;
import talnetia.alvolia_fan.modules.skanword.Skanword;
import talnetia.alvolia_fan.modules.skanword.ser.SkanwordSerializable;
import talnetia.alvolia_fan.views.game.a_2;
import testing.StandIn;

@RunWith(RobolectricTestRunner.class)
public class TmpDebugTest {
    MainActivity activity; GameFragment game; SkanwordBoard board;

    void open() throws Exception {
        StandInServer server = StandIn.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.settle(500);
        Method m = StandInServer.class.getDeclaredMethod("skanwords", StandInServer.SetData.class, boolean.class);
        m.setAccessible(true);
        StandInServer.SetData set = null;
        for (StandInServer.SetData s : server.sets) if (s.id == 11) set = s;
        List<Object> list = (List<Object>) m.invoke(server, set, false);
        Gson g = new Gson();
        SkanwordSerializable ser = g.fromJson(g.toJson(list.get(0)), SkanwordSerializable.class);
        Skanword sk = new Skanword(ser);
        sk.setSetId(11);
        GameSession.getInstance().setSkanword(sk);
        activity.navigateTo("GameScreen_Fragment");
        StandIn.settle(300);
        game = (GameFragment) MainActivity.getCurrentFragment();
        board = GameSession.getInstance().getHelper();
    }

    void tap(int x, int y) {
        a_2 view = game.getGameField();
        float size = (int) (30 * view.getScale()), px = (x + 0.5f) * size, py = (y + 0.5f) * size;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, px, py, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, px, py, 0));
    }
    void type(String letters) {
        for (char c : letters.toCharArray())
            for (int row : new int[]{R.id.page_key1, R.id.page_key2, R.id.page_key3}) {
                ViewGroup g = activity.findViewById(row);
                for (int i = 0; i < g.getChildCount(); i++)
                    if (((TextView) g.getChildAt(i)).getText().toString().equals(String.valueOf(c))) g.getChildAt(i).performClick();
            }
    }

    @Test
    public void finish() throws Exception {
        open();
        app.alvolia.UserManager.getInstance().getUserObject().setHints(3);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        tap(1, 1); type("SUN"); tap(1, 2); type("EA"); tap(3, 2); type("OT"); tap(2, 3);
        activity.findViewById(R.id.use_hint_button).performClick();
        StandIn.settle(300);
        System.out.println("DBG screen=" + activity.getCurrentScreenName() + " finished=" + board.getSkanword().isFinished());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        System.out.println("DBG time=" + ((TextView) activity.findViewById(R.id.tvTime)).getText() + " hints=" + ((TextView) activity.findViewById(R.id.tvUseHints)).getText() + " fw=" + ((TextView) activity.findViewById(R.id.tvBonuseFireworks)).getText());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(15));
        System.out.println("DBG fw=" + ((TextView) activity.findViewById(R.id.tvBonuseFireworks)).getText());
        activity.findViewById(R.id.newAlvoliaButton).performClick();
        StandIn.settle(300);
        System.out.println("DBG screen=" + activity.getCurrentScreenName());
    }

    @Test
    public void debug() throws Exception {
        open();
        System.out.println("DBG scale=" + game.getGameField().getScale() + " w=" + game.getGameField().getWidth() + " h=" + game.getGameField().getHeight());
        tap(1, 3);
        System.out.println("DBG selected=" + (board.getSelectedQuestion() == null ? null : board.getSelectedQuestion().getId()) + " pos=" + board.getPosition());
        type("ART");
        StandIn.settle(100);
        System.out.println("DBG complete=" + board.getSelectedQuestion().getComplete() + " solved=" + board.getCell(2, 3).isSolved() + " letters=" + board.getCell(1,3).getLetter()+board.getCell(2,3).getLetter()+board.getCell(3,3).getLetter());
        System.out.println("DBG keyword=" + board.getKeywordText() + " hints=" + app.alvolia.UserManager.getInstance().getUserObject().getHints());
        tap(3, 1);
        activity.findViewById(R.id.bodyKeySelectLatter).performClick();
        ViewGroup keys = activity.findViewById(R.id.keyboardCircleView);
        StringBuilder k = new StringBuilder(); for (int i = 0; i < keys.getChildCount(); i++) k.append(((TextView) keys.getChildAt(i)).getText());
        System.out.println("DBG letterChoice=" + k + " sel=" + board.getSelectedQuestion().getId());
    }
}
