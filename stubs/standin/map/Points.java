// The points of interest that the AMap search stand-ins (PoiSearchV2, Inputtips, GeocodeSearch) answer from: the JSON
// file that -Dmap.poi.data names, an array of {"id", "name", "address", "type", "lat", "lon", "city", "district"}
// (sample: stubs/standin/map/pois.json). No file: no points.
package standin.map;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public final class Points {
    private Points() {
    }

    public static List<JsonObject> all() {
        List<JsonObject> points = new ArrayList<>();
        String file = System.getProperty("map.poi.data");
        if (file == null) {
            return points;
        }
        try {
            for (JsonElement e : JsonParser.parseString(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getAsJsonArray()) {
                points.add(e.getAsJsonObject());
            }
        } catch (IOException e) {
            return points;
        }
        return points;
    }

    public static String text(JsonObject p, String key) {
        return p.has(key) ? p.get(key).getAsString() : "";
    }

    public static LatLonPoint at(JsonObject p) {
        return new LatLonPoint(p.get("lat").getAsDouble(), p.get("lon").getAsDouble());
    }

    /** Metres between the point and a place (distances from AMapUtils). */
    public static float metres(JsonObject p, LatLonPoint to) {
        return AMapUtils.calculateLineDistance(new LatLng(p.get("lat").getAsDouble(), p.get("lon").getAsDouble()),
                new LatLng(to.getLatitude(), to.getLongitude()));
    }
}
