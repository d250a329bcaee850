/*
 * Static helpers for the ad code: loading bitmaps and drawables from assets, URLs and files,
 * fetching HTTP text, converting between streams, strings and files, storing preferences,
 * extracting zips, checking URLs and converting display units. Many helpers read the static
 * CONTEXT and screen metrics, which stay null or zero until initParams runs with a non-null
 * context. Until then, preference reads return their defaults, preference writes and toasts do
 * nothing, and dip2px yields 0. Decoded asset drawables are kept in a process-wide cache keyed by
 * asset name plus scale. Most failures are logged through SLog or swallowed, so callers get null,
 * false or a default value instead of an exception.
 */
package com.tencent.tads.utility;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import com.tencent.tads.service.CookieConfig;

public class Utils {
	/**
	 * Maps the asset name joined with the scale, for example "logo.png1.5", to the BitmapDrawable
	 * built for it. Nothing in this class removes entries, so each cached bitmap stays in memory
	 * for the life of the process.
	 */
	private static final HashMap drawableCache = new HashMap();
	/**
	 * Application context, set only by the first initParams call that receives a non-null context.
	 */
	public static Context CONTEXT = null;
	public static String cType = null;
	public static float sDensity;
	public static float sDpi;
	/**
	 * sWidth and sHeight hold the shorter and longer screen sides in pixels, so they do not depend
	 * on the orientation at init time.
	 */
	public static int sHeight;
	public static int sWidth;
	public static float sXDpi;
	public static float syDpi;

	/**
	 * Decodes only the bounds first, then picks a sample size so the decoded width fits the
	 * shorter screen side. The loop adds one to inSampleSize while it doubles the width limit. For
	 * example, a 3000-pixel-wide image on a 720-pixel screen steps 1 to 2 (limit 1440), then 3
	 * (limit 2880), then 4 (limit 5760), and ends at 4. Returns null for an empty path.
	 */
	private static BitmapFactory.Options getSampleOptions(String path) {
		BitmapFactory.Options options = null;
		if (!TextUtils.isEmpty(path)) {
			int width = sWidth;
			options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			if ((options.outHeight > 0) && (options.outWidth > 0)) {
				options.inSampleSize = 1;
				while (options.outWidth > width) {
					options.inSampleSize = (1 + options.inSampleSize);
					width <<= 1;
				}
			}
			// Reset so that the caller's decodeFile with these options produces pixels, not just
			// bounds.
			options.inJustDecodeBounds = false;
		}
		return options;
	}

	/**
	 * Decodes the asset at full size and does not cache it. CONTEXT is dereferenced directly, so
	 * initParams must run first. Returns null on a read failure or an out-of-memory error.
	 */
	public static Bitmap bitmapFromAssets(String assetName) {
		Bitmap bitmap = null;
		InputStream assetStream = null;
		try {
			assetStream = CONTEXT.getAssets().open(assetName);
			bitmap = BitmapFactory.decodeStream(assetStream);
		} catch (IOException ioException) {
			SLog.e(ioException.getMessage());
		} catch (OutOfMemoryError outOfMemoryError) {
			SLog.e(outOfMemoryError.getMessage());
		} finally {
			if (assetStream != null)
				try {
					assetStream.close();
				} catch (IOException closeException) {
				}
		}
		return bitmap;
	}

	/**
	 * Opens the URL through java.net and decodes the stream. Every failure, out-of-memory
	 * included, returns null without logging.
	 */
	public static Bitmap bitmapFromUrl(String url) {
		Bitmap bitmap = null;
		InputStream stream = null;
		SLog.d("Utils", "bitmapFromUrl: " + url);
		try {
			stream = new URL(url).openStream();
			if (stream != null) {
				// The wrapper makes each skip the decoder requests go all the way, even if the
				// network stream skips fewer bytes per call.
				bitmap = BitmapFactory.decodeStream(new ForceSkipInputStream(stream));
			}
		} catch (MalformedURLException malformedUrlException) {
		} catch (IOException ioException) {
		} catch (OutOfMemoryError outOfMemoryError) {
		} finally {
			if (stream != null)
				try {
					stream.close();
				} catch (IOException closeException) {
				}
		}
		return bitmap;
	}

