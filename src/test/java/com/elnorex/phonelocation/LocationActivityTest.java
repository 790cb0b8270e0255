/*
 * Opens the friend-location screen for a befriended number. It runs first with no record on the
 * server, then again after a record is added and the menu's refresh is tapped. It checks the
 * card's visibility, the marker, the text fields and the navigation intent.
 */
package com.elnorex.phonelocation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.elnorex.phonelocation.activity.LocationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class LocationActivityTest extends AppTestBase {
    private static final String FRIEND = "13800000003";

    private static String text(LocationActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void friendsLastLocationOrNoLocationToast() {
        befriend(FRIEND);
        LocationActivity activity = Robolectric.buildActivity(LocationActivity.class,
                new Intent().putExtra(LocationActivity.EXTRA_BEAN, FRIEND)).setup().get();
        waitFor(() -> "抱歉，没有该号码位置信息！".equals(ShadowToast.getTextOfLatestToast()));
        View card = activity.findViewById(R.id.cvContainer);
        // With no record, the toast appears and the card stays GONE.
        assertEquals(View.GONE, card.getVisibility());

        // One minute in the past, so the time label has a known value to format.
        long time = System.currentTimeMillis() - 60000;
        server.addLocationRecord(FRIEND, 23.1, 113.3, "天河路1号", time);
        // The menu refresh queries again on the same activity, so no new activity is built.
        shadowOf(activity).clickMenuItem(R.id.menu_refresh);
        waitFor(() -> card.getVisibility() == View.VISIBLE);
        Marker marker = (Marker) ((MapView) activity.findViewById(R.id.bmapView)).getMap().getOverlays().get(0);
        assertEquals(113.3, marker.getPosition().longitude, 0);
        assertEquals(FRIEND, text(activity, R.id.tvPhone));
        assertEquals("天河路1号", text(activity, R.id.tvAddress));
        // The label is the prefix followed by MM-dd HH:mm in Locale.CHINA.
        assertEquals("定位时间:" + new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(time), text(activity, R.id.tvLocationTime));
        // navigation hands the point to a map app
        activity.findViewById(R.id.tvNavigation).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        // A geo URI that carries the stored point both as its position and as its q query.
        assertEquals("geo:23.1,113.3?q=23.1,113.3", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
