package com.brinotra.map.util;

import static android.net.ConnectivityManager.TYPE_MOBILE;
import static android.net.ConnectivityManager.TYPE_WIFI;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.wuhan.qxc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void md5IndexOfAndReverse() {
        // Each MD5 byte in unpadded hex, as Utils writes it: 0x01 becomes "1".
        assertEquals("90150983cd24fb0d6963f7d28e17f72", Utils.toMd5("abc"));
        String[] letters = {"a", null, "c"};
        assertEquals(2, Utils.indexOf(letters, new String("c")));
        assertEquals(1, Utils.indexOf(letters, null));
        assertEquals(-1, Utils.indexOf(letters, "x"));
        assertEquals(-1, Utils.indexOf(null, "a"));
        assertEquals(-1, Utils.indexOf(new String[0], "a"));
        assertArrayEquals(new String[] {"c", null, "a"}, Utils.reverse(letters));
        assertArrayEquals(new String[] {"a", null, "c"}, letters);
        assertNull(Utils.reverse(new String[0]));
    }

    @Test
    public void dipAndPixelsRoundAtHdpi() {
        RuntimeEnvironment.setQualifiers("hdpi");
        assertEquals(5, Utils.dip2px(app, 3));
        assertEquals(13, Utils.px2dip(app, 20));
    }

    @Test
    public void toastsShowTextAtBottomOffset() {
        int offset = (int) app.getResources().getDimension(R.color.secondbtntextColor);
        assertTrue(offset > 0);
        assertEquals(Utils.dip2px(app, 40), offset);
        Utils.showToast(app, "hello", Toast.LENGTH_LONG);
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("hello", ((TextView) toast.getView().findViewById(R.id.id_auction_time)).getText().toString());
        assertEquals(Gravity.BOTTOM, toast.getGravity());
        assertEquals(offset, toast.getYOffset());
        assertEquals(Toast.LENGTH_LONG, toast.getDuration());
        Utils.showToast(app, R.string.app_name, Toast.LENGTH_SHORT);
        toast = ShadowToast.getLatestToast();
        assertEquals("Brinotra", ((TextView) toast.getView().findViewById(R.id.id_auction_time)).getText().toString());
        assertEquals(offset, toast.getYOffset());
    }

    @Test
    public void setLocaleChangesEqualsLocale() {
        Utils.setLocale("fr");
        assertTrue(Utils.equalsLocale("fr"));
        assertFalse(Utils.equalsLocale("en"));
        Utils.setLocale("en");
        assertTrue(Utils.equalsLocale("en"));
    }

    @Test
    public void saveUpdateTimeAndInstallApk() {
        long before = System.currentTimeMillis();
        Utils.saveUpdateTime();
        long saved = app.getSharedPreferences("map", 0).getLong("updateTime", -1);
        assertTrue(saved >= before && saved <= System.currentTimeMillis());

        Utils.installApk(app, "/sdcard/app.apk");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.fromFile(new File("/sdcard/app.apk")), intent.getData());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        Utils.installApk(app, "");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void networkChecksFollowTheActiveNetwork() {
        ShadowConnectivityManager cm = shadowOf(app.getSystemService(ConnectivityManager.class));
        cm.setNetworkInfo(TYPE_WIFI, network(TYPE_WIFI, 0));
        cm.setActiveNetworkInfo(network(TYPE_WIFI, 0));
        assertTrue(Utils.isNetworkConnected(app));
        assertTrue(Utils.isWifiConnected(app));
        assertTrue(Utils.isWifiOr3gConnected(app));
        cm.setActiveNetworkInfo(network(TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS));
        assertTrue(Utils.isWifiOr3gConnected(app));
        cm.setActiveNetworkInfo(network(TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE));
        assertTrue(Utils.isNetworkConnected(app));
        assertFalse(Utils.isWifiOr3gConnected(app));

        cm.clearAllNetworks();
        cm.setActiveNetworkInfo(null);
        assertFalse(Utils.isNetworkConnected(app));
        assertFalse(Utils.isWifiConnected(app));
        assertFalse(Utils.isWifiOr3gConnected(app));
        assertFalse(Utils.isNetworkConnected(null));
        assertFalse(Utils.isWifiConnected(null));
    }

    private static NetworkInfo network(int type, int subtype) {
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true, true);
    }
}