	/**
	 * Deletes depth-first, children before their parent, because a directory that still has
	 * entries cannot be deleted.
	 */
	public static void deleteFile(File file) {
		if (file.exists())
			if (file.isFile())
				file.delete();
			else if (file.isDirectory()) {
				File[] children = file.listFiles();
				for (int i = 0; i < children.length; i++) {
					deleteFile(children[i]);
				}
				file.delete();
			}
	}

	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncating: 3 dip at density 1.5 is 4.5 +
	 * 0.5 = 5.
	 */
	public static int dip2px(int dip) {
		return (int) (dip * sDensity + 0.5F);
	}

	/**
	 * Returns the cached drawable for this name and scale if there is one. Otherwise it decodes
	 * the asset, scales both sides when the scale is not 1, and caches the result. A failure
	 * caches nothing, so a later call tries again.
	 */
	public static Drawable drawableFromAssets(String assetName, float scale) {
		Drawable drawable = null;
		if (CONTEXT == null) {
			return drawable;
		}
		if (TextUtils.isEmpty(assetName)) {
			return drawable;
		}
		String cacheKey = assetName + scale;
		if (drawableCache.containsKey(cacheKey)) {
			return (Drawable) drawableCache.get(cacheKey);
		}

		Bitmap bitmap = null;
		InputStream assetStream = null;
		try {
			assetStream = CONTEXT.getAssets().open(assetName);
			bitmap = BitmapFactory.decodeStream(assetStream);
			if ((scale != 1.0F) && (bitmap != null)) {
				// Sizes truncate toward zero: scale 0.5 on a 101×51 bitmap gives 50×25.
				int height = (int) (scale * bitmap.getHeight());
				Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap,
						(int) (scale * bitmap.getWidth()), height, true);
				// createScaledBitmap can return the source itself when the size is unchanged, so
				// the source is recycled only when a new bitmap was made.
				if (scaledBitmap != bitmap) {
					bitmap.recycle();
					bitmap = scaledBitmap;
				}
			}

		} catch (Exception exception) {
			SLog.e(exception.getMessage());
		} catch (OutOfMemoryError outOfMemoryError) {
			SLog.e(outOfMemoryError.getMessage());
		} finally {
			if (assetStream != null)
				try {
					assetStream.close();
				} catch (IOException closeException) {
				}
		}
		if (bitmap != null) {
			drawable = new BitmapDrawable(CONTEXT.getResources(), bitmap);
			drawableCache.put(cacheKey, drawable);
		}
		return drawable;
	}

	/**
	 * Returns the body of a status-200 response with its line breaks removed, or null when the
	 * request fails or returns any other status.
	 */
	public static String fetchText(String url) {
		String text = null;
		InputStream stream = fetchUrl(url);
		if (stream != null)
			try {
				text = readInputStreamAsString(stream);
			} catch (IOException ioException) {
				SLog.e(ioException.getMessage());
			}
		return text;
	}

	public static InputStream fetchUrl(String url) {
		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(url);
			HttpResponse httpResponse = httpClient.execute(httpGet);
			// Only exactly 200 counts; any other status, even another 2xx, returns null.
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				InputStream content = httpResponse.getEntity().getContent();
				return content;
			}
		} catch (Exception exception) {
			SLog.e(exception.getMessage());
		}
		return null;
	}

	/**
	 * Reads the file with the platform default charset and joins its lines without separators.
	 * Returns null for an empty path or on any failure, such as a missing file.
	 */
	public static String file2String(String path) {
		String content = null;
		if (!TextUtils.isEmpty(path)) {
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new InputStreamReader(new FileInputStream(
						path)));
				StringBuilder builder = new StringBuilder();
				String line;
				for (line = reader.readLine(); line != null; line = reader
						.readLine())
					builder.append(line);
				content = builder.toString();
				if (reader != null)
					try {
						reader.close();
					} catch (IOException closeException) {
					}
			} catch (Throwable throwable) {
				if (reader != null)
					try {
						reader.close();
					} catch (IOException closeException) {
					}
			}
		}
		return content;
	}

	public static Bitmap fromFileToBitmap(String path) {
		Bitmap bitmap = null;
		SLog.d("Utils", "fromFileToBitmap: " + path);
		if (new File(path).exists()) {
			try {
				// Downsamples to about the screen width to limit memory. An out-of-memory error or
				// a bad argument leaves the result null.
				bitmap = BitmapFactory.decodeFile(path, getSampleOptions(path));
			} catch (OutOfMemoryError outOfMemoryError) {
				SLog.e(outOfMemoryError.getMessage());
			} catch (IllegalArgumentException illegalArgumentException) {
				SLog.e(illegalArgumentException.getMessage());
			}
		}
		return bitmap;
	}

	/**
	 * Returns the tad_cache folder under the app's internal files directory, creating it on first
	 * use. The path ends in a separator so callers can append file names directly.
	 */
	public static String getInnerStoragePath() {
		String path = null;
		if (CONTEXT == null) {
			return path;
		}
		File filesDir = CONTEXT.getFilesDir();
		if (filesDir != null) {
			File cacheDir = new File(filesDir, "tad_cache");
			if (!cacheDir.exists())
				cacheDir.mkdirs();
			path = cacheDir.getAbsolutePath() + File.separator;
		}
		return path;
	}

	/**
	 * All preference helpers share one private file named tads.utility.Utils. Without CONTEXT the
	 * given default comes back unchanged.
	 */
	public static final long getPreference(String key, long defaultValue) {
		if (CONTEXT != null)
			defaultValue = CONTEXT.getSharedPreferences("tads.utility.Utils", Context.MODE_PRIVATE).getLong(key,
					defaultValue);
		return defaultValue;
	}

	public static final String getPreference(String key, String defaultValue) {
		if (CONTEXT != null)
			defaultValue = CONTEXT.getSharedPreferences("tads.utility.Utils", Context.MODE_PRIVATE).getString(
					key, defaultValue);
		return defaultValue;
	}

	/**
	 * Resolves a slash-separated relative path under baseDir and creates every intermediate
	 * directory. Each segment's ISO-8859-1 bytes are read again as GB2312 text, and a segment
	 * stays as it is if either charset is unsupported. For example, "a/b/c.png" creates
	 * baseDir/a/b and returns baseDir/a/b/c.png. A path with one segment returns baseDir/segment
	 * without any charset conversion or directory creation.
	 */
	public static File getRealFileName(String baseDir, String relativePath) {
		String[] parts = relativePath.split("/");
		File file = new File(baseDir);
		int count = parts.length;
		if (count > 1) {
			for (int k = 0; k < parts.length - 1; k++) {
				String part = parts[k];
				try {
					part = new String(part.getBytes("8859_1"), "GB2312");
				} catch (UnsupportedEncodingException unsupportedEncodingException) {
				}
				file = new File(file, part);
			}
			if (!file.exists())
				file.mkdirs();
			String fileName = parts[parts.length - 1];
			try {
				fileName = new String(fileName.getBytes("8859_1"), "GB2312");
			} catch (UnsupportedEncodingException unsupportedEncodingException) {
			}
			return new File(file, fileName);
		}
		if (count == 1)
			file = new File(file, parts[0]);
		return file;
	}

	/**
	 * Returns null before initParams, so callers must check the result.
	 */
	public static SharedPreferences getSp(String name, int mode) {
		if (CONTEXT != null)
			return CONTEXT.getSharedPreferences(name, mode);
		return null;
	}

	/**
	 * If UUID generation throws, falls back to a string made of the current time, the device id
	 * and a random number.
	 */
	public static String getUUID() {
		try {
			String uuid = UUID.randomUUID().toString();
			return uuid;
		} catch (Throwable throwable) {
		}
		return System.currentTimeMillis() + "_" + DeviceInfo.getDeviceId() + "_" + String.valueOf(Math.random());
	}

	public static String getUserData() {
		return getUserData(null);
	}

	/**
	 * Builds key=value pairs from the device user-data map, adding requestid when one is given.
	 * Values are URL-encoded as UTF-8, with %20 in place of the encoder's + for spaces, and the
	 * joined string is passed through DataEncoder. A null or empty value is written as "key=", so
	 * every key still appears.
	 */
	public static String getUserData(String requestId) {
		Map userData = DeviceInfo.getUserDataMap();
		if (!TextUtils.isEmpty(requestId))
			userData.put("requestid", requestId);
		StringBuilder builder = new StringBuilder();
		Iterator iterator = userData.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			String encodedValue = "";
			if ((entry != null) && (!TextUtils.isEmpty((CharSequence) entry.getValue())))
				try {
					encodedValue = URLEncoder.encode((String) entry.getValue(), "UTF-8")
							.replace("+", "%20");
				} catch (Exception exception) {
				}
			builder.append((String) entry.getKey()).append("=")
					.append(encodedValue).append("&");
		}
		// Drops the trailing & left by the loop, so "a=1&b=2&" becomes "a=1&b=2".
		if (builder.length() > 0)
			builder.deleteCharAt(-1 + builder.length());
		String query = builder.toString();
		return DataEncoder.encode(query);
	}

	/**
	 * Returns the raw value, not URL-decoded, of the first query pair whose name ends with key.
	 * With key "id", "x?aid=5&id=7" returns "5", because "aid" comes first and also ends with
	 * "id". A pair is skipped unless splitting it on "=" gives exactly two parts, so "k=a=b" and
	 * "k=" never match. A link without "?" is scanned as a whole.
	 */
	public static String getValueFromLink(String link, String key) {
		String value = null;
		if ((TextUtils.isEmpty(link)) || (TextUtils.isEmpty(key))) {
			return value;
		}
		int index = link.indexOf("?");
		if ((index >= 0) && (link.length() > index))
			link = link.substring(index + 1);
		String[] pairs = link.split("&");
		for (String pair : pairs) {
			String[] keyAndValue = pair.split("=");
			if ((keyAndValue.length == 2) && (keyAndValue[0] != null)
					&& keyAndValue[0].endsWith(key))
				return keyAndValue[1];
		}
		return value;
	}

	/**
	 * Only the first call with a non-null context takes effect, so the stored metrics are not
	 * updated by later calls or rotations. Keeping the application context, not the given one,
	 * means the static field does not hold on to an activity. Density is rounded to two decimals:
	 * 2.625 becomes 2.63.
	 */
	public static void initParams(Context context) {
		if ((context != null) && (CONTEXT == null)) {
			CONTEXT = context.getApplicationContext();
			DisplayMetrics displayMetrics = new DisplayMetrics();
			((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
					.getMetrics(displayMetrics);
			sWidth = Math.min(displayMetrics.heightPixels, displayMetrics.widthPixels);
			sHeight = Math.max(displayMetrics.heightPixels, displayMetrics.widthPixels);
			sDensity = Math.round(100.0F * displayMetrics.density) / 100.0F;
			sDpi = displayMetrics.densityDpi;
			sXDpi = displayMetrics.xdpi;
			syDpi = displayMetrics.ydpi;
		}
	}

	/**
	 * Copies the stream to the path in 8 KB chunks, replacing any existing file. Returns the File
	 * on success and null for an empty path or any failure. The input stream is not closed here,
	 * so the caller still owns it.
	 */
	public static File inputStream2File(InputStream inputStream, String path) {
		File result = null;
		if (TextUtils.isEmpty(path)) {
			return result;
		}
		File file = new File(path);
		byte[] buffer = null;
		FileOutputStream outputStream = null;
		try {
			outputStream = new FileOutputStream(file);
			buffer = new byte[8192];
			while (true) {
				int read = inputStream.read(buffer, 0, 8192);
				if (read == -1) {
					outputStream.flush();
					break;
				}
				outputStream.write(buffer, 0, read);
			}
			return file;
		} catch (Throwable throwable) {
			SLog.e(throwable.getMessage());
			return result;
		} finally {
			if (outputStream != null)
				try {
					outputStream.close();
				} catch (IOException closeException) {
					SLog.e(closeException.getMessage());
				}
		}
	}

	public static String inputStream2String(InputStream inputStream) throws IOException {
		return inputStream2String(inputStream, "UTF-8");
	}

	/**
	 * Collects all the bytes before decoding, so a multi-byte character split across two reads
	 * still decodes correctly. The stream is left open.
	 */
	public static String inputStream2String(InputStream inputStream, String charsetName)
			throws IOException {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		byte[] data = new byte[4096];
		while (true) {
			int read = inputStream.read(data, 0, data.length);
			if (read == -1) {
				data = outputStream.toByteArray();
				return new String(data, charsetName);
			}
			outputStream.write(data, 0, read);
		}
	}

	/**
	 * Decodes with the platform default charset and joins lines without separators.
	 */
	public static String inputStream2StringUtf(InputStream inputStream) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				inputStream));
		StringBuffer buffer = new StringBuffer();
		try {
			while (true) {
				String line = reader.readLine();
				if (line == null)
					return buffer.toString();
				buffer.append(line);
			}
		} catch (IOException ioException) {
		}
		// a read failure yields null instead of partial text
		return null;
	}

	/**
	 * True only when the package is installed with a versionCode of at least minVersionCode. A
	 * missing package throws inside getPackageInfo, which is logged and gives false.
	 */
	public static boolean isAppInstalled(Context context, String packageName, int minVersionCode) {
		boolean installed = false;
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
					packageName, 0);
			SLog.v("Utils", "packageName: " + packageInfo.packageName + ", versionCode: "
					+ packageInfo.versionCode);
			if (packageInfo.versionCode >= minVersionCode)
				installed = true;
			return installed;
		} catch (Exception exception) {
			SLog.v("Utils", "" + exception);
		}
		return false;
	}

	public static boolean isEmpty(Collection<?> collection) {
		return (collection == null) || (collection.size() == 0);
	}

	public static boolean isEmpty(Map<?, ?> map) {
		return (map == null) || (map.size() == 0);
	}

	public static boolean isEmpty(Object[] array) {
		return (array == null) || (array.length == 0);
	}

	public static final boolean isHttpUrl(String url) {
		if ((url == null)
				|| ((!url.startsWith("http://")) && (!url.startsWith("https://"))))
			return false;
		return true;
	}

	/**
	 * An empty URL counts as intercepted, and with no configured patterns nothing is intercepted.
	 * Otherwise the first pattern that matches the whole URL decides: a match gives true in
	 * blacklist mode and false in whitelist mode. When no pattern matches, the result is the
	 * opposite, so in whitelist mode an unmatched URL is intercepted.
	 */
	public static final boolean isIntercepted(String url) {
		if (TextUtils.isEmpty(url)) {
			return true;
		}
		List patterns = CookieConfig.getInstance().getUrlPatterns();
		boolean whiteList = CookieConfig.getInstance().isWhiteList();
		if ((patterns == null) || (patterns.size() == 0)) {
			return false;
		}

		Iterator iterator = patterns.iterator();
		if (iterator != null) {
			while (iterator.hasNext()) {
				String pattern = (String) iterator.next();
				if (!TextUtils.isEmpty(pattern))
					try {
						// String.matches needs the whole URL to match, not just a part of it, and
						// compiles the pattern again on each call.
						boolean matched = url.matches(pattern);
						if (matched)
							return !whiteList;
					} catch (PatternSyntaxException patternSyntaxException) {
						// drop patterns that cannot be compiled
						iterator.remove();
					}
			}
			return whiteList;
		}
		return false;
	}

	/**
	 * The empty string is rejected first because "[0-9]*" would match it. Only ASCII digits pass,
	 * so signs and decimal points give false.
	 */
	public static boolean isNumeric(String text) {
		if ((text == null) || ("".equals(text)))
			return false;
		return Pattern.compile("[0-9]*").matcher(text).matches();
	}

	/**
	 * Puts both times into 86,400,000 ms buckets counted from the epoch, which are UTC days, not
	 * local ones. For example, 86,399,999 and 86,400,000 are 1 ms apart but fall on different
	 * days.
	 */
	public static boolean isSameDay(long time1, long time2) {
		return (Math.abs(time1 - time2) < 86400000L)
				&& (time1 / 86400000L == time2 / 86400000L);
	}

	public static boolean isUrlPathEndwith(String url, String suffix) {
		boolean result = false;
		if ((TextUtils.isEmpty(url)) || (TextUtils.isEmpty(suffix))) {
			return result;
		}

		try {
			String path = new URL(url).getPath();
			if ((path != null)
					&& (path.toUpperCase().endsWith(suffix.toUpperCase()))) {
				result = true;
			}

		} catch (MalformedURLException malformedUrlException) {
		}
		return result;
	}

	/**
	 * Returns the text from the last dot onward, including the dot, e.g. ".jpg" for "a.b.jpg". A
	 * name without a dot makes substring(-1) throw.
	 */
	public static String parseImageExtension(String fileName) {
		return fileName.substring(fileName.lastIndexOf("."));
	}

	/**
	 * commit writes synchronously. The call does nothing without CONTEXT.
	 */
	public static final void putPreference(String key, long value) {
		if (CONTEXT != null)
			CONTEXT.getSharedPreferences("tads.utility.Utils", Context.MODE_PRIVATE).edit().putLong(key, value)
					.commit();
	}

	public static final void putPreference(String key, String value) {
		if (CONTEXT != null)
			CONTEXT.getSharedPreferences("tads.utility.Utils", Context.MODE_PRIVATE).edit()
					.putString(key, value).commit();
	}

	/**
	 * 45 px at density 3.0 gives 15 + 0.5, which truncates to 15.
	 */
	public static int px2dip(int px) {
		return (int) (px / sDensity + 0.5F);
	}

	/**
	 * Uses the platform default charset, drops line breaks and leaves the reader open.
	 */
	public static String readInputStreamAsString(InputStream inputStream) throws IOException {
		InputStreamReader streamReader = new InputStreamReader(inputStream);
		StringBuilder builder = new StringBuilder();
		BufferedReader reader = new BufferedReader(streamReader);
		for (String line = reader.readLine(); line != null; line = reader
				.readLine())
			builder.append(line);
		return builder.toString();
	}

	public static final void shortToast(String message) {
		if ((TextUtils.isEmpty(message)) || (CONTEXT == null))
			return;
		Toast.makeText(CONTEXT, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Any failure to resolve or start the package's launch activity is only logged.
	 */
	public static void startApp(Context context, String packageName) {
		try {
			SLog.v("Utils", "startApp");
			Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(
					packageName);
			context.startActivity(launchIntent);
		} catch (Exception exception) {
			SLog.v("Utils", "" + exception);
		}
	}

	public static InputStream string2InputStream(String text)
			throws UnsupportedEncodingException {
		// ISO-8859-1 gives one byte per char below 256; String.getBytes replaces any other char
		// with '?'.
		return new ByteArrayInputStream(text.getBytes("ISO-8859-1"));
	}

	public static InputStream string2InputStreamUtf(String text)
			throws UnsupportedEncodingException {
		return new ByteArrayInputStream(text.getBytes("utf-8"));
	}

	/**
	 * Writes two lowercase hex digits per byte, each followed by the separator, including after
	 * the last byte: {0x0A, 0xFF} with ":" gives "0a:ff:".
	 */
	public static String toHexString(byte[] bytes, String separator) {
		StringBuilder builder = new StringBuilder();
		for (byte b : bytes) {
			if ((0xFF & b) < 16)
				builder.append("0" + Integer.toHexString(b & 0xFF)).append(separator);
			else
				builder.append(Integer.toHexString(b & 0xFF)).append(separator);
		}
		return builder.toString();
	}

	/**
	 * Hashes the string's platform-default-charset bytes and returns 32 lowercase hex digits, or
	 * the literal "error" if MD5 is unavailable.
	 */
	public static String toMd5(String text) {
		String result;
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.reset();
			messageDigest.update(text.getBytes());
			result = toHexString(messageDigest.digest(), "");
		} catch (NoSuchAlgorithmException noSuchAlgorithmException) {
			SLog.e("Md5 encode failed! " + noSuchAlgorithmException.getMessage());
			result = "error";
		}
		return result;
	}

	/**
	 * Extracts each entry under targetDir and skips any whose resolved path falls outside it, such
	 * as "../x.txt". A file entry goes through getRealFileName, which creates its parent
	 * directories and converts the name to GB2312, and the converted path is checked again. A
	 * directory entry gets the same conversion and a single-level mkdir.
	 */
	public static void unZipFile(String zipPath, File targetDir) throws IOException {
		if (!targetDir.exists())
			targetDir.mkdir();
		ZipFile zipFile = new ZipFile(zipPath);
		try {
			Enumeration entries = zipFile.entries();
			byte[] buffer = new byte[1024];
			while (entries.hasMoreElements()) {
				ZipEntry zipEntry = (ZipEntry) entries.nextElement();
				if (!isInsideDir(targetDir, new File(targetDir, zipEntry.getName())))
					continue;
				if (!zipEntry.isDirectory()) {
					File outFile = getRealFileName(targetDir.getAbsolutePath(),
							zipEntry.getName());
					if (!isInsideDir(targetDir, outFile))
						continue;
					BufferedOutputStream outputStream = new BufferedOutputStream(
							new FileOutputStream(outFile));
					BufferedInputStream inputStream = null;
					try {
						inputStream = new BufferedInputStream(
								zipFile.getInputStream(zipEntry));
						while (true) {
							int read = inputStream.read(buffer, 0, 1024);
							if (read == -1)
								break;
							outputStream.write(buffer, 0, read);
						}
					} finally {
						// The nested finally closes the output even if closing the input throws.
						try {
							if (inputStream != null)
								inputStream.close();
						} finally {
							outputStream.close();
						}
					}
				} else {
					String dirPath = targetDir + File.separator + zipEntry.getName();
					// Here the whole path, targetDir included, is converted, while for file
					// entries only the relative part is.
					String decodedDirPath = new String(dirPath.getBytes("8859_1"), "GB2312");
					File dir = new File(decodedDirPath);
					if (isInsideDir(targetDir, dir))
						dir.mkdir();
				}
			}
		} finally {
			zipFile.close();
		}
	}

	/**
	 * Canonical paths resolve ".." and symlinks. The separator is added before the prefix test so
	 * that a base of /data/out does not accept /data/outside/x.
	 */
	private static boolean isInsideDir(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		String path = file.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return path.equals(base) || path.startsWith(prefix);
	}

	/**
	 * Always prints the message and any stack trace to stderr. When SLog.enableLog is set it also
	 * throws, so the caller crashes while logging is on and carries on when it is off.
	 */
	public static void unignoreableException(String message, Throwable throwable) {
		System.err.println("ACME_AD_UNIGNOREABLE_LOG:" + message);
		if (throwable != null)
			throwable.printStackTrace();
		if (SLog.enableLog)
			throw new RuntimeException("ACME_AD_UNIGNOREABLE_LOG:" + message);
	}

	/**
	 * Keeps skipping until the requested count is reached or the stream ends, and returns fewer
	 * bytes than requested only at end of stream. When the wrapped skip makes no progress, it
	 * reads one byte instead; a 10-byte request against a stream that always skips 0 is served one
	 * read at a time.
	 */
	static class ForceSkipInputStream extends FilterInputStream {
		public ForceSkipInputStream(InputStream inputStream) {
			super(inputStream);
		}

		@Override
		public long skip(long byteCount) throws IOException {
			long skipped = 0L;
			while (skipped < byteCount) {
				long step = this.in.skip(byteCount - skipped);
				if (step == 0L) {
					// underlying stream refused to skip; consume a byte to make progress
					if (read() < 0)
						return skipped;
					step = 1L;
				}
				skipped += step;
			}
			return skipped;
		}
	}
}
