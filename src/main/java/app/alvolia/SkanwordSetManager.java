/*
 * Tracks per-set download progress and loads skanword sets into the app database. A singleton
 * holds a map from set id to progress, and loadSet queues a SetLoadTask on the app executor. Sets
 * with ids above 10000 are read from a JSON file under the app data directory on a new thread.
 * Other ids are requested through AppState; the set is saved and its media file is downloaded by
 * an UrlDownloadTask. Saving runs on the activity's UI thread inside a database transaction,
 * merging saved and solved answers into each skanword before inserting it. Progress reaches the
 * caller through the DownloadProgressListener, and -1 signals failure.
 */
package app.alvolia;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.google.gson.Gson;

import talnetia.alvolia_fan.AppMain;
import talnetia.alvolia_fan.activity.MainActivity;
import talnetia.alvolia_fan.db.DBMainData;
import talnetia.alvolia_fan.modules.ClassSerializable.SkanwordsDataManager;
import talnetia.alvolia_fan.modules.SkanwordSet;
import talnetia.alvolia_fan.modules.SkanwordsSetDataObject;
import talnetia.alvolia_fan.modules.SkanwordsSetInfo;
import talnetia.alvolia_fan.modules.skanword.Skanword;

import app.debug.Logger;
import app.home.AppState;
import app.keyboard.FileUtils;
import callbacks.DownloadProgressListener;
import callbacks.ResultCallback;
import network.ApiClient;
import model.SetType;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class SkanwordSetManager {
   /**
    * Keyed by set id. isLoaded checks only whether a key is present, whatever its value.
    */
   private volatile  Map<Integer,Integer> progressMap;
    private static SkanwordSetManager instance = null;
    /**
     * Instances come from getInstance, which keeps a single shared manager.
     */
    protected SkanwordSetManager() {
         progressMap = new HashMap<>();
    }
    public final SkanwordsDataManager dataManager = new SkanwordsDataManager();
   /**
    * Lazily creates the single instance; synchronized so concurrent first calls still create only
    * one.
    */
   public static synchronized SkanwordSetManager getInstance(){
        if (instance == null) {
            instance = new SkanwordSetManager();
        }
        return instance;
    }


    /**
     * A null setId, a missing map or a setId with no entry gives 0.
     */
    public int getProgress(Integer setId){
        if(progressMap!=null&&setId!=null&&progressMap.get(setId)!=null)
        return progressMap.get(setId);
        else return 0;
    }

    /**
     * Stores 1 for the set, which also makes isLoaded true.
     */
    public void markDownloaded(SkanwordsSetInfo setInfo){
        progressMap.put(setInfo.getId(),1);
    }
    /**
     * Loading runs on the app executor, never on the calling thread; the set type is always the
     * alvolia type here.
     */
    public void loadSet(MainActivity activity, SkanwordsSetInfo setInfo, DownloadProgressListener progressListener, Map<String, String> params) {

        AppMain.getExecutor().execute(new SetLoadTask(activity,SetType.SKANWORD_SET_TYPE,setInfo,progressListener, params));

        }


    public SkanwordsDataManager getDataManager() {
        return dataManager;
    }

    /**
     * Removing the entry makes isLoaded false and getProgress return 0 again.
     */
    public void clearProgress(SkanwordsSetInfo setInfo) {
        progressMap.remove(setInfo.getId());
    }

    public boolean isLoaded(SkanwordsSetInfo setInfo) {
        // True for any stored value, including 0 or -1 stored through setProgress.
        return progressMap.get(setInfo.getId())!=null;
    }
    public void setProgress(SkanwordsSetInfo setInfo,int progress) {
         progressMap.put(setInfo.getId(),progress);
    }

    /**
     * Carries one load request. setId is copied from setInfo at construction, and an id of 0 makes
     * run do nothing.
     */
    class SetLoadTask implements Runnable {
        private  final SetType setType;
        private SkanwordsSetInfo setInfo;
        private  final DownloadProgressListener progressListener;
        private  final Map<String, String> params;
        MainActivity activity;
        private int setId=0;

        public SetLoadTask(final MainActivity activity, SetType setType, final SkanwordsSetInfo setInfo, DownloadProgressListener progressListener, Map<String, String>params){
         this.activity = activity;
         this.setType = setType;
         this.setInfo = setInfo;
         this.progressListener = progressListener;
         this.params=params;
         setId = setInfo.getId();
        }



        /**
         * For each skanword, copies answers and hints from the first saved row whose id matches,
         * then from the first matching solved row, so a solved row overrides a saved one. Rows are
         * string lists with the id at index 1, answers at 2 and hints at 3. A non-numeric id
         * throws NumberFormatException. Example: skanword 42 with a saved row giving answers AB
         * and a solved row giving ABC ends with ABC.
         */
        final void applySavedData(SkanwordsSetDataObject _alvoliaSetData, List<Skanword> skanwords) {
            for (Skanword sk : skanwords) {
                for (List<String> u : _alvoliaSetData.getSaveSkanwords()) {
                    if (sk.getId() == Integer.valueOf(u.get(1)).intValue()) {
                        sk.setAnswers(u.get(2));
                        sk.setHints(u.get(3));
                        break;
                    }
                }
                for (List<String> u : _alvoliaSetData.getSolvedSkanwords()) {
                    if (sk.getId() == Integer.valueOf(u.get(1)).intValue()) {
                        sk.setAnswers(u.get(2));
                        sk.setHints(u.get(3));
                        break;
                    }
                }
            }
        }

               @Override
            public void run() {
          // Only the alvolia set type is handled; any other type does nothing and reports no
          // progress.
          if( this.setType==SetType.SKANWORD_SET_TYPE){
                 // A setId of 0 skips loading and reports no progress.
                 if (setId != 0) {

                     // sets above 10000 are read from a local JSON file
                     if(setId>10000){
                         // The file is read on its own thread, so the executor thread returns at
                         // once.
                         new Thread(new Runnable() {
                             @Override
                             public void run() {
                                 progressListener.onProgress(10);
                                 // For example, set 10005 in language en reads
                                 // dataDir/en/10005/1.json.
                                 String path=AppMain.dataDir.getPath()+"/"+setInfo.getLang()+"/"+String.valueOf(setId)+"/1.json";
                                 String json= FileUtils.readTextFile(activity,path);
                                 progressListener.onProgress(50);
                                 SkanwordsSetDataObject data=new Gson().fromJson(json, SkanwordsSetDataObject.class);
                                 progressListener.onProgress(70);
                                 // A missing or empty file parses to null and reports a failure.
                                 if(data!=null) {

                                     data.initData();
                                     saveSet(data,setInfo);
                                     // 100 is reported once saveSet has posted the write to the UI
                                     // thread, not when the transaction finishes.
                                     progressListener.onProgress(100);
                                 } else progressListener.onProgress(-1);
                             }
                         }).start();

                         // Returning here keeps local sets from also being requested over the
                         // network.
                         return;

                     }
               // The request is a one-element list whose map holds the set id and a fixed return
               // value of 3.
               Map<String, Integer> item = new HashMap<>();
                    item.put("set_id", setId);
                    item.put("return", 3);
                    List<Map<String, Integer>> list = new ArrayList<>();
                    list.add(item);
                    AppState.getInstance().loadCrossSetData(list, new ResultCallback() {
                        @Override
                        public void onResult(final Object res) {
                            // A null result reports failure, and nothing is saved or downloaded.
                            if (res == null) progressListener.onProgress(-1);
                            else {
                                final SkanwordsSetDataObject _alvoliaSetData = (SkanwordsSetDataObject) res;
                                String mediaPath=null,mediaUrl=null;
                                try {
                                    // Only the first set of the response is used. If it is null,
                                    // nothing is saved and mediaUrl stays null, which leads to a
                                    // failure report below.
                                    if (_alvoliaSetData.getFristAlvoliaSet() != null) {
                                        mediaUrl = _alvoliaSetData.getFristAlvoliaSet().getMediaUrl();
                                        saveSet(_alvoliaSetData,setInfo);

                                        // The returned value is used below as the local path for
                                        // the media download.
                                        mediaPath = SkanwordSetManager.getInstance().dataManager.setMediaFileUrlForSetInfo(mediaUrl, setId);

                                    }

                                }catch (Exception e){
                                    // Exceptions here are only logged. If mediaUrl was read before
                                    // the exception, the download still goes ahead.
                                    Logger.logDebug("MainDataManager", "run "+e);
                                }
                                if(mediaUrl==null) {
                                    progressListener.onProgress(-1);
                                    return;
                                }else {

                                   // The downloader is attached to the same listener, so download
                                   // progress goes to the caller that got the earlier reports.
                                   download.FileUtils downloader=new download.FileUtils();
                                    downloader.attachProgress(progressListener, 10);

                                    // In test mode, the media host in the URL is swapped for the
                                    // test host before downloading.
                                    if (ApiClient.testMode) mediaUrl = mediaUrl.replace("media-host.example", "test-host.example");

                                    // The download runs as an AsyncTask, and its own failures
                                    // report -1.
                                    new UrlDownloadTask(progressListener, mediaPath, mediaUrl, downloader).execute();
                                }
                            }


                        }
                    });
                }
            }
        }



        /**
         * Posts the write to the UI thread, where the activity's database runs it as one
         * transaction. The set info row is inserted first. Then each skanword of the first set
         * gets its saved answers, an image directory derived from the set info's media URL and the
         * set id. Its keyword is cleared and checked again, and it is inserted. Any exception is
         * printed and not passed on, so callers get no failure signal.
         */
        public void saveSet(SkanwordsSetDataObject d, SkanwordsSetInfo info){

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.getDatabase().executeTransaction(new DBMainData.OnDBTransactionCompile() {
                        @Override
                        public void compile(Object realm) {
                            try {
                                // A null first set makes the calls below throw after the info row
                                // is inserted, and the catch ends the save.
                                SkanwordSet set = d.getFristAlvoliaSet();
                                activity.getDatabase().getTSkanwordsSetInfo().insertRow(info);
                                if(set.getSkanwords()!=null){
                                    applySavedData(d,set.getSkanwords());


                                    for (Skanword sk:set.getSkanwords())
                                    {

                                        sk.setImageDir(download.FileUtils.getImageDir(info.getMediaUrl()));
                                        sk.setSetId(set.getId());
                                        sk.clearKeyword();
                                        sk.checkKeyword();
                                        activity.getDatabase().getTSkanword().insertRow(sk);
                                    }}
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }

                    });
                }
            });}
    }

  /**
   * Downloads one URL to a path in the background, with an overwrite flag. Exceptions are only
   * printed and onPostExecute does nothing, so callers get no result back.
   */
  public  static class FileDownloadTask extends AsyncTask<Void, Void, String> {
      download.FileUtils downloader;
      String mediaUrl;
      String path;
      boolean overwrite;

      public FileDownloadTask(String path,String mediaUrl, download.FileUtils downloader,boolean overwrite){
          this.path=path;
          this.mediaUrl =mediaUrl;
          this.downloader =downloader;
          this.overwrite =overwrite;
      }


      @Override
      protected String doInBackground(Void... params) {
          try {
              downloader.download(path,mediaUrl, false, overwrite);
          } catch (Exception e) {
              e.printStackTrace();
          }
         return "Результат мережевого запиту";


      }

      @Override
      protected void onPostExecute(String sResponse) {
      }
  }

    /**
     * Inner class, so each task keeps a reference to the manager. It downloads url to localPath
     * and reports -1 on any exception; the task itself reports nothing on success.
     */
    public class UrlDownloadTask extends AsyncTask<Void, Void, String> {
         String url;
        String localPath;
        download.FileUtils downloader;
        private final DownloadProgressListener progressListener;
        public UrlDownloadTask(DownloadProgressListener progressListener, String path, String url, download.FileUtils downloader){
            this.progressListener=progressListener;
            this.localPath=path;
            this.url=url;
            this.downloader =downloader;
        }


        @Override
        protected String doInBackground(Void... params) {
            try {
                // A malformed URL throws inside the try and is reported as -1 like any other
                // failure.
                downloader.downloadUrl(new URL(url), localPath,url);
            } catch (Exception e) {
                 e.printStackTrace();
              progressListener.onProgress(-1);
            }
            return "Результат мережевого запиту";


        }

        @Override
        protected void onPostExecute(String sResponse) {
        }
    }
}
