/*
 * Tests the home fragment inside MainActivity. Location fixes are simulated through the shadow
 * LocationManager, and the main looper clock is advanced to fire timed refreshes. Results are read
 * from the map's single marker and from the uploads stored on the test server. The tests cover the
 * first fix's upload and city check, the three-minute upload limit, fixes delivered through
 * LocationService while the activity is stopped, unbinding on destroy, the service's request
 * cadence, and the phone-number query flow through its popup menu and dialogs.
 */
package com.elnorex.phonelocation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.elnorex.phonelocation.activity.LocationActivity;
import com.elnorex.phonelocation.dialog.AddTipsDialog;
import com.elnorex.phonelocation.dialog.NotInstallTipsDialog;
import com.elnorex.phonelocation.fragment.HomeFragment;
import com.elnorex.phonelocation.net.net.common.dto.LastLocationDto;
import com.elnorex.phonelocation.net.net.common.dto.QueryLocationHistoryDto;
import com.elnorex.phonelocation.net.net.common.vo.LocationHistory;
import com.elnorex.phonelocation.service.LocationService;
import com.elnorex.phonelocation.util.SharePreferenceUtils;
import com.elnorex.phonelocation.util.TimeUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.Locale;

public class HomeFragmentTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> main;
    private HomeFragment home;
    private BaiduMap map;

    // 授予定位权限后打开首页
    private View home() {
        // Both location permissions are granted before the activity is built, so they are already
        // in place when the fragment starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        home = (HomeFragment) main.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        map = ((MapView) home.getView().findViewById(R.id.bmapView)).getMap();
        return home.getView();
    }

    private void fix(double lat) {
        // A GPS fix at the given latitude with a fixed longitude of 113.3, pushed to every
        // listener registered with the shadow LocationManager.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(113.3);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    private double marker() {
        // Asserts exactly one overlay, so each refresh must replace the marker rather than add a
        // second one.
        assertEquals(1, map.getOverlays().size());
        return ((Marker) map.getOverlays().get(0)).getPosition().latitude;
    }

    private void idle(int seconds) {
        // Advances the main looper's clock and runs tasks due in that window, so delayed timers
        // fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void fixIsShownUploadedOnceAndCityChecked() {
        login(ME, PWD);
        server.setCityFree("广东省广州市", true);
        View root = home();
        // 首页打开时还没有定位；随后到来的第一个有效定位带地址
        Address address = new Address(Locale.CHINA);
        address.setAdminArea("广东省");
        address.setLocality("广州市");
        address.setAddressLine(0, "天河路1号");
        // The geocoder is reached by reflection through the fragment's mLocClient field, and
        // setFromLocation makes reverse geocoding return this address.
        Geocoder geocoder = ReflectionHelpers.getField(ReflectionHelpers.getField(home, "mLocClient"), "mGeocoder");
        shadowOf(geocoder).setFromLocation(List.of(address));
        // Reset to false so that the wait below proves the city check after the fix set it to
        // true.
        SharePreferenceUtils.put("cityFree", false);
        fix(23.1);
        idle(10);
        assertEquals(23.1, marker(), 0);
        waitFor(() -> (Boolean) SharePreferenceUtils.get("cityFree", false));
        waitFor(() -> api().lastLocation(new LastLocationDto()).success());
        assertEquals("天河路1号", api().lastLocation(new LastLocationDto()).getData().getAddress());

        // 3 分钟内再定位：只显示，不上传
        fix(23.2);
        root.findViewById(R.id.fabMyLocation).performClick();
        idle(1);
        assertEquals(23.2, marker(), 0);
        // 上次上传已过 3 分钟：3 分钟的定时刷新再上传
        SharePreferenceUtils.put("save_time", System.currentTimeMillis() - 181000);
        fix(23.3);
        idle(180);
        assertEquals(23.3, marker(), 0);
        waitFor(() -> api().lastLocation(new LastLocationDto()).getData().getLatituide() == 23.3);
        List<LocationHistory> uploads = api().locationHistory(new QueryLocationHistoryDto().setDay(TimeUtils.getMonthAndDayTimeFormat(0))).getData();
        // Two uploads: the 23.1 and 23.3 fixes; 23.2 fell inside the window and was only shown.
        // The list comes back oldest first.
        assertEquals(2, uploads.size());
        assertEquals(23.1, uploads.get(0).getLatituide(), 0);
    }

    @Test
    public void stoppedHomeGetsFixFromServiceEvery3Minutes() {
        login(ME, PWD);
        home();
        main.pause().stop();
        fix(23.1);
        // While the activity is stopped, the fix is not drawn for 179 s; by 181 s the service's
        // three-minute request has brought it in.
        idle(179);
        assertEquals(0, map.getOverlays().size());
        idle(2);
        assertEquals(23.1, marker(), 0);
        waitFor(() -> api().lastLocation(new LastLocationDto()).success());
    }

    @Test
    public void destroyedHomeLeavesTheService() {
        login(ME, PWD);
        home();
        main.pause().stop().destroy();
        // One recorded unbound connection shows that destroying the activity released the
        // fragment's service binding.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        // the service's next request no longer reaches the destroyed fragment
        fix(23.1);
        // No assertion: the test passes as long as idling past the service's next request raises
        // nothing.
        idle(181);
    }

    @Test
    public void serviceAsksOncePerThreeMinutesUntilDestroyed() throws Exception {
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class).create();
        // The service is only created, not bound by the framework; onBind(null) gives its binder,
        // and asInterface wraps it for in-process calls.
        ILocationService binder = ILocationService.Stub.asInterface(service.get().onBind(null));
        // A one-element array lets the anonymous callback count calls.
        int[] asked = {0};
        binder.registerCallback(new ILocationServiceCallback.Stub() {
            @Override
            public void requestLocation() {
                asked[0]++;
            }
        });
        binder.startRequest();
        // The second startRequest does not add a second schedule: 180 s later there has been
        // exactly one request, and none follow after destroy.
        binder.startRequest();
        idle(180);
        assertEquals(1, asked[0]);
        service.destroy();
        idle(180);
        assertEquals(1, asked[0]);
    }

    private void query(View root, String phone) {
        ((TextView) root.findViewById(R.id.etPhone)).setText(phone);
        root.findViewById(R.id.tvLocation).performClick();
    }

    private void locate(View root, String phone, Class<?> dialog) {
        query(root, phone);
        // Picks the second entry of the most recent popup menu, the one that leads to locating.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.menu_item2).performClick();
        if (dialog != null) {
            waitFor(() -> dialog.isInstance(ShadowDialog.getLatestDialog()));
        }
    }

    @Test
    public void queryChecksNumberThenAsksServer() {
        login("13800000002", PWD);
        befriend("13800000003");
        View root = home();
        TextView etPhone = root.findViewById(R.id.etPhone);
        // Empty input and a five-digit number are rejected with field errors before anything is
        // sent to the server.
        query(root, "");
        assertEquals("请输入", etPhone.getError().toString());
        query(root, "12345");
        assertEquals("号码不对，请检查", etPhone.getError().toString());
        query(root, ME);
        assertEquals("请勿定位本用户号码", ShadowToast.getTextOfLatestToast());
        // The logged-in number, an outside number and the befriended number each take a different
        // branch: the add tips dialog, the not-installed dialog, and LocationActivity with the
        // number as its extra.
        locate(root, "13800000002", AddTipsDialog.class);
        locate(root, "13900000000", NotInstallTipsDialog.class);
        locate(root, "13800000003", null);
        waitFor(() -> shadowOf(main.get()).peekNextStartedActivity() != null);
        assertEquals("13800000003", shadowOf(main.get()).getNextStartedActivity().getStringExtra(LocationActivity.EXTRA_BEAN));
    }
}
