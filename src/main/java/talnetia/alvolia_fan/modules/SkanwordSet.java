/*
 * One set as mapped by Gson: its id, language, media URL and serialized grids in list. scanwords
 * holds the built Skanword objects. The constructor takes them directly, while for parsed sets
 * SkanwordsSetDataObject.initData fills them from list.
 */
package talnetia.alvolia_fan.modules;

import com.google.gson.annotations.SerializedName;

import talnetia.alvolia_fan.modules.skanword.Skanword;
import talnetia.alvolia_fan.modules.skanword.ser.SkanwordSerializable;

import java.io.File;
import java.io.Serializable;
import java.util.List;

import download.FileUtils;

public class SkanwordSet implements Serializable {

    public String lang;

    @SerializedName("list")
    public List<SkanwordSerializable> list;

    /**
     * Looks at the media path for the set's zip name. File.list() returns null when that path is
     * not a directory or cannot be read, and that case or an empty folder gives false.
     */
    public boolean hasUnzipedFiles() {
        File folder = new File(FileUtils.getMediaPath(setId + ".zip"));
        String[] listFiles =  folder.list();

        if (listFiles==null || listFiles.length<1) {
            return false;
        } else {
            return true;
        }

    }

    @SerializedName("set_id") public final int setId;
    @SerializedName("media_url") public final String mediaUrl;

    public int getId() {

        return setId;
    }

    public String getLang() {
        return lang;
    }

    public List<SkanwordSerializable>  getList() {
        return list;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public List<Skanword> getSkanwords() {
        return scanwords;
    }

    public List<Skanword> scanwords;

    public SkanwordSet(Integer set_id, String mediaUrl, List<Skanword> scanwords) {
        this.setId = set_id;
        this.mediaUrl = mediaUrl;
        this.scanwords = scanwords;
    }

}
