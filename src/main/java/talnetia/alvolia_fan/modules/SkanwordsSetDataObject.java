/*
 * Wraps a list of sets together with the solved and saved string lists. After deserialization,
 * initData must run before SkanwordSet.getSkanwords returns the parsed grids, because it builds
 * Skanword objects from each set's serialized list.
 */
package talnetia.alvolia_fan.modules;

import com.google.gson.annotations.SerializedName;

import talnetia.alvolia_fan.modules.skanword.Skanword;
import talnetia.alvolia_fan.modules.skanword.ser.SkanwordSerializable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SkanwordsSetDataObject implements Serializable {

    @SerializedName("set_list")
    private final List<SkanwordSet> setsList;

    @SerializedName("solved")
    private final List<List<String>> solvedSkanwords;

    @SerializedName("save")
    private final List<List<String>> saveSkanwords;

    private List<Map<String, Integer>> requestdSetIds;

    public int currentTourId;

    public List<Map<String, Integer>> getRequestdSetIds() {
        return requestdSetIds;
    }

    public void setRequestdSetIds(List<Map<String, Integer>> requestdSetIds) {
        this.requestdSetIds = requestdSetIds;
    }

    public SkanwordsSetDataObject(List<SkanwordSet> setsList, List<List<String>> solvedSkanwords, List<List<String>> saveSkanwords) {

        this.setsList = setsList;
        this.solvedSkanwords = solvedSkanwords;
        this.saveSkanwords = saveSkanwords;

    }

    /**
     * A null list yields a new empty list on each call, so items added to that result are not
     * kept.
     */
    public List<List<String>> getSaveSkanwords() {
        return saveSkanwords==null? new ArrayList<>() :saveSkanwords;
    }

    public List<SkanwordSet> getSetsList() {

        return setsList;
    }


    public List<List<String>> getSolvedSkanwords() {
        return solvedSkanwords == null ? new ArrayList<>() : solvedSkanwords;
    }

    /**
     * Returns element 0 when the list exists; an empty list throws IndexOutOfBoundsException.
     */
    public SkanwordSet getFristAlvoliaSet(){

        if (setsList!=null){
            return setsList.get(0);
        }
        else return  null;
    }

    public SkanwordsSetInfo ssi;
    private String name;

    /**
     * Each call replaces scanwords with a fresh list, so repeated calls rebuild it rather than
     * duplicate entries. Sets whose list is null keep their current scanwords.
     */
    public void initData() {

        if (getSetsList() != null) { // разбор сохраненных (содержание групп сеток) заданий
            for (SkanwordSet set : getSetsList()) { // каждый набор
                if (set.getList() != null) {
                    set.scanwords = new ArrayList<>();
                    for (SkanwordSerializable serializable : set.getList()) {// набор состоит из нескольких сеток
                        set.scanwords.add(new Skanword(serializable));
                    }
                }
            }
        }
    }

}
