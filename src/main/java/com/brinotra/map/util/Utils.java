/*
 * Static helpers shared across the app: bitmap encoding and decoding, dp/px conversion, locale
 * checks and changes, soft-keyboard control, custom toasts, MD5 hex digests, app version lookup
 * and connectivity checks. Methods without a Context parameter go through AppContext.getContext(),
 * so that context must be set before they are called. The only mutable shared state is the
 * location SDK choice held in a static field. Several methods catch every exception, log it
 * through LogMgr and then return null or do nothing, so callers must check results instead of
 * expecting an exception.
 */
package com.brinotra.map.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.brinotra.map.config.AppContext;
import com.wuhan.qxc.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Locale;

public class Utils {

	private final static String TAG = Utils.class.getSimpleName();
	private final static String PREFERENCE_NAME = "map";
	/**
	 * Held only in memory, so it returns to WIFIPIX_LOCATION whenever the process starts again.
	 */
	private static LOCATION_SDK locationSdk = LOCATION_SDK.WIFIPIX_LOCATION;

	public enum LOCATION_SDK {
		GARRAVIO_LOCATION, WIFIPIX_LOCATION,NEW_LOCATION
	}

	public static LOCATION_SDK getLocationSdk() {
		return locationSdk;
	}

	public static void setLocationSdk(LOCATION_SDK locationSdk) {
		Utils.locationSdk = locationSdk;
	}

	/**
	 * Bitmap转化为byte数组
	 * 
	 * @param bitmap
	 * @return
	 */
	public static byte[] bitmapToBytes(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// JPEG at quality 80 is lossy and has no alpha channel, so transparency is lost and the
		// bytes differ from the source image.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
		return baos.toByteArray();
	}

	/**
	 * 返回泛型数组中某个元素的索引下标
	 * 
	 * @param a
	 * @param obj
	 * @return 当且仅当不存时返回-1
	 */
	public static <T> int indexOf(T[] a, T obj) {

		// A null or empty array gives -1, the same result as "not found".
		if (a == null || a.length == 0) {
			return -1;
		}

		for (int i = 0; i < a.length; i++) {
			// Null-aware comparison: a null element matches only a null obj, others use equals,
			// and the first match wins, e.g. {"a","b","a"} with "a" gives 0.
			if (a[i] == null ? (obj == null) : (a[i].equals(obj))) {
				return i;
			}
		}

		return -1;
	}

