/*
 * A store entry mapped by Gson, with display text, an icon name, sort order, section, flags for
 * sale, visibility, default and mini shop, and VIP amounts. Apart from setSection, nothing changes
 * the fields after construction or deserialization.
 */
package talnetia.alvolia_fan.modules;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShopItem implements Serializable {

    private String id;
    private String name;
    private String description;
    @SerializedName("icon_name")
    private String  iconName;
    private int sort;
    private int section;
    private boolean sale;
    @SerializedName("success_message")
    private String successMessage;
    @SerializedName("success_message_restored")
    private String successMessageRestored;
    private boolean visible;
    /**
     * The JSON key default cannot be a Java field name, so it maps to defaultItem.
     */
    @SerializedName("default")
    private boolean defaultItem;
    @SerializedName("mini_shop")
    private boolean miniShop;
    /**
     * The JSON keys vip_day, vip_cross_new and vip_cross_archive feed vip_day, vipScanwordsNew and
     * vipScanwordsArchive, which are read back through getVipDay, getVipScanwordsNew and
     * getVipScanwordsArchive.
     */
    @SerializedName("vip_day")
    private int vip_day;
    @SerializedName("vip_cross_new")
    private int  vipScanwordsNew;
    @SerializedName("vip_cross_archive")
    private int  vipScanwordsArchive;

    /**
     * Sets only id, name, icon, sort and vip_day. The other fields stay at null, 0 or false, so
     * the description, success messages and flags are empty for items built here rather than
     * parsed.
     */
    public ShopItem(String id, String name, String icon, int sort, int vip_day) {
        this.id = id;
        this.name = name;
        this.iconName = icon;
        this.sort = sort;
        this.vip_day = vip_day;
    }

    public String getDescription() {
        return description;
    }

    public String getIconName() {
        return iconName;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getSection() {
        return section;
    }

    public int getSort() {
        return sort;
    }

    public String getSuccessMessage() {
        return successMessage;
    }

    public String getSuccessMessageRestored() {
        return successMessageRestored;
    }

    public int getVipDay() {
        return vip_day;
    }

    public int getVipScanwordsArchive() {
        return vipScanwordsArchive;
    }

    public int getVipScanwordsNew() {
        return vipScanwordsNew;
    }

    public boolean isDefaultItem() {
        return defaultItem;
    }

    public boolean isMiniShop() {
        return miniShop;
    }

    public boolean isSale() {
        return sale;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setSection(int section) {
        this.section = section;
    }
}
