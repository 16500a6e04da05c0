// Stand-in for the Baidu search SDK, which no registry serves: the places it searches, read once from the
// class-path file /baidu/gazetteer.json (places in 上海: name, city, district, address, BD-09 coordinates).
package com.baidu.mapapi.search.core;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;

public final class Gazetteer {

    public static final class Place {
        public String name;
        public String city;
        public String district;
        public String address;
        public double latitude;
        public double longitude;
    }

    private static final class Data {
        List<Place> places;
    }

    private static List<Place> places;

    public static synchronized List<Place> places() {
        if (places == null) {
            try (Reader in = new InputStreamReader(Gazetteer.class.getResourceAsStream("/baidu/gazetteer.json"),
                    StandardCharsets.UTF_8)) {
                places = new Gson().fromJson(in, Data.class).places;
            } catch (Exception e) {
                throw new IllegalStateException("cannot read /baidu/gazetteer.json", e);
            }
        }
        return places;
    }

    /** The place nearest to the point, or null when there is none. */
    public static Place nearest(double latitude, double longitude) {
        double scale = Math.cos(Math.toRadians(latitude));
        Place best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Place p : places()) {
            double dLat = p.latitude - latitude;
            double dLng = (p.longitude - longitude) * scale;
            double distance = dLat * dLat + dLng * dLng;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = p;
            }
        }
        return best;
    }

    /** Results reach their listener later, on the main thread. */
    public static void post(Runnable result) {
        new Handler(Looper.getMainLooper()).post(result);
    }
}
