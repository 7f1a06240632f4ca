// Stand-in for the Baidu map SDK class MKSearch (written from this project's callers; no network).
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

/**
 * Searches the places listed in the data file baidu/pois.txt and builds routes between the points
 * given. Each answer is posted to the main looper. A search that finds nothing answers with a
 * null result and MKEvent.ERROR_RESULT_NOT_FOUND.
 *
 * pois.txt holds one place a line: name|address|phone|lat|lon|ePoiType|categories (degrees;
 * ePoiType 1 for a bus/transit stop, 0 otherwise; categories are words a keyword may match).
 * Lines starting with # are comments.
 */
public class MKSearch {
    private static final String POI_FILE = "baidu/pois.txt";
    /** Compass words for bearings of 0 (north), 45, 90 (east) ... degrees. */
    private static final String[] DIRECTIONS = { "北", "东北", "东", "东南", "南", "西南", "西", "西北" };
    /** A stop lies on the way from a to b when passing it makes the way at most this much longer. */
    private static final double DETOUR = 1.5;
    private static final double EARTH_RADIUS = 6371000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MKSearchListener listener;
    /** Kept only: every policy gets the same route. */
    private int drivingPolicy;
    private int transitPolicy;

    public void init(BMapManager manager, MKSearchListener listener) {
        this.listener = listener;
    }

    public void setDrivingPolicy(int policy) {
        drivingPolicy = policy;
    }

    public void setTransitPolicy(int policy) {
        transitPolicy = policy;
    }

    /** Places whose name or category holds the keyword, within radius metres, nearest first. */
    public void poiSearchNearBy(String key, final GeoPoint center, int radius) {
        ArrayList<MKPoiInfo> found = new ArrayList<MKPoiInfo>();
        for (String[] row : readPois()) {
            MKPoiInfo poi = toPoi(row);
            if (matches(row, key) && metres(poi.pt, center) <= radius) {
                found.add(poi);
            }
        }
        Collections.sort(found, Comparator.comparingInt((MKPoiInfo poi) -> metres(poi.pt, center)));
        answerPois(found);
    }

    /** Places whose address names the city and whose name or category holds the keyword. */
    public void poiSearchInCity(String city, String key) {
        ArrayList<MKPoiInfo> found = new ArrayList<MKPoiInfo>();
        for (String[] row : readPois()) {
            if (inCity(row, city) && matches(row, key)) {
                found.add(toPoi(row));
            }
        }
        answerPois(found);
    }

    /** The point of the place in the city named exactly so, or else of the first whose name holds it. */
    public void geocode(String address, String city) {
        MKAddrInfo info = null;
        for (String[] row : readPois()) {
            if (address != null && inCity(row, city) && row[0].contains(address)
                    && (info == null || row[0].equals(address))) {
                info = new MKAddrInfo();
                info.geoPt = toPoi(row).pt;
            }
        }
        final MKAddrInfo result = info;
        answer(l -> l.onGetAddrResult(result, code(result)));
    }

