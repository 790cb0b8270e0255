/*
 * Checks the history screen against the test server. Records are seeded for a befriended number,
 * and the screen is opened with that number as the phoneNumber extra. The test then reads the
 * map's overlays: index 0 is the track polyline, and 1 and 2 are the start and end markers, while
 * the map status gives zoom and centre. A second test feeds two-point tracks straight into
 * historyEvent to tie the zoom to the latitude span. A third checks the day-offset formats of the
 * date helper.
 */
package com.elnorex.phonelocation;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.elnorex.phonelocation.activity.HistoryActivity;
import com.elnorex.phonelocation.net.net.common.vo.LocationHistory;
import com.elnorex.phonelocation.util.TimeUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

public class HistoryActivityTest extends AppTestBase {
    private static final String FRIEND = "13800000003";
    /**
     * One day in milliseconds (86,400,000), used to place records on the previous day.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    private HistoryActivity activity;
    private BaiduMap map;

    private void open(String phone) {
        // setup() takes the activity to resumed, and the map is read from the inflated MapView
        // afterwards, so each call replaces both fields.
        activity = Robolectric.buildActivity(HistoryActivity.class, new Intent().putExtra("phoneNumber", phone)).setup().get();
        map = ((MapView) activity.findViewById(R.id.bmapView)).getMap();
    }

    /**
     * Only valid for marker overlays; index 0 holds the polyline, and the cast would fail there.
     */
    private double lat(int overlay) {
        return ((Marker) map.getOverlays().get(overlay)).getPosition().latitude;
    }

    @Test
    public void daysTrackWithMarkersOrEmptyDayToast() {
        befriend(FRIEND);
        long now = System.currentTimeMillis();
        // Today's two records are added newest first, so the expected start of 23.10 comes from
        // ordering by time, not by insertion order.
        server.addLocationRecord(FRIEND, 23.11, 113.3, "", now);
        server.addLocationRecord(FRIEND, 23.10, 113.3, "", now - 1000);
        server.addLocationRecord(FRIEND, 31.2, 121.4, "", now - DAY);
        server.addLocationRecord(FRIEND, 31.3, 121.4, "", now - DAY + 1000);
        server.addLocationRecord(FRIEND, 31.4, 121.4, "", now - DAY + 2000);
        open(FRIEND);
        // Three overlays means the track plus its two markers, and waiting on the count covers the
        // asynchronous load.
        waitFor(() -> map.getOverlays().size() == 3);
        // 按时间先后连线：起点 23.10，终点 23.11，相距约 1.1 公里
        assertEquals(2, ((Polyline) map.getOverlays().get(0)).getPoints().size());
        assertEquals(23.10, lat(1), 0);
        assertEquals(23.11, lat(2), 0);
        assertEquals(R.drawable.ic_location, ((Marker) map.getOverlays().get(1)).getIcon().getResourceId());
        assertEquals(R.drawable.ic_location_red, ((Marker) map.getOverlays().get(2)).getIcon().getResourceId());
        assertEquals(14, map.getMapStatus().zoom, 0);
        // The centre of 23.105 is the midpoint of 23.10 and 23.11, and zoom 14 matches the roughly
        // 1500 m row of the table in zoomFromTrackLength.
        assertEquals(23.105, map.getMapStatus().target.latitude, 1e-9);

        activity.findViewById(R.id.tvYesterday).performClick();
        // The overlay count stays at three across the switch, so the wait also requires the start
        // marker to move to yesterday's earliest point, 31.2.
        waitFor(() -> map.getOverlays().size() == 3 && lat(1) == 31.2);
        assertEquals(3, ((Polyline) map.getOverlays().get(0)).getPoints().size());
        assertEquals(31.4, lat(2), 0);

        TextView tvDate = activity.findViewById(R.id.tvDate);
        // After the yesterday tap, the date label offers the day before yesterday in the MM月dd日
        // pattern, and that day has no records.
        assertEquals(LocalDate.now().minusDays(2).format(DateTimeFormatter.ofPattern("MM月dd日")), tvDate.getText().toString());
        tvDate.performClick();
        waitFor(() -> map.getOverlays().isEmpty());
        assertEquals("没有找到前天历史轨迹记录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void zoomFromTrackLength() {
        login(ME, PWD);
        open(null);
        // 纬度差 -> 缩放：0 米 20，约 15 米 19，约 1500 米 14，约 2500 公里 3
        double[][] cases = {{0, 20}, {0.000135, 19}, {0.01349, 14}, {22.5, 3}};
        for (double[] c : cases) {
            // The keys are spelled latituide and logituide to match the LocationHistory fields,
            // and Gson's lenient reading accepts them unquoted; only the second point's latitude
            // varies.
            List<LocationHistory> track = new Gson().fromJson("[{latituide:23.1,logituide:113.3},{latituide:"
                    + (23.1 + c[0]) + ",logituide:113.3}]", new TypeToken<List<LocationHistory>>() { }.getType());
            activity.historyEvent(track);
            assertEquals(c[1], map.getMapStatus().zoom, 0);
        }
    }

    @Test
    public void timeUtilsDayOffsets() {
        LocalDate today = LocalDate.now();
        // getMonthAndDay counts days forward in the MM月dd日 pattern, while getMonthAndDayTimeFormat
        // counts days back in ISO yyyy-MM-dd form.
        assertEquals(today.plusDays(1).format(DateTimeFormatter.ofPattern("MM月dd日")), TimeUtils.getMonthAndDay(1));
        assertEquals(today.minusDays(2).toString(), TimeUtils.getMonthAndDayTimeFormat(2));
    }
}
