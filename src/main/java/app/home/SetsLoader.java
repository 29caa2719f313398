/*
 * Builds, on the UI thread, a fixed list of offline sets for the chosen language and counts its
 * packs and skanwords. It publishes the list through AppState, starts a database refresh, and
 * downloads the language zip in the background when its folder is absent. setLanguage must be
 * called before loading. getBannerTitle reads the counts only when local mode is on.
 */
package app.home;

import talnetia.alvolia_fan.AppMain;
import talnetia.alvolia_fan.R;
import talnetia.alvolia_fan.db.DBMainData;
import talnetia.alvolia_fan.modules.SetsListObject;
import talnetia.alvolia_fan.modules.SkanwordsSetInfo;

import callbacks.ResultCallback;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.alvolia.SkanwordSetManager;
import app.alvolia.DelayedRunner;
import app.debug.Logger;
import app.keyboard.DurationUtils;
import download.FileUtils;

/**
 * Singleton that builds the offline set list for the current language and keeps the pack and
 * alvolia totals shown in the home banner.
 */
public class SetsLoader {

    public static SetsLoader instance;
    /**
     * Set to true once a list is published, before any pack download has even started.
     */
    private boolean loaded = false;
    private boolean local;
    /**
     * packCount and alvoliaCount are recomputed on each load. packCount is the number of sets and
     * alvoliaCount is the sum of their skanword counts.
     */
    private int packCount = 0;
    private String language;
    private int alvoliaCount = 0;


    public static synchronized SetsLoader getInstance(){
        if (instance == null) {
            instance = new SetsLoader();
        }
        return instance;
    }

    /**
     * Adds three "uk" sets with ids counting down from 10003, dated today, yesterday and two days
     * ago. They hold 4, 10 and 10 skanwords, 24 in all. The given list is changed in place and
     * also returned.
     */
    public List<SkanwordsSetInfo> addUkSets(List<SkanwordsSetInfo> setsList){
        setsList.add(createSetInfo(10003,"uk", formatDate(0), formatDate(0), 4));
        setsList.add(createSetInfo(10002,"uk", formatDate(1), formatDate(1), 10));
        setsList.add(createSetInfo(10001,"uk", formatDate(2), formatDate(2), 10));
        return setsList;
    }

    /**
     * Fills a new set through its realmSet$ setters. Every caller here passes the same date string
     * as both name and display name.
     */
    public SkanwordsSetInfo createSetInfo(int id,String lang,String name,String displayName, int skanwordsCount){
        SkanwordsSetInfo info = new SkanwordsSetInfo();
        info.realmSet$id(id);
        info.realmSet$lang(lang);
        info.realmSet$name(name);
        info.realmSet$displayName(displayName);
        info.realmSet$skanwordsCount(skanwordsCount);
        return info;
    }

    /**
     * In local mode the title is built from the local prefix, the pack count with a plural form,
     * then the skanword count with a plural form in parentheses. For example, 10 packs and 98
     * skanwords give "prefix 10 packform (98 form)". Three resource forms are passed for each
     * count. Otherwise one fixed string resource is returned.
     */
    public String getBannerTitle(){
        String title = "";
        if (isLocal()){
            title += AppMain.getInstance().getResources().getString(R.string.string_screen_home_local_banner_title_local_sub)+" ";
            title += String.valueOf(getPackCount())+" ";
            title += DurationUtils.pluralForm(getPackCount(), AppMain.getInstance().getResources().getString(R.string.string_screen_home_local_banner_title_local_sub_pack1),
                    AppMain.getInstance().getResources().getString(R.string.string_screen_home_local_banner_title_local_sub_pack2),
                    AppMain.getInstance().getResources().getString(R.string.string_screen_home_local_banner_title_local_sub_pack3));
            title += " (";
            title += String.valueOf(getAlvoliaCount())+" ";
            title += DurationUtils.pluralForm(getAlvoliaCount(), AppMain.getInstance().getResources().getString(R.string.string_screen_home_local_banner_title_local_sub_alvolia1),
                    AppMain.getInstance().getResources().getString(R.string.string_screen_home_local_banner_title_local_sub_alvolia2),
                    AppMain.getInstance().getResources().getString(R.string.string_screen_home_local_banner_title_local_sub_alvolia3));
            title += ")";
        }else{
            title = AppMain.getInstance().getResources().getString(R.string.string_screen_home_local_banner_title_sub);
        }
        return title;
    }