    public void walkingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
        MKWalkingRouteResult result = null;
        if (hasPoints(start, end)) {
            result = new MKWalkingRouteResult();
            result.plans.add(plan(route(start.pt, "起点", end.pt, "终点", "步行")));
        }
        final MKWalkingRouteResult r = result;
        answer(l -> l.onGetWalkingRouteResult(r, code(r)));
    }

    public void drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
        MKDrivingRouteResult result = null;
        if (hasPoints(start, end)) {
            result = new MKDrivingRouteResult();
            result.plans.add(plan(route(start.pt, "起点", end.pt, "终点", "行驶")));
        }
        final MKDrivingRouteResult r = result;
        answer(l -> l.onGetDrivingRouteResult(r, code(r)));
    }

    /**
     * Walk to the city's stop nearest the start, ride to the stop nearest the end, walk on. A
     * second plan changes lines at the stop on the way that lies nearest the middle of the ride,
     * if there is one. Nothing is found when both ends are nearest the same stop.
     */
    public void transitSearch(String city, MKPlanNode start, MKPlanNode end) {
        MKTransitRouteResult result = null;
        if (hasPoints(start, end)) {
            List<MKPoiInfo> stops = new ArrayList<MKPoiInfo>();
            for (String[] row : readPois()) {
                if (inCity(row, city) && toPoi(row).ePoiType == 1) {
                    stops.add(toPoi(row));
                }
            }
            MKPoiInfo on = nearest(stops, start.pt);
            MKPoiInfo off = nearest(stops, end.pt);
            if (on != off) {
                result = new MKTransitRouteResult();
                result.plans.add(transitPlan(start.pt, end.pt, stops, on, off));
                GeoPoint middle = new GeoPoint((on.pt.getLatitudeE6() + off.pt.getLatitudeE6()) / 2,
                        (on.pt.getLongitudeE6() + off.pt.getLongitudeE6()) / 2);
                MKPoiInfo change = nearest(between(stops, on, off), middle);
                if (change != null) {
                    result.plans.add(transitPlan(start.pt, end.pt, stops, on, change, off));
                }
            }
        }
        final MKTransitRouteResult r = result;
        answer(l -> l.onGetTransitRouteResult(r, code(r)));
    }

    private void answerPois(ArrayList<MKPoiInfo> found) {
        final MKPoiResult result = found.isEmpty() ? null : new MKPoiResult(found);
        answer(l -> l.onGetPoiResult(result, 0, code(result)));
    }

    private void answer(final Consumer<MKSearchListener> call) {
        final MKSearchListener to = listener;
        handler.post(() -> {
            if (to != null) {
                call.accept(to);
            }
        });
    }

    private static int code(Object result) {
        return result == null ? MKEvent.ERROR_RESULT_NOT_FOUND : 0;
    }

    private static boolean hasPoints(MKPlanNode start, MKPlanNode end) {
        return start != null && end != null && start.pt != null && end.pt != null;
    }

    private static MKRoutePlan plan(MKRoute route) {
        MKRoutePlan plan = new MKRoutePlan();
        plan.routes.add(route);
        return plan;
    }

    /**
     * Goes east or west first, then north or south. A step at the start and at the corner tells
     * the direction and length of its leg; the last step tells the arrival. Empty legs are left out.
     */
    private static MKRoute route(GeoPoint from, String fromName, GeoPoint to, String toName, String verb) {
        List<GeoPoint> points = new ArrayList<GeoPoint>();
        points.add(from);
        for (GeoPoint next : new GeoPoint[] { new GeoPoint(from.getLatitudeE6(), to.getLongitudeE6()), to }) {
            GeoPoint last = points.get(points.size() - 1);
            if (next.getLatitudeE6() != last.getLatitudeE6() || next.getLongitudeE6() != last.getLongitudeE6()) {
                points.add(next);
            }
        }
        MKRoute route = new MKRoute(from);
        for (int i = 0; i + 1 < points.size(); i++) {
            int leg = metres(points.get(i), points.get(i + 1));
            route.distance += leg;
            route.steps.add(new MKStep(points.get(i), (i == 0 ? "从" + fromName : "")
                    + "向" + direction(points.get(i), points.get(i + 1)) + verb + leg + "米"));
        }
        route.steps.add(new MKStep(points.get(points.size() - 1), "到达" + toName));
        route.tip = (route.distance > 0 ? verb + route.distance + "米" : "") + "到达" + toName;
        return route;
    }

    /** Rides from each stop of ride to the next; walks from the start to the first and from the last on. */
    private static MKTransitRoutePlan transitPlan(GeoPoint from, GeoPoint to, List<MKPoiInfo> stops,
            MKPoiInfo... ride) {
        MKTransitRoutePlan plan = new MKTransitRoutePlan(from);
        plan.routes.add(route(from, "起点", ride[0].pt, ride[0].name, "步行"));
        StringBuilder content = new StringBuilder();
        for (int i = 1; i < ride.length; i++) {
            MKPoiInfo on = ride[i - 1];
            MKPoiInfo off = ride[i];
            MKLine line = new MKLine(on.name + "-" + off.name + "专线", metres(on.pt, off.pt),
                    between(stops, on, off).size() + 1, on, off);
            plan.lines.add(line);
            plan.distance += line.getDistance();
            plan.routes.add(i + 1 < ride.length ? route(off.pt, off.name, off.pt, off.name, "步行")
                    : route(off.pt, off.name, to, "终点", "步行"));
            content.append(i > 1 ? "→" : "").append(line.getTitle());
        }
        for (MKRoute route : plan.routes) {
            plan.distance += route.distance;
        }
        plan.content = content.toString();
        return plan;
    }

    /** Stops other than a and b that lie on the way from a to b. */
    private static List<MKPoiInfo> between(List<MKPoiInfo> stops, MKPoiInfo a, MKPoiInfo b) {
        List<MKPoiInfo> found = new ArrayList<MKPoiInfo>();
        for (MKPoiInfo stop : stops) {
            if (stop != a && stop != b && metres(a.pt, stop.pt) + metres(stop.pt, b.pt) <= DETOUR * metres(a.pt, b.pt)) {
                found.add(stop);
            }
        }
        return found;
    }

    private static MKPoiInfo nearest(List<MKPoiInfo> places, GeoPoint point) {
        MKPoiInfo best = null;
        for (MKPoiInfo place : places) {
            if (best == null || metres(place.pt, point) < metres(best.pt, point)) {
                best = place;
            }
        }
        return best;
    }

    /** Great-circle distance. */
    private static int metres(GeoPoint a, GeoPoint b) {
        double lat1 = Math.toRadians(a.getLatitudeE6() / 1E6);
        double lat2 = Math.toRadians(b.getLatitudeE6() / 1E6);
        double dLon = Math.toRadians((b.getLongitudeE6() - a.getLongitudeE6()) / 1E6);
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
        return (int) Math.round(2 * EARTH_RADIUS * Math.asin(Math.sqrt(h)));
    }

    /** Compass word for the way from a to b. */
    private static String direction(GeoPoint a, GeoPoint b) {
        double north = b.getLatitudeE6() - a.getLatitudeE6();
        double east = (b.getLongitudeE6() - a.getLongitudeE6()) * Math.cos(Math.toRadians(a.getLatitudeE6() / 1E6));
        double bearing = Math.toDegrees(Math.atan2(east, north)) + 360;
        return DIRECTIONS[(int) Math.round(bearing / 45) % 8];
    }

    private static boolean matches(String[] row, String key) {
        return key != null && key.length() > 0 && (row[0].contains(key) || row[6].contains(key));
    }

    private static boolean inCity(String[] row, String city) {
        return city == null || row[1].contains(city);
    }

    private static MKPoiInfo toPoi(String[] row) {
        MKPoiInfo poi = new MKPoiInfo();
        poi.name = row[0];
        poi.address = row[1];
        poi.phoneNum = row[2];
        poi.pt = new GeoPoint((int) Math.round(Double.parseDouble(row[3]) * 1E6),
                (int) Math.round(Double.parseDouble(row[4]) * 1E6));
        poi.ePoiType = Integer.parseInt(row[5]);
        return poi;
    }

    private static List<String[]> readPois() {
        List<String[]> rows = new ArrayList<String[]>();
        try (InputStream in = MKSearch.class.getClassLoader().getResourceAsStream(POI_FILE)) {
            if (in == null) {
                throw new IllegalStateException("missing " + POI_FILE);
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                if (line.trim().length() > 0 && !line.startsWith("#")) {
                    String[] row = line.split("\\|", -1);
                    for (int i = 0; i < row.length; i++) {
                        row[i] = row[i].trim();
                    }
                    rows.add(row);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + POI_FILE, e);
        }
        return rows;
    }
}
