/*
 * Opens the panorama screen with a point in the latLng extra, or with none, and checks where the
 * view lands. When no usable point is passed, it falls back to coordinates stored through
 * CacheInteracter.
 */
package com.elnorex.phonelocation;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.baidu.lbsapi.panoramaview.PanoramaView;
import com.baidu.mapapi.model.LatLng;
import com.elnorex.phonelocation.activity.PanoramaActivity;
import com.elnorex.phonelocation.interacter.CacheInteracter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PanoramaActivityTest extends AppTestBase {

    private static PanoramaView open(LatLng point) {
        return Robolectric.buildActivity(PanoramaActivity.class, new Intent().putExtra("latLng", point)).setup().get().findViewById(R.id.panorama);
    }

    // 转换后的全景点在原点附近（约偏 0.006 度）
    private static void assertNear(double lat, double lng, PanoramaView view) {
        // Each coordinate must fall within 0.002 of the point plus its offset: 0.006 for latitude
        // and 0.0065 for longitude.
        assertEquals(lat + 0.006, view.getPanoramaLatitude(), 0.002);
        assertEquals(lng + 0.0065, view.getPanoramaLongitude(), 0.002);
    }

    @Test
    public void opensPassedPointElseCachedOne() {
        assertNear(23.1, 113.3, open(new LatLng(23.1, 113.3)));
        CacheInteracter cache = new CacheInteracter(RuntimeEnvironment.getApplication());
        cache.setLatitude(31.2);
        cache.setLongitude(121.4);
        assertNear(31.2, 121.4, open(null));
        // A point with latitude 0 is treated like a missing one, and the cached point is used.
        assertNear(31.2, 121.4, open(new LatLng(0, 113.3)));
    }
}
