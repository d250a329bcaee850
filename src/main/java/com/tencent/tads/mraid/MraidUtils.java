/*
 * Static helpers for the MRAID code. They load assets as bitmaps or text, convert between dp and
 * pixels, download a URL, create a file in the public Pictures directory and copy a stream into
 * it, and parse base URLs, image extensions and calendar dates. Only getMraidBridgeJavascript
 * keeps state: it caches the first asset text it reads successfully.
 */
package com.tencent.tads.mraid;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import com.tencent.tads.utility.SLog;
import com.tencent.tads.utility.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class MraidUtils {

    /**
     * path names an asset packaged with the app, not a file on disk. A failed open is logged and
     * returns null, as does a stream BitmapFactory cannot decode.
     */
    public static Bitmap bitmapFromFile(String path) {

        Bitmap bitmap = null;
        InputStream input = null;

        try {
            input = Utils.CONTEXT.getAssets().open(path);
            bitmap = BitmapFactory.decodeStream(input);
        } catch (IOException e) {
            SLog.e(e.getMessage());
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ignored) {
                }
            }
        }

        return bitmap;
    }

    public static int dpToPixel(int dp, float density) {
        // Truncates toward zero: at density 1.5, 10 dp gives 15 px, while 3 dp gives 4.5, returned
        // as 4.
        return (int)((float)dp * density);
    }

    public static InputStream fetchUrl(String url) {

        try {
            HttpClient client = new DefaultHttpClient();
            HttpGet get = new HttpGet(url);
            HttpResponse response = client.execute(get);
            StatusLine statusLine = response.getStatusLine();

            // Only a 200 response returns its body stream, which the caller must close; any other
            // status or any exception returns null.
            if (statusLine.getStatusCode() == 200) {
                HttpEntity entity = response.getEntity();
                return entity.getContent();
            }
        } catch (Exception ignored) {
        }

        return null;
    }

    public static File generateImageFilePath(String url) {

        // The name is picture- followed by the current time in milliseconds and the URL's
        // extension, such as .png. Two calls in the same millisecond with the same extension get
        // the same file.
        long now = System.currentTimeMillis();
        File appPicturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        appPicturesDir.mkdirs();
        return new File(appPicturesDir, "picture-" + now + parseImageExtension(url));
    }

    public static float getDensity() {
        return Utils.sDensity;
    }

    public static String getMraidBridgeJavascript(String assetName) {

        // After a successful read, later calls return the cached text and ignore assetName. A
        // failed read leaves the cache null, so the next call tries again.
        if (null != MraidUtils.mraidBridgeJavascript) {
            return mraidBridgeJavascript;
        }

        InputStream input = null;
        BufferedReader br = null;
        try {
            input = Utils.CONTEXT.getAssets().open(assetName);
            br = new BufferedReader(new InputStreamReader(input, "UTF-8"), 16384);
            StringBuilder sb = new StringBuilder();
            char[] temp = new char[4096];

            int read;
            while ((read = br.read(temp)) != -1) {
                sb.append(temp, 0, read);
            }

            String string = sb.toString();
            MraidUtils.mraidBridgeJavascript = string;
        } catch (Exception ignored) {
        } finally {
            try {
                // Closing the reader also closes the asset stream beneath it, so only one of the
                // two is closed.
                if (br != null) {
                    br.close();
                } else if (input != null) {
                    input.close();
                }
            } catch (IOException ignored) {
            }
        }

        return MraidUtils.mraidBridgeJavascript;
    }

    public static String parseBaseUrl(String url) {
        String baseUrl = url;

        try {
            URL parsedUrl = new URL(url);
            String lastSegment = parsedUrl.getPath();
            // Only a URL with a non-empty path is trimmed, keeping everything up to and including
            // the last slash in the whole string. For a path of /a/b.html the result ends at /a/.
            // A URL with no path comes back unchanged, and a malformed one gives null.
            if (!lastSegment.equalsIgnoreCase("")) {
                int i = url.lastIndexOf("/");
                if (i > -1) {
                    baseUrl = url.substring(0, i + 1);
                } else {
                    baseUrl = null;
                }
            }
        } catch (Exception e) {
            baseUrl = null;
        }

        return baseUrl;
    }

    public static Long parseDateString(String dateString) throws ParseException {
        // The text needs a T between date and time, minutes but no seconds, and a numeric zone
        // offset such as +0800; otherwise parse throws ParseException.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mmZ", Locale.getDefault());
        Date date = df.parse(dateString);
        return date.getTime();
    }

    public static String parseImageExtension(String url) {
        String path = Uri.parse(url).getPath();
        if (path == null) {
            return "";
        }
        int dot = path.lastIndexOf(".");
        // A dot before the last slash belongs to a directory name, so the path /v1.2/cat gives an
        // empty string while /img/cat.jpg gives .jpg. The query string is not part of the path.
        if (dot < 0 || dot < path.lastIndexOf("/")) {
            return "";
        }
        return path.substring(dot);
    }

    public static int pixelToDp(int pixel, float density) {
        // Truncates toward zero: 5 px at density 2 gives 2 dp.
        return (int)((float)pixel / density);
    }

    public static String writeToDisk(InputStream inputStream, File file) throws IOException {
        byte[] buff = new byte[1024];
        int bytesRead;

        // Checked before the output file is opened, so a null stream leaves no empty file behind.
        if (inputStream == null) throw new IOException("NULL input stream in writeToDisk");

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // Copies until read returns -1. The nested finally closes the output file even if
            // closing the input throws, on success and failure alike.
            while ((bytesRead = inputStream.read(buff)) > 0) {
                fos.write(buff, 0, bytesRead);
            }
        } finally {
            try {
                inputStream.close();
            } finally {
                if (fos != null) {
                    fos.close();
                }
            }
        }
        return file.getAbsolutePath();
    }

    private static String mraidBridgeJavascript = null;
}
