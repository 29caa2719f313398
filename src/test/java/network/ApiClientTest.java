/*
 * Runs ApiClient against a StandInServer built from stubs/server/data, whose URL is passed through
 * a system property. The device id is fixed and each test starts without auth. send turns the
 * callback API into a blocking call that returns the body or "error <type>". logIn stores the auth
 * from a login answer, so later requests carry its key. The tests cover the refusal before login,
 * values the server echoes back, the connect-failure code, a request that cannot be built, and
 * solving each served skanword of set 11 from the server's plain grids.
 */
package network;

import android.graphics.Point;
import android.provider.Settings;
import android.util.Base64;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.alvolia.UserManager;
import model.SocialNetwork;
import server.StandInServer;
import talnetia.alvolia_fan.AppMain;
import talnetia.alvolia_fan.modules.Position;
import talnetia.alvolia_fan.modules.SetsListObject;
import talnetia.alvolia_fan.modules.SkanwordsSetDataObject;
import talnetia.alvolia_fan.modules.UserAuth;
import talnetia.alvolia_fan.modules.net.UserGame;
import talnetia.alvolia_fan.modules.skanword.Skanword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 is passed and the real address is read back from baseUrl, so no port number is
        // fixed.
        server = new StandInServer(0, new File("stubs/server/data"));
        System.setProperty("alvolia_fan.base_url", server.baseUrl());
        // A fixed ANDROID_ID gives the requests the same device identity on every run.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // Clearing the auth makes every test start logged out, which the first assertion of the
        // list test depends on.
        UserManager.getInstance().setUserAuth(null);
    }

    @After
    public void tearDown() {
        server.stop();
        // The property is cleared so that later tests do not point at this stopped server.
        System.clearProperty("alvolia_fan.base_url");
    }

    /** Sends one action through ApiClient and returns the answer's body, or "error <code>". */
    private String send(String action, String... kv) throws InterruptedException {
        ArrayList<RequestParam> params = new ArrayList<>();
        // Arguments are read as key/value pairs; an odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < kv.length; i += 2) params.add(new BasicParam(kv[i], kv[i + 1]));
        // A one-element array lets the anonymous callback hand its result back to this method.
        final String[] result = new String[1];
        final CountDownLatch done = new CountDownLatch(1);
        ApiClient.getInstance().sendSimpleRequest(action, params, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                result[0] = response;
                done.countDown();
            }

            @Override
            public void onError(int type, String data) {
                result[0] = "error " + type;
                done.countDown();
            }
        });
        // Waits at most 30 seconds; a missing callback fails the test instead of returning null.
        assertTrue(done.await(30, TimeUnit.SECONDS));
        return result[0];
    }

    private void logIn() throws InterruptedException {
        UserGame game = new Gson().fromJson(send("login", "l", "en"), UserGame.class);
        // The login answer supplies the user id and auth key, and the auth is stored with no
        // social network.
        UserManager.getInstance().setUserAuth(new UserAuth(AppMain.getVendorId(), game.getUserID(), null, game.getAuth().getAuthKey(), SocialNetwork.SOCIAL_NETWORK_NO));
    }

    @Test
    public void requestCarriesCommonParametersAndItsAnswerReachesOnSuccess() throws Exception {
        // before the login the common parameters hold no auth key, and the server refuses the list
        assertEquals("error 0", send("cross_list_data", "l", "en"));
        logIn();
        // The server answers with the hints value the request sent, which is why hnt=7 comes back
        // as 7 hints.
        SetsListObject sets = new Gson().fromJson(send("cross_list_data", "l", "en", "hnt", "7", "cusw", "0"), SetsListObject.class);
        assertEquals(UserManager.getInstance().getUserAuth().getUserID(), sets.getUser().getId());
        assertEquals(7, sets.getUser().getHints());
        assertEquals(11, sets.getSetsList().get(0).getId());
    }

    @Test
    public void refusedConnectionGivesConnectFailureCode() throws Exception {
        server.stop();
        // With the server stopped the connection is refused, and this gives code 1 rather than the
        // 0 of a refused request.
        assertEquals("error 1", send("login", "l", "en"));
    }

    @Test
    public void requestThatCannotBeBuiltReportsAnError() throws Exception {
        // a parameter without a value fails before the request is sent
        assertEquals("error 0", send("login", "l", null));
    }

    @Test
    public void servedSetChecksAsSolvedWhenItsLettersAreTyped() throws Exception {
        logIn();
        // set_ids is sent as Base64 of a JSON list that asks for set 11.
        String ids = Base64.encodeToString("[{\"set_id\":11,\"return\":3}]".getBytes(), Base64.DEFAULT);
        SkanwordsSetDataObject data = new Gson().fromJson(send("cross_set_data", "set_ids", ids), SkanwordsSetDataObject.class);
        data.initData();
        List<Skanword> served = data.getFristAlvoliaSet().getSkanwords();
        // The server's plain grids give the letters to type, with '#' marking blocks.
        StandInServer.SetData plain = server.sets.stream().filter(s -> s.id == 11).findFirst().get();
        for (int i = 0; i < served.size(); i++) {
            Skanword sk = served.get(i);
            List<String> grid = plain.skanwords.get(i).grid;
            Point size = new Point(grid.get(0).length(), grid.size());
            for (int x = 0; x < size.x; x++)
                for (int y = 0; y < size.y; y++)
                    if (grid.get(y).charAt(x) != '#') sk.setLetter(new Position(x, y), size, x == 3 && y == 3 ? "q" : grid.get(y).substring(x, x + 1), false, false);
            sk.calculateFinishedQuestions(null, null);
            assertFalse(sk.isFinished());
            // substring(3) is the row's text from column 3 on, one letter when the row is four
            // cells wide, which puts the right letter back at (3,3).
            sk.setLetter(new Position(3, 3), size, grid.get(3).substring(3), false, false);
            sk.calculateFinishedQuestions(null, null);
            // checkKeyword runs after the finished questions are counted, and then the keyword
            // reads as guessed.
            sk.checkKeyword();
            assertTrue(sk.isFinished());
            assertTrue(sk.getKeyword().isGuessed());
        }
    }
}