    /**
     * Returns the date diff days before now in dd.MM.yyyy form, using the default locale and time
     * zone; formatDate(0) is today and formatDate(1) is yesterday.
     */
    public String formatDate(int diff){
        final DateFormat format = new SimpleDateFormat("dd.MM.yyyy");
        final Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        cal.add(Calendar.DATE, -diff);
        return format.format(cal.getTime());
    }

    public void setLocal(boolean local){
        this.local = local;
    }

    /**
     * Adds 65 sets with ids 10901 to 10965, each dated j days back. The first 64 hold 10 skanwords
     * and 10965 holds 5, giving 645 in all.
     */
    public List<SkanwordsSetInfo> addDeSets(List<SkanwordsSetInfo> setsList){
        int skanwordsCount = 10;
        for (int i = 10901,j = 0;i<10966;i++,j++){
            // the last set of the range holds fewer scanwords
            if (10966 == i+1) skanwordsCount = 5;
            setsList.add(createSetInfo(i,"de", formatDate(j),formatDate(j), skanwordsCount));
        }
        return setsList;
    }

    /**
     * Adds 80 sets with ids 10801 to 10880, 10 skanwords each, giving 800.
     */
    public List<SkanwordsSetInfo> addEnSets(List<SkanwordsSetInfo> setsList){
        for (int i = 10801,j = 0;i<10881;i++,j++){
            setsList.add(createSetInfo(i,"en", formatDate(j), formatDate(j), 10));
        }
        return setsList;
    }

    /**
     * Adds 60 sets with ids 10301 to 10360, giving 600 skanwords.
     */
    public List<SkanwordsSetInfo> addEsSets(List<SkanwordsSetInfo> setsList){
        for (int i = 10301,j = 0;i<10361;i++,j++){
            setsList.add(createSetInfo(i,"es", formatDate(j), formatDate(j), 10));
        }
        return setsList;
    }

    /**
     * Adds 25 sets with ids 10601 to 10625, giving 250 skanwords.
     */
    public List<SkanwordsSetInfo> addFrSets(List<SkanwordsSetInfo> setsList){
        for (int i = 10601,j = 0;i<10626;i++,j++){
            setsList.add(createSetInfo(i,"fr", formatDate(j), formatDate(j), 10));
        }
        return setsList;
    }

    /**
     * Adds 25 sets with ids 10401 to 10425, giving 250 skanwords.
     */
    public List<SkanwordsSetInfo> addItSets(List<SkanwordsSetInfo> setsList){
        for (int i = 10401,j = 0;i<10426;i++,j++){
            setsList.add(createSetInfo(i,"it", formatDate(j), formatDate(j), 10));
        }
        return setsList;
    }

    /**
     * Adds 10 sets with ids 10201 to 10210. The last one holds 8, giving 98 skanwords.
     */
    public List<SkanwordsSetInfo> addPlSets(List<SkanwordsSetInfo> setsList){
        int skanwordsCount = 10;
        for (int i = 10201,j = 0;i<10211;i++,j++){
            // i+1 equals the loop bound only on the final pass, so only that set gets the smaller
            // count.
            if (10211 == i+1) skanwordsCount = 8;
            setsList.add(createSetInfo(i,"pl", formatDate(j), formatDate(j), skanwordsCount));
        }
        return setsList;
    }

    /**
     * Adds 38 sets with ids 10101 to 10138. The last one holds 5, giving 375 skanwords.
     */
    public List<SkanwordsSetInfo> addRuSets(List<SkanwordsSetInfo> setsList){
        int skanwordsCount = 10;
        for (int i = 10101,j = 0;i<10139;i++,j++){
            if (10139 == i+1) skanwordsCount = 5;
            setsList.add(createSetInfo(i,"ru", formatDate(j), formatDate(j), skanwordsCount));
        }
        return setsList;
    }

    /**
     * Adds 10 sets with ids 10501 to 10510, giving 100 skanwords.
     */
    public List<SkanwordsSetInfo> addSvSets(List<SkanwordsSetInfo> setsList){
        for (int i = 10501,j = 0;i<10511;i++,j++){
            setsList.add(createSetInfo(i,"sv", formatDate(j), formatDate(j), 10));
        }
        return setsList;
    }

