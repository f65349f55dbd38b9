// Stand-in for the input tips (suggestions while a place is typed) of the AMap search SDK (com.amap.api:search,
// served, kept for everything else, InputtipsQuery and Tip among it): the served class asks AMap's own hosts, fixed
// inside the SDK, which can't be reached here (every request answers 1804). This one suggests the points of interest
// of the JSON file that -Dmap.poi.data names (standin.map.Points): those whose name or type holds the keyword (in the
// query's city only when the query is limited to it), nearest the query's location first, at most ten, answered on
// the main looper. Only the members the app calls; no file: no tips.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import standin.map.Points;

import static standin.map.Points.text;

public final class Inputtips {
    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        InputtipsQuery q = query;
        new Thread(() -> {
            String keyword = q.getKeyword() == null ? "" : q.getKeyword();
            String city = q.getCity() == null ? "" : q.getCity();
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject p : Points.all()) {
                if (!keyword.isEmpty() && (text(p, "name").contains(keyword) || text(p, "type").contains(keyword))
                        && !(q.getCityLimit() && !city.isEmpty() && !text(p, "city").equals(city))) {
                    found.add(p);
                }
            }
            LatLonPoint near = q.getLocation();
            if (near != null) {
                found.sort(Comparator.comparingDouble(p -> Points.metres(p, near)));
            }
            List<Tip> tips = new ArrayList<>();
            for (JsonObject p : found.subList(0, Math.min(10, found.size()))) {
                Tip tip = new Tip();
                tip.setID(text(p, "id"));
                tip.setName(text(p, "name"));
                tip.setAddress(text(p, "address"));
                // No adcode or type code is set on a tip here, while AMap's own tips carry both.
                tip.setDistrict(text(p, "city") + text(p, "district"));
                tip.setPostion(Points.at(p));
                tips.add(tip);
            }
            new Handler(Looper.getMainLooper()).post(() -> {
                if (listener != null) {
                    listener.onGetInputtips(tips, AMapException.CODE_AMAP_SUCCESS);
                }
            });
        }).start();
    }

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }
}
