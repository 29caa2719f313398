/*
 * Holds one page of sets as mapped by Gson, together with paging flags, the set ids at both ends
 * of the page, the user, an hourly bonus, a message and the set announced for tomorrow. Callers
 * can append more sets, look one up by id, filter by TaskFilter, and ask how long remains until
 * tomorrow's set.
 */
package talnetia.alvolia_fan.modules;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.keyboard.DateUtils;

import model.Direction;
import model.TaskFilter;

public class SetsListObject implements Serializable {

    private Direction dirrectionType;
    private TaskFilter listType;
    @SerializedName("list")
    private List<SkanwordsSetInfo> setsList;
    @SerializedName("set_id_last")
    private int oldestSetId;
    @SerializedName("set_id_first")
    private int latestSetId;
    @SerializedName("page_previous")
    private boolean pagePreviousAvailable;
    @SerializedName("page_next")
    private boolean pageNextAvailable;
    private UserObject user;

    @SerializedName("bonus_hourly")
    private DailyBonusObject bonus_hourly;

    @SerializedName("set_tomorrow")
    private SkanwordsSetInfo tomorrowSet;

    public List<SkanwordsSetInfo> getSetsList() {
        return setsList;
    }

    /**
     * Creates the list on first use, so appending works even when the JSON carried no list; new
     * sets go after the existing ones.
     */
    public void setAddSetsList(List<SkanwordsSetInfo> sets) {

        if (setsList==null)
            setsList = new ArrayList<>();

        setsList.addAll(sets);
    }

    /**
     * Subtracts the time elapsed since download from the time left at download. For example, time
     * left 3600, downloaded at 1000 and now 1600 gives 3600 - 600 = 3000. It returns 0 without a
     * tomorrow set. The result is not clamped and goes negative once the elapsed time passes the
     * time left.
     */
    public long timeTillTomorrowIssue() {

        if (getTomorrowSet() == null) {
            return 0;
        }

        return getTomorrowSet().getDownloadTimeLeft() - (DateUtils.currentUnixTime() - getTomorrowSet().getDownloadedTime());
    }

    /**
     * Linear scan that returns the first set with this id, or null if none matches. Unlike the
     * filter overload, it expects the list to be set.
     */
    public SkanwordsSetInfo getSetsList(int set_id) {

        for (SkanwordsSetInfo si : getSetsList()) {
            if (set_id == si.getId())
                return si;
        }

        return null;
    }

    /**
     * Always returns a new list, which is empty when there is no list. STARTED_TASKS keeps sets
     * that are started but not finished, FINISHED_TASKS keeps sets whose
     * getSkanwordsFinishedCount() is above 0, and any other filter yields an empty list.
     */
    public List<SkanwordsSetInfo> getSetsList(TaskFilter listType) {

        List<SkanwordsSetInfo> setsListFiltered  = new ArrayList<SkanwordsSetInfo>();

        if (getSetsList()!=null)
            for (SkanwordsSetInfo si : getSetsList()) {

                if (listType == TaskFilter.STARTED_TASKS) {
                    if (si.isStarted() && !si.isFinished())

                        setsListFiltered.add(si);
                }

                if (listType == TaskFilter.FINISHED_TASKS) {
                    if (si.getSkanwordsFinishedCount() > 0)
                        setsListFiltered.add(si);
                }


            }

        return setsListFiltered;
    }

    public static long getSerialversionuid() {
        return 0L;
    }

    public DailyBonusObject getBonusHourly() {
        return bonus_hourly;
    }

    public Direction getDirrectionType() {
        return dirrectionType;
    }

    public int getLatestSetId() {
        return latestSetId;
    }

    public TaskFilter getListType() {
        return listType;
    }

    public InfoMessage getMessage() {
        return message;
    }

    public int getOldestSetId() {
        return oldestSetId;
    }

    public SkanwordsSetInfo getTomorrowSet() {
        return tomorrowSet;
    }

    public UserObject getUser() {
        return user;
    }

    public boolean isPageNextAvailable() {
        return pageNextAvailable;
    }

    public boolean isPagePreviousAvailable() {
        return pagePreviousAvailable;
    }

    public void setDirrectionType(Direction dirrectionType) {
        this.dirrectionType = dirrectionType;
    }

    public void setListType(TaskFilter listType) {
        this.listType = listType;
    }

    public void setSetsList(List<SkanwordsSetInfo> setsList) {
        this.setsList = setsList;
    }

    @SerializedName("message")
    private InfoMessage message;

}
