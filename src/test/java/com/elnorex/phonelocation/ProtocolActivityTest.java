/*
 * Robolectric tests that start ProtocolActivity with each "type" extra from 1 to 5, check which
 * policy page its WebView loads and which title the toolbar shows, and then check that pressing
 * confirm on type 3 stores the consent flag, starts MainActivity and finishes the screen.
 */
package com.elnorex.phonelocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.elnorex.phonelocation.activity.ProtocolActivity;
import com.elnorex.phonelocation.util.SharePreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ProtocolActivityTest extends AppTestBase {

    private ProtocolActivity open(int type) {
        Intent intent = new Intent(MyApplication.appContext, ProtocolActivity.class).putExtra("type", type);
        return Robolectric.buildActivity(ProtocolActivity.class, intent).setup().get();
    }

    @Test
    public void eachTypeLoadsItsDocumentWithItsTitle() {
        // Both arrays are indexed by type - 1. Type 1 expects user.html under 用户协议, and types 3 to
        // 5 share one combined title.
        String[] pages = {"user", "privacy", "vip", "info", "sdk"};
        String[] titles = {"用户协议", "隐私政策", "用户协议和隐私政策", "用户协议和隐私政策", "用户协议和隐私政策"};
        for (int type = 1; type <= 5; type++) {
            ProtocolActivity activity = open(type);
            String url = shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
            // Only the prefix up to "?n=" is compared, so whatever value follows n= in the query
            // is not checked.
            assertTrue(url, url.startsWith("https://policy.example/" + pages[type - 1] + ".html?n="));
            assertEquals(titles[type - 1], ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        }
    }

    @Test
    public void confirmRecordsConsentAndOpensMain() {
        ProtocolActivity activity = open(3);
        activity.findViewById(R.id.bt_ok).performClick();
        assertEquals(true, SharePreferenceUtils.get("is_read_protocol", false));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
