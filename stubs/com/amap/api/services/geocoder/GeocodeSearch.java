// Stand-in for the reverse geocoding of the AMap search SDK (com.amap.api:search, served, kept for everything else,
// RegeocodeQuery, RegeocodeResult and RegeocodeAddress among it): the served class asks AMap's own hosts, fixed inside
// the SDK, which can't be reached here (every request answers 1804). This one answers with the place of the point of
// interest nearest the query's point, from the JSON file that -Dmap.poi.data names (standin.map.Points): its city,
// district and whole address (city, district, address and name run together), answered on the main looper. Only the
// members the app calls; no file: an empty address.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.google.gson.JsonObject;

import standin.map.Points;

import static standin.map.Points.text;

public final class GeocodeSearch {
    /** The query's point is in AMap's own coordinates. */
    public static final String AMAP = "autonavi";

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) throws AMapException {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /**
     * The query's coordinate type is never read, so its point is measured as given; the AMap SDK
     * converts a GeocodeSearch.GPS point first.
     */
    public void getFromLocationAsyn(RegeocodeQuery query) {
        new Thread(() -> {
            JsonObject nearest = null;
            for (JsonObject p : Points.all()) {
                if (nearest == null || Points.metres(p, query.getPoint()) < Points.metres(nearest, query.getPoint())) {
                    nearest = p;
                }
            }
            RegeocodeAddress address = new RegeocodeAddress();
            address.setFormatAddress("");
            if (nearest != null) {
                address.setCity(text(nearest, "city"));
                address.setDistrict(text(nearest, "district"));
                address.setFormatAddress(text(nearest, "city") + text(nearest, "district") + text(nearest, "address") + text(nearest, "name"));
            }
            RegeocodeResult result = new RegeocodeResult(query, address);
            new Handler(Looper.getMainLooper()).post(() -> {
                if (listener != null) {
                    listener.onRegeocodeSearched(result, AMapException.CODE_AMAP_SUCCESS);
                }
            });
        }).start();
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
