/*
 * Handles crossword data around the app database reached through MainActivity.instance. It saves a
 * changed skanword inside a database transaction and then recounts started and finished skanwords
 * for that skanword's set. It also hashes answers with the vendor and issue id, turns Direction
 * and TaskFilter values into request strings, checks the offer list and names set archives.
 */
package talnetia.alvolia_fan.modules.ClassSerializable;

import talnetia.alvolia_fan.activity.MainActivity;
import talnetia.alvolia_fan.db.DBMainData;
import talnetia.alvolia_fan.modules.SetsListObject;
import talnetia.alvolia_fan.modules.SkanwordsSetInfo;
import talnetia.alvolia_fan.modules.skanword.Skanword;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import network.ApiClient;

import app.keyboard.SystemUtils;

import model.Direction;
import model.TaskFilter;

public class SkanwordsDataManager {
    //  сообщаем контроллеру обновить список кроссвордов
    public static final String UPDATE_ISSUES_LIST = "UPDATE_ISSUES_LIST";

    private List<Integer> mFreeSkanwords;
    private List<Integer> mOfferSkanwords;

    private SetsListObject mLastReceivedObject;
    private Integer mLastRecievedListMutex = 1;
    /**
     * Both fields hold the same Integer object, so synchronizing on either one uses the same
     * monitor.
     */
    private Integer mSetInfosMutex = mLastRecievedListMutex;
    private List<SkanwordsSetInfo> mSetsInfos = Collections.synchronizedList(new ArrayList<SkanwordsSetInfo>());

    private SkanwordsSetInfo mTomorrowSet = null;
    private boolean mTomorrowSetTimeUp = false;


    public SkanwordsDataManager() {

    }

    // MD5 of market, issue id, lower-cased answer and a salt
    public static String md5Answer(String input, Integer issue_id) {
        // An empty vendor falls back to a fixed default, so the hash never starts with an empty
        // vendor; e.g. vendor m, issue 5 and input ABC hash m_5_abc followed by the salt suffix.
        String market = ApiClient.getInstance().getVendor();
        if (market.isEmpty()) market = "google";

        return SystemUtils.md5(market+"_"+issue_id+"_"+input.toLowerCase()+"_ANSWER_SALT_PLACEHOLDER");
    }

    /**
     * Always returns true; a null or unchanged skanword is skipped without touching the database.
     */
    public boolean saveSkanwordState(final Skanword skanword, boolean isLastSave) {
        if (skanword == null) return true;
        if (!skanword.isChanged()) return true;

        // The flag is cleared before the transaction is handed over, so a repeated call skips the
        // write until the skanword is marked changed again.
        skanword.setChanged(false);

        final DBMainData database = MainActivity.instance.getDatabase();
        database.executeTransaction(new DBMainData.OnDBTransactionCompile() {
            @Override
            public void compile(Object object) {
                MainActivity.instance.getDatabase().getTSkanword().updateSkanwordProgress(skanword);
                // обновившаяся прогрес набора кроссвордов
                List<Integer> ids = new ArrayList<>();
                ids.add(skanword.getSetId());

                // Only the set holding this skanword is recounted, after its own progress has been
                // written.
                updateSetInfosProgress(ids);
            }
        });

        return true;
    }

    /**
     * Recounts each listed set from the skanwords stored for it, and a finished skanword counts
     * only as finished even if it was also started. E.g. three skanwords, one finished, one
     * started and one untouched, give started 1 and finished 1.
     */
    public void updateSetInfosProgress(List<Integer> ids) {
        for (Integer set_id : ids) {
            List<Skanword> skanwords = MainActivity.instance.getDatabase().getTSkanword().getSkanwordsForListType(set_id);
            Integer started = 0;
            Integer finished = 0;
            for (Skanword skanword: skanwords) {
                if (skanword.isFinished()) {
                    finished ++;
                } else if (skanword.isStarted()) {
                    started ++;
                }
            }

            // A failure for one set is printed and the loop goes on with the next id.
            try {
                MainActivity.instance.getDatabase().getTSkanwordsSetInfo().updatePackProgress(set_id, started, finished, "SkanwordsDataManager.getSkanwordSyncHash(skanwords)");
            } catch (Exception err) {
                err.printStackTrace();
            }
        }
    }

    /**
     * Directions without a case of their own map to top.
     */
    public static String dirrectionStringRepresentation(Direction dirrection) {
        String result = "top";
        switch (dirrection) {
            case NEXT_DIRRECTION: {
                result = "next";
            } break;
            case PREVIOUS_DIRRECTION: {
                result = "previous";
            } break;
            case CURRECT_DIRRECTION: {
                result = "current";
            } break;
            default: break;
        }
        return result;
    }

    /**
     * Finished and started filters give null, so callers must cope with a missing value; filters
     * without a case give top.
     */
    public static String listTypeStringRepresentation(TaskFilter taskFilter) {
        String result = "top";
        switch (taskFilter) {
            case ISSUE_TASKS: {
                result = "new";
            } break;
            case FINISHED_TASKS: {
                result = null;
            } break;
            case STARTED_TASKS: {
                result = null;
            } break;
            default: break;
        }
        return result;
    }

    /**
     * False until an offer list has been assigned.
     */
    public boolean isSkanwordOffered(Integer skanwordId) {
        return mOfferSkanwords != null && mOfferSkanwords.contains(skanwordId);
    }

    /**
     * Only the set id is used, so set 42 gives 42.zip.
     */
    public String setMediaFileUrlForSetInfo(String setPathToken, Integer setId) {
        return setId+".zip";
    }
}
