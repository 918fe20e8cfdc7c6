/*
 * Robolectric tests for Utils: hashing, array search and reversal, density conversion, toasts,
 * locale, the saved update time, the install intent and the network checks. Each test calls Utils
 * with the simulated application and reads the effect back through shadows. These are the latest
 * toast, the next started activity, the shared preferences, or a connectivity state set just
 * before the call.
 */
package com.brinotra.map.util;

import static android.net.ConnectivityManager.*;
import static android.net.NetworkInfo.DetailedState.*;
import static android.telephony.TelephonyManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;
import com.wuhan.qxc.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void md5IndexOfAndReverse() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Utils.toMd5("abc"));
        String[] letters = {"a", null, "c"};
        // A new String instance is used, so the match shows indexOf compares with equals and not
        // by identity.
        assertEquals(2, Utils.indexOf(letters, new String("c")));
        // A null key finds the null element. A null or empty array gives -1 rather than throwing.
        assertEquals(1, Utils.indexOf(letters, null));
        assertEquals(-1, Utils.indexOf(letters, "x"));
        assertEquals(-1, Utils.indexOf(null, "a"));
        assertEquals(-1, Utils.indexOf(new String[0], "a"));
        // reverse returns a new array: the original still starts with "a" after the call.
        assertArrayEquals(new String[] {"c", null, "a"}, Utils.reverse(letters));
        assertEquals("a", letters[0]);
        // An empty array reverses to null, not to an empty array.
        assertNull(Utils.reverse(new String[0]));
    }

    @Test
    public void dipAndPixelsRoundAtHdpi() {
        // hdpi scales by 1.5. 3 dip times 1.5 is 4.5, expected 5. 4 px divided by 1.5 is about
        // 2.67, expected 3. Both directions round to nearest.
        RuntimeEnvironment.setQualifiers("hdpi");
        assertEquals(5, Utils.dip2px(app, 3));
        assertEquals(3, Utils.px2dip(app, 4));
    }

    @Test
    public void toastsShowTextAtBottomOffsetOf40dp() {
        Utils.showToast(app, "hello", Toast.LENGTH_LONG);
        assertToast("hello");
        // The resource overload is checked as well as the plain-text one; app_name resolves to the
        // expected text.
        Utils.showToast(app, R.string.app_name, Toast.LENGTH_SHORT);
        assertToast("Brinotra");
    }

    private void assertToast(String text) {
        var toast = ShadowToast.getLatestToast();
        // The text is read from a TextView inside the toast's custom view, not from a plain toast
        // message.
        assertEquals(text, ((TextView) toast.getView().findViewById(R.id.id_auction_time)).getText().toString());
        assertEquals(Gravity.BOTTOM, toast.getGravity());
        // The offset is compared through dip2px itself, so the check holds at whatever density the
        // test runs.
        assertEquals(Utils.dip2px(app, 40), toast.getYOffset());
    }

    @Test
    public void setLocaleChangesEqualsLocale() {
        Utils.setLocale("fr");
        assertTrue(Utils.equalsLocale("fr"));
        assertFalse(Utils.equalsLocale("en"));
    }

    @Test
    public void saveUpdateTimeAndInstallApk() {
        long before = System.currentTimeMillis();
        Utils.saveUpdateTime();
        // Preferences file "map", mode 0. The default -1 marks a missing key, which the range
        // check would reject.
        long saved = app.getSharedPreferences("map", 0).getLong("updateTime", -1);
        assertTrue(saved >= before && saved <= System.currentTimeMillis());
        // The path becomes a file URI with the package-archive type. The empty path below starts
        // no activity at all.
        Utils.installApk(app, "/sdcard/app.apk");
        var intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("file:///sdcard/app.apk"), intent.getData());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        Utils.installApk(app, "");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void networkChecksFollowTheActiveNetwork() {
        var cm = shadowOf(app.getSystemService(ConnectivityManager.class));
        // Wi-Fi passes all three checks. On mobile, only the UMTS subtype passes the Wi-Fi-or-3G
        // check; LTE does not.
        cm.setActiveNetworkInfo(network(TYPE_WIFI, 0, true));
        assertTrue(Utils.isNetworkConnected(app));
        assertTrue(Utils.isWifiConnected(app));
        assertTrue(Utils.isWifiOr3gConnected(app));
        cm.setActiveNetworkInfo(network(TYPE_MOBILE, NETWORK_TYPE_UMTS, true));
        assertTrue(Utils.isWifiOr3gConnected(app));
        cm.setActiveNetworkInfo(network(TYPE_MOBILE, NETWORK_TYPE_LTE, true));
        assertFalse(Utils.isWifiOr3gConnected(app));
        // With no active network, a disconnected Wi-Fi entry still makes every check false. A null
        // context also gives false rather than throwing.
        cm.setActiveNetworkInfo(null);
        cm.setNetworkInfo(TYPE_WIFI, network(TYPE_WIFI, 0, false));
        assertFalse(Utils.isNetworkConnected(app));
        assertFalse(Utils.isWifiConnected(app));
        assertFalse(Utils.isWifiOr3gConnected(app));
        assertFalse(Utils.isNetworkConnected(null));
        assertFalse(Utils.isWifiConnected(null));
    }

    private static NetworkInfo network(int type, int subtype, boolean up) {
        // One flag sets both availability and connection, with CONNECTED or DISCONNECTED as the
        // detailed state.
        return ShadowNetworkInfo.newInstance(up ? CONNECTED : DISCONNECTED, type, subtype, up, up);
    }
}
