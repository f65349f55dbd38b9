// Stand-in for the POI search of the AMap search SDK (com.amap.api:search, served, kept for everything else): the
// served class asks AMap's own hosts, fixed inside the SDK, which can't be reached here (every search answers 1804).
// This one searches the points of interest of the JSON file that -Dmap.poi.data names (standin.map.Points): those
// whose name or type holds the keyword, within the bound's range of its centre, a page at a time, answered on the
// main looper. Only the members the app calls; no file: no points.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItemV2;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import standin.map.Points;

import static standin.map.Points.text;

public class PoiSearchV2 {
    private Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearchV2(Context context, Query query) throws AMapException {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setQuery(Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        Query q = query;
        SearchBound b = bound;
        new Thread(() -> {
            ArrayList<PoiItemV2> found = new ArrayList<>();
            for (JsonObject p : Points.all()) {
                String keyword = q == null ? "" : q.getQueryString();
                boolean matches = keyword.isEmpty() || text(p, "name").contains(keyword) || text(p, "type").contains(keyword);
                // The query's category and city are stored but never filter anything here, whereas
                // the AMap SDK limits a search to them.
                if (matches && (b == null || Points.metres(p, b.getCenter()) <= b.getRange())) {
                    PoiItemV2 item = new PoiItemV2(text(p, "id"), Points.at(p), text(p, "name"), text(p, "address"));
                    item.setTypeDes(text(p, "type"));
                    found.add(item);
                }
            }
            int size = q == null ? 10 : q.getPageSize();
            int from = Math.min(found.size(), (Math.max(q == null ? 1 : q.getPageNum(), 1) - 1) * size);
            ArrayList<PoiItemV2> page = new ArrayList<>(found.subList(from, Math.min(found.size(), from + size)));
            PoiResultV2 result = PoiResultV2.createPagedResult(q, b, found.size(), page);
            new Handler(Looper.getMainLooper()).post(() -> {
                if (listener != null) {
                    listener.onPoiSearched(result, AMapException.CODE_AMAP_SUCCESS);
                }
            });
        }).start();
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResultV2 result, int rCode);

        void onPoiItemSearched(PoiItemV2 item, int rCode);
    }

    /** A keyword in a category and city, a page of it. */
    public static class Query {
        private final String queryString;
        private final String category;
        private final String city;
        private int pageNum = 1;
        private int pageSize = 10;

        public Query(String queryString, String category) {
            this(queryString, category, "");
        }

        public Query(String queryString, String category, String city) {
            this.queryString = queryString == null ? "" : queryString;
            this.category = category;
            this.city = city;
        }

        public String getQueryString() {
            return queryString;
        }

        public String getCategory() {
            return category;
        }

        public String getCity() {
            return city;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }
    }

    /** A circle: its centre and range in metres. */
    public static class SearchBound {
        private final LatLonPoint center;
        private final int range;

        public SearchBound(LatLonPoint center, int range) {
            this.center = center;
            this.range = range;
        }

        public LatLonPoint getCenter() {
            return center;
        }

        public int getRange() {
            return range;
        }
    }
}