    /**
     * Adds 10 sets with ids 10701 to 10710, giving 100 skanwords.
     */
    public List<SkanwordsSetInfo> addTrSets(List<SkanwordsSetInfo> setsList){
        for (int i = 10701,j = 0;i<10711;i++,j++){
            setsList.add(createSetInfo(i,"tr", formatDate(j), formatDate(j), 10));
        }
        return setsList;
    }


    public int getPackCount() {
        return packCount;
    }

    public int getAlvoliaCount() {
        return alvoliaCount;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public String getLanguage() {
        return language;
    }

    public boolean isLocal() {
        return local;
    }

    /**
     * Posts its work to the UI thread and returns at once. resultCallback gets "1" once the list
     * is published and any download merely started. It gets "0" when anything throws, such as a
     * null language reaching the string switch.
     */
    public void loadAlvoliaPackLocal(final ResultCallback resultCallback){
        AppState.getInstance().getHost().getMainActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    SetsListObject setsListObject = new SetsListObject();
                    List<SkanwordsSetInfo> setsList = new ArrayList<>();

                    // A language with no case leaves the list empty, so both counts stay 0 and an
                    // empty list is still published.
                    switch (getLanguage()){
                        case "en":addEnSets(setsList);break;
                        case "it":addItSets(setsList);break;
                        case "tr":addTrSets(setsList);break;
                        case "fr":addFrSets(setsList);break;
                        case "es":addEsSets(setsList);break;
                        case "de":addDeSets(setsList);break;
                        case "sv":addSvSets(setsList);break;
                        case "pl":addPlSets(setsList);break;
                        case "ru":addRuSets(setsList);break;
                        case "uk":addUkSets(setsList);break;
                    }

                    // Resetting before counting keeps a previous language's totals from carrying
                    // over.
                    packCount = 0;
                    alvoliaCount = 0;

                    if (setsList!=null && setsList.size()>0){
                        packCount = 0;
                        alvoliaCount = 0;
                        for (SkanwordsSetInfo setInfo:setsList){
                            packCount+=1;
                            alvoliaCount += setInfo.realmGet$skanwordsCount();
                        }
                    }
                    setsListObject.setSetsList(setsList);
                    // The list is published before the transaction whose compile step calls
                    // refreshSetsFromDb.
                    AppState.getInstance().setLiveSetsList(setsListObject);

                    AppState.getInstance().getHost().getMainActivity().getDatabase().executeTransaction(new DBMainData.OnDBTransactionCompile() {
                        @Override
                        public void compile(Object result) {
                            AppState.getInstance().refreshSetsFromDb();
                        }
                    });

                    loaded = true;
                    // The pack folder is the language code under the storage directory, for
                    // example storage/de. Its archive crossword_pack/de.zip is fetched into the
                    // storage directory itself.
                    String path = AppMain.storageDir.getPath() + "/" + getLanguage();
                    File dir = new File(path);
                    // download the language pack when its folder is missing
                    if (!dir.exists()) {
                        // The download is handed to DelayedRunner's background step and onMain
                        // does nothing, so the result callback below never waits for it.
                        DelayedRunner.getInstance().setHost(AppState.instance.getHost()).runOnBackground(new DelayedRunner.CoverCallback() {
                            @Override
                            public void onBackground() {
                                String zipName = "crossword_pack/" + getLanguage() + ".zip";
                                String downloadDir = AppMain.storageDir.getPath() + "/";
                                FileUtils fileUtils = new FileUtils();
                                SkanwordSetManager.FileDownloadTask fileDownloadTask = new SkanwordSetManager.FileDownloadTask(downloadDir, zipName, fileUtils, true);
                                fileDownloadTask.execute();
                            }

                            @Override
                            public void onMain() {

                            }
                        });
                    }
                    resultCallback.onResult("1");
                }catch (Exception e){
                    resultCallback.onResult("0");
                    Logger.logError(e,"ControlerHome","loadAlvoliaPackLocal -> onPostData err="+e);
                }
            }
        });
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }


    public void setLanguage(String language) {
        this.language = language;
    }
}
