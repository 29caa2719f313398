package score;

/**
 * Scores kept on the device that win over the server's at the next sync (UserManager.syncScores),
 * once they are held.
 */
public class ScoreManager {

    private static ScoreManager instance;
    private Data data;

    public static synchronized ScoreManager getInstance() {
        if (instance == null) instance = new ScoreManager();
        return instance;
    }

    /**
     * data is held only when this is true. Until then, and after reset, getData returns null.
     */
    public boolean isReady() {
        return data != null;
    }

    public Data getData() {
        return data;
    }

    public void reset() {
        data = null;
    }

    public static class Data {
        public int hints, scoreScanwords, placeScanwords;
    }
}
