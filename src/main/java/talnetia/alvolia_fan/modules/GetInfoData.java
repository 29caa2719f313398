/*
 * Holds info data with news and rating sections and turns each into a flat list of ListItem rows.
 * A type 1 row opens each run of consecutive entries that share a date, and a type 0 row carries
 * the entry itself. News rows come from a reversed copy of the stored list, while rating rows come
 * in stored order from the list chosen by a mode key. DataInfo starts with empty news and a rating
 * holder whose data is null.
 */
package talnetia.alvolia_fan.modules;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

import app.adapters.ListItem;

public class GetInfoData {

    private DataInfo info;

    public DataInfo getInfo() {
        return info;
    }

    public static class DataInfo {

        private NewsData news;

        private RatingData rating;

        public DataInfo() {
            news = new NewsData();
            rating = new RatingData();

        }

        public NewsData getNews() {
            return news;
        }

        public RatingData getRating() {
            return rating;
        }
    }


    public static class NewsData implements Serializable {
        private String hash;
        private ArrayList<News> data;

        public NewsData() {
            data = null;
            hash = null;

            data = new ArrayList<>();
            hash = "";
        }

        public ArrayList<News> getData() {
            return data;
        }

        /**
         * For example, stored news dated d2, d1, d1 becomes d1, d1, d2 once reversed. That gives
         * the rows: header d1, item, item, header d2, item.
         */
        public ArrayList<ListItem> getDataSection() {

            ArrayList<ListItem> mSortData = new ArrayList<>();

            if (data != null) {


                // Reversing a copy leaves the stored order of data as it is for later calls.
                ArrayList<News> data = new ArrayList<>(this.data);
                Collections.reverse(data);

                String mPrevData = "";

                for (News item : data) {
                    String mCurrData = item.getDate();

                    if (!mCurrData.equals(mPrevData)) {
                        mSortData.add(new ListItem(item, 1));
                    }

                    mSortData.add(new ListItem(item, 0));


                    mPrevData = mCurrData;

                }
            }


            return mSortData;
        }

        public String getHash() {
            return hash;
        }
    }

    public static class RatingData implements Serializable {

        public RatingInfo data;
        public String rating_hash;

        public RatingData() {
            data = null;
            rating_hash = "";
        }

        public RatingInfo getData() {
            return data;
        }

        public String getRatingHash() {
            return rating_hash;
        }

        /**
         * Returns the first entry under prev_my_cross, or null when the ratings map or that key is
         * absent. It reads data without checking it first, so data must be set.
         */
        public UsersRating getPrevMyCross() {

            if (data.getTotalRatings() != null && data.getTotalRatings().get("prev_my_cross") != null) {

                return data.getTotalRatings().get("prev_my_cross").get(0);
            } else {
                return null;
            }
        }

        /**
         * mMode picks the list from the ratings map. Only consecutive entries with the same date
         * share a header, so a date that comes back later gets a new one.
         */
        public ArrayList<ListItem> getDataSection(String mMode) {

            ArrayList<ListItem> mSortData = new ArrayList<>();

            String mPrevData = "";


            for (UsersRating item : getData().getTotalRatings().get(mMode)) {
                String mCurrData = item.getDate();

                if (!mCurrData.equals(mPrevData)) {
                    mSortData.add(new ListItem(item, 1));
                }

                mSortData.add(new ListItem(item, 0));


                mPrevData = mCurrData;

            }

            return mSortData;
        }
    }
}