	public static Bitmap decodeBitmap(int resId) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// ARGB_8888 keeps alpha at four bytes per pixel.
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		return BitmapFactory.decodeResource(AppContext.getContext()
				.getResources(), resId, opts);
	}

	public static Bitmap decodeBitmap(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		return BitmapFactory.decodeFile(path, opts);
	}

	public static Bitmap decodeBitmap(byte[] bt) {
		if (bt == null) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		return BitmapFactory.decodeByteArray(bt, 0, bt.length, opts);
	}

	public static Bitmap decodeBitmap(InputStream is) {
		if (is == null) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		return BitmapFactory.decodeStream(is);
	}

	public static int dip2px(Context ctx, float f) {
		// Adding 0.5 before the int cast rounds positive values to nearest, e.g. density 2.75 and
		// 10 dp give 27.5 + 0.5 = 28.0, so 28 px.
		return (int) (ctx.getResources().getDisplayMetrics().density * f + 0.5f);
	}

	/**
	 * 是否是指定语言环境
	 * 
	 * @return
	 */
	public static boolean equalsLocale(String locale) {
		// Only the language part is compared, so "zh" matches both zh_CN and zh_TW.
		return AppContext.getContext().getResources().getConfiguration().locale
				.getLanguage().equals(locale);
	}

	public static int getResourceColor(int resId) {
		return AppContext.getContext().getResources().getColor(resId);
	}

	public static int getEquipmentHeight(Context ctx) {
		DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	public static int getEquipmentWidth(Context ctx) {
		DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	public static String getResourceString(int resId) {
		return AppContext.getContext().getResources().getString(resId);
	}

	public static void hideSoftKeyPad(Context ctx, View v) {
		try {
			InputMethodManager imm = (InputMethodManager) ctx
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Failures such as a view not attached to a window are logged and swallowed, not
			// thrown.
			imm.hideSoftInputFromWindow(v.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			LogMgr.e(TAG, e);
		}
	}

	public static void installApk(Context ctx,String path) {
		// A null or empty path is ignored silently.
		if(isEmpty(path)){
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The APK MIME type routes the file URI to the system package installer.
		intent.setDataAndType(Uri.fromFile(new File(path)),
				"application/vnd.android.package-archive");
		// Required when ctx is not an Activity, since starting an activity from another context
		// needs a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intent);
	}

	/**
	 * 空指针
	 * 
	 * @param value
	 * @return
	 */
	public static boolean isEmpty(String value) {
		return value == null || value.length() == 0;
	}

	public static void killApp() {
		// Ends this process at once; no lifecycle callbacks run.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * 像素转换为dip
	 * 
	 * @param ctx
	 * @param pxValue
	 * @return
	 */
	public static int px2dip(Context ctx, float pxValue) {
		final float scale = ctx.getResources().getDisplayMetrics().density;
		// Same rounding as dip2px in reverse, e.g. 100 px at density 3 gives 33.33 + 0.5,
		// truncated to 33 dp.
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 字符串数组倒序
	 * 
	 * @param a
	 * @return 逆序数组，当且仅当数组为空时返回null
	 */
	public static String[] reverse(String[] a) {

		// Returns null rather than an empty array, so callers must check for null.
		if (a == null || a.length == 0) {
			return null;
		}

		String[] ret = new String[a.length];

		for (int i = 0; i < ret.length; i++) {
			// Element i takes the one mirrored from the end, e.g. {"a","b","c"} becomes
			// {"c","b","a"}.
			ret[i] = a[a.length - i - 1];
		}
		return ret;
	}

	public static void saveImage(Bitmap bitmap, String strFileName) {
		// try-with-resources closes the stream on success and on failure; errors are only logged,
		// so callers get no signal.
		try (FileOutputStream fos = new FileOutputStream(strFileName)) {
			// PNG is lossless, so the encoder ignores the quality value.
			bitmap.compress(Bitmap.CompressFormat.PNG, 80, fos);
			fos.flush();
		} catch (Exception e) {
			LogMgr.e(TAG, e);
		}
	}

	public static void saveUpdateTime() {
		// Stores epoch milliseconds under "updateTime"; commit writes synchronously on the calling
		// thread.
		AppContext.getContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)
				.edit().putLong("updateTime", System.currentTimeMillis()).commit();
	}

	public static void setLocale(String locale) {
		Resources res = AppContext.getContext().getResources();
		Configuration config = res.getConfiguration();
		// Changes the shared Configuration in place, so later resource lookups use the new locale
		// while views already shown keep their text.
		config.locale = new Locale(locale);
		res.updateConfiguration(config, res.getDisplayMetrics());
	}

	public static void showSoftKeyPad(Context ctx, View v) {
		try {
			InputMethodManager imm = (InputMethodManager) ctx
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(v, 0);
		} catch (Exception e) {
			LogMgr.e(TAG, e);
		}
	}

	public static void showToast(Context ctx, int resId, int length) {
		// Inflated with no parent, so the root's layout params are not applied before it becomes
		// the toast's view.
		View view = LayoutInflater.from(ctx).inflate(R.layout.auction_main,
				null);
		TextView textView = (TextView) view.findViewById(R.id.id_auction_time);
		textView.setText(resId);// 加载string.xml中的资源
		Toast toast = new Toast(ctx);
		// 屏幕下方居中
		int toastHeight = (int) ctx.getResources().getDimension(
				R.color.secondbtntextColor);
		// The y offset moves the toast that many pixels up from the bottom edge.
		toast.setGravity(Gravity.BOTTOM, 0, toastHeight);
		toast.setDuration(length);
		toast.setView(view);
		toast.show();
	}

	public static void showToast(Context ctx, String str, int length) {
		View view = LayoutInflater.from(ctx).inflate(R.layout.auction_main,
				null);
		TextView textView = (TextView) view.findViewById(R.id.id_auction_time);
		textView.setText(str);
		Toast toast = new Toast(ctx);
		int toastHeight = (int) ctx.getResources().getDimension(
				R.color.secondbtntextColor);
		toast.setGravity(Gravity.BOTTOM, 0, toastHeight);
		toast.setDuration(length);
		toast.setView(view);
		toast.show();
	}

	private static String toHexString(byte[] b) {
		StringBuilder builder = new StringBuilder();
		for (byte element : b) {
			// Masking with 0xff turns a signed byte into 0..255 so each byte is always two hex
			// digits, e.g. -1 becomes "ff"; an MD5 digest yields 32 characters.
			builder.append(String.format("%02x", element & 0xff));
		}
		return builder.toString();
	}

	public static String toMd5(String s) {
		try {
			// A null s throws inside the try, so it is logged and the method returns null.
			byte[] bt = s.getBytes("UTF-8");
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.reset();
			md5.update(bt);
			return toHexString(md5.digest());
		} catch (Exception e) {
			LogMgr.e(TAG, e);
		}
		return null;
	}

	public static PackageInfo getAppPackageInfo(Context ctx) {
		try {
			PackageManager pm = ctx.getPackageManager();
			// Flag 0 asks for basic package fields only; a lookup failure is logged and null
			// returned.
			return pm.getPackageInfo(ctx.getPackageName(), 0);
		} catch (Exception e) {
			LogMgr.e(TAG, e);
		}
		return null;
	}

	public static String getAppVersion() {
		PackageInfo pi = Utils.getAppPackageInfo(AppContext.getContext());
		// Returns an empty string instead of null when the package lookup fails.
		return pi == null ? "" : pi.versionName;
	}

	/**
	 * Wifi connected
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isWifiConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Queried by type, so Wi-Fi can report connected even when it is not the active
			// default network.
			NetworkInfo mWiFiNetworkInfo = mConnectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (mWiFiNetworkInfo != null) {
				return mWiFiNetworkInfo.isConnected();
			}
		}
		return false;
	}

	/**
	 * Network connected
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isNetworkConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isConnected();
			}
		}
		return false;
	}

	/**
	 * Wifi or 3G (UMTS) connected
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isWifiOr3gConnected(Context context) {
		// Unlike the two checks above, context is not null-checked here.
		ConnectivityManager mConnectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo info = mConnectivity.getActiveNetworkInfo();
		if (info == null || !info.isAvailable()) {
			return false;
		}

		int netType = info.getType();
		int netSubtype = info.getSubtype();

		if (netType == ConnectivityManager.TYPE_WIFI) {
			return info.isConnected();
		} else if (netType == ConnectivityManager.TYPE_MOBILE
				&& netSubtype == TelephonyManager.NETWORK_TYPE_UMTS) {
			return info.isConnected();
		}

		return false;
	}
}
