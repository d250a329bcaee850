// Stand-in for the program's server (see Backend): her settings, the version check and the night
// skin, from data/settings.json. What the signed-in user sends of her settings is kept for her for
// the run (kept, by user id) and given back to her alone: the user settings that 设置 and 通用 post
// (/user_set, answered with the app's switches of the data under data, the form the start reads)
// and the switch that 消息通知 posts (/notify_setting, switch 1 as switch_config; the data's until
// she has sent one). The version check (/version) answers the version of the data when it is newer
// than the one the program sends (v), and an empty body (no update) when it is not.
// The night skin (/night_mode_shift, /skin/NAME) is a resource package that the skin engine loads
// beside the app's (SkinManager.setSkin: AssetManager.addAssetPath, resources looked up by type and
// name in the package it names): the project's own colours (src/main/res/values/colors_*.xml) and its
// colour lists and drawables made of colours alone (res/color, res/drawable, the XML ones that name
// no other drawable), each colour turned to its night one (its lightness turned over, so that dark
// words on light ground become light words on dark ground), built by aapt once for the run.
package com.velmefen.yunqi.server;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

class SettingRoutes implements Backend.Routes {

    /** The project's resources, read from the project's root as the data is. */
    private static final File RES = new File(System.getProperty("server.res", "src/main/res"));
    private static final String FRAMEWORK_RES = System.getProperty("framework.res",
            "/usr/share/android-framework-res/framework-res.apk");
    /** A literal colour in a resource file: #RGB, #ARGB, #RRGGBB or #AARRGGBB. */
    private static final Pattern COLOUR = Pattern.compile("#([0-9A-Fa-f]{8}|[0-9A-Fa-f]{6}|[0-9A-Fa-f]{3,4})\\b");
    /** A reference to another resource (@type/name); colours and the platform's may stay. */
    private static final Pattern REFERENCE = Pattern.compile("@(?!color/|android:|\\+id/)[a-z]+/");

    /** The night skin's package by its package name, built once for the run. */
    private static final Map<String, byte[]> SKINS = new HashMap<String, byte[]>();

    @Override
    public void register(Backend backend) {
        backend.route("GET", "/user_set", request -> userSet(backend, request, false));
        backend.route("POST", "/user_set", request -> userSet(backend, request, true));
        backend.route("GET", "/notify_setting", request -> notifySetting(backend, request, false));
        backend.route("POST", "/notify_setting", request -> notifySetting(backend, request, true));
        backend.route("GET", "/version", request -> version(backend, request));
        backend.route("GET", "/night_mode_shift", request -> nightSkin(backend));
        backend.route("GET", "/skin/{name}", request -> request.param("name").equals(skinData(backend).getString("file"))
                ? Reply.bytes(skin(skinData(backend).getString("package_name")), "application/vnd.android.package-archive")
                : Reply.status(404, "{}"));
    }

    private static JSONObject data(Backend backend) {
        return backend.data("settings");
    }

    /** What the user has sent of her settings: {user_set: {...}, notify: {switch id: value}}. */
    private static JSONObject kept(Backend backend, JSONObject user) {
        JSONObject kept = data(backend).getJSONObject("kept");
        synchronized (kept) {
            String id = String.valueOf(user.getIntValue("id"));
            if (!kept.containsKey(id)) {
                JSONObject mine = new JSONObject();
                mine.put("user_set", new JSONObject());
                mine.put("notify", new JSONObject());
                kept.put(id, mine);
            }
            return kept.getJSONObject(id);
        }
    }

    /**
     * Her user settings, a POST's JSON body kept over what she sent before, with the app's switches
     * of the data (data: [{type, status}]); without her token only the switches.
     */
    private static Reply userSet(Backend backend, Request request, boolean post) {
        JSONObject user = AccountRoutes.user(backend, request);
        if (post && user == null) {
            return Reply.error(401, 401, "请先登录");
        }
        JSONObject answer = new JSONObject();
        if (user != null) {
            JSONObject settings = kept(backend, user).getJSONObject("user_set");
            if (post) {
                settings.putAll(request.<JSONObject>json());
            }
            answer.putAll(settings);
        }
        answer.put("data", data(backend).getJSONArray("user_set"));
        return Reply.json(answer);
    }

    /** Her notification switch (switch_id 1, value 0 or 1), as {data: {switch_config}}. */
    private static Reply notifySetting(Backend backend, Request request, boolean post) {
        JSONObject user = AccountRoutes.user(backend, request);
        if (user == null) {
            return Reply.error(401, 401, "请先登录");
        }
        JSONObject switches = kept(backend, user).getJSONObject("notify");
        if (post) {
            switches.put(request.param("switch_id"), request.intParam("value", 0));
        }
        JSONObject config = new JSONObject();
        config.put("switch_config", switches.containsKey("1") ? switches.getIntValue("1")
                : data(backend).getIntValue("notify_switch_config"));
        JSONObject answer = new JSONObject();
        answer.put("data", config);
        return Reply.json(answer);
    }

    /** The data's version (VersionUpdate) when it is newer than the program's (v); else no body. */
    private static Reply version(Backend backend, Request request) {
        JSONObject latest = data(backend).getJSONObject("version");
        if (compare(latest.getString("version"), request.param("v")) <= 0) {
            return Reply.status(200, "");
        }
        return Reply.json(latest);
    }

    /** Compares dotted versions part by part as numbers; a missing version is the oldest. */
    private static int compare(String a, String b) {
        if (b == null || b.isEmpty()) {
            return 1;
        }
        String[] as = a.split("\\.");
        String[] bs = b.split("\\.");
        for (int i = 0; i < Math.max(as.length, bs.length); i++) {
            int x = i < as.length ? number(as[i]) : 0;
            int y = i < bs.length ? number(bs[i]) : 0;
            if (x != y) {
                return Integer.compare(x, y);
            }
        }
        return 0;
    }

    private static int number(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JSONObject skinData(Backend backend) {
        return data(backend).getJSONObject("night_skin");
    }

    /** The night skin (NightModeShiftModel) in the v2 envelope: where it is, its size and MD5, its package. */
    private static Reply nightSkin(Backend backend) throws Exception {
        JSONObject skin = skinData(backend);
        byte[] bytes = skin(skin.getString("package_name"));
        JSONObject model = new JSONObject();
        model.put("skin_id", skin.getString("skin_id"));
        model.put("skin_version", skin.getIntValue("skin_version"));
        model.put("package_name", skin.getString("package_name"));
        model.put("download_url", "{base}/skin/" + skin.getString("file"));
        model.put("skin_size", bytes.length);
        model.put("md5_file", md5(bytes));
        return Reply.v2(model);
    }

    private static String md5(byte[] bytes) throws NoSuchAlgorithmException {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** The night skin package named packageName, built with aapt the first time it is asked for. */
    private static byte[] skin(String packageName) throws IOException, InterruptedException {
        synchronized (SKINS) {
            byte[] built = SKINS.get(packageName);
            if (built == null) {
                built = buildSkin(packageName);
                SKINS.put(packageName, built);
            }
            return built;
        }
    }

    private static byte[] buildSkin(String packageName) throws IOException, InterruptedException {
        Path dir = Files.createTempDirectory("night-skin");
        try {
            Path res = dir.resolve("res");
            Files.createDirectories(res.resolve("values"));
            StringBuilder colours = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
            File[] values = new File(RES, "values").listFiles((folder, name) -> name.startsWith("colors") && name.endsWith(".xml"));
            for (File file : values == null ? new File[0] : values) {
                Matcher colour = Pattern.compile("<color name=\"([^\"]+)\">\\s*([^<\\s]+)\\s*</color>").matcher(read(file));
                while (colour.find()) {
                    colours.append("    <color name=\"").append(colour.group(1)).append("\">")
                            .append(night(colour.group(2))).append("</color>\n");
                }
            }
            Files.write(res.resolve("values/colors.xml"), colours.append("</resources>\n").toString().getBytes(StandardCharsets.UTF_8));
            for (String folder : new String[]{"color", "drawable"}) {
                File[] files = new File(RES, folder).listFiles((parent, name) -> name.endsWith(".xml"));
                Files.createDirectories(res.resolve(folder));
                for (File file : files == null ? new File[0] : files) {
                    String text = read(file);
                    if (!REFERENCE.matcher(text).find()) {
                        Files.write(res.resolve(folder).resolve(file.getName()), night(text).getBytes(StandardCharsets.UTF_8));
                    }
                }
            }
            Files.write(dir.resolve("AndroidManifest.xml"), ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                    + "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"" + packageName + "\" />\n")
                    .getBytes(StandardCharsets.UTF_8));
            Path apk = dir.resolve("skin.apk");
            Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", dir.resolve("AndroidManifest.xml").toString(),
                    "-S", res.toString(), "-I", FRAMEWORK_RES, "-F", apk.toString())
                    .redirectErrorStream(true).start();
            String output = new String(aapt.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (aapt.waitFor() != 0) {
                throw new IOException("aapt: " + output);
            }
            return Files.readAllBytes(apk);
        } finally {
            try (Stream<Path> files = Files.walk(dir)) {
                files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            }
        }
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** The text with each literal colour turned to its night colour. */
    private static String night(String text) {
        Matcher colour = COLOUR.matcher(text);
        StringBuffer out = new StringBuffer();
        while (colour.find()) {
            colour.appendReplacement(out, nightColour(colour.group(1)));
        }
        return colour.appendTail(out).toString();
    }

    /**
     * The night colour of a day colour (hex digits without #): the same hue, saturation and alpha, its
     * lightness turned over into 10%-90% (white ground turns near black, dark words light grey).
     */
    private static String nightColour(String hex) {
        if (hex.length() <= 4) {
            StringBuilder wide = new StringBuilder();
            for (char digit : hex.toCharArray()) {
                wide.append(digit).append(digit);
            }
            hex = wide.toString();
        }
        long value = Long.parseLong(hex, 16);
        int alpha = hex.length() == 8 ? (int) (value >>> 24) : 0xff;
        float r = ((value >> 16) & 0xff) / 255f;
        float g = ((value >> 8) & 0xff) / 255f;
        float b = (value & 0xff) / 255f;
        float max = Math.max(r, Math.max(g, b));
        float min = Math.min(r, Math.min(g, b));
        float light = (max + min) / 2;
        float chroma = max - min;
        float saturation = chroma == 0 ? 0 : chroma / (1 - Math.abs(2 * light - 1));
        float hue = chroma == 0 ? 0 : max == r ? ((g - b) / chroma + 6) % 6 : max == g ? (b - r) / chroma + 2 : (r - g) / chroma + 4;
        float night = 0.9f - 0.8f * light;
        float c = (1 - Math.abs(2 * night - 1)) * saturation;
        float x = c * (1 - Math.abs(hue % 2 - 1));
        float m = night - c / 2;
        float[] rgb = hue < 1 ? new float[]{c, x, 0} : hue < 2 ? new float[]{x, c, 0} : hue < 3 ? new float[]{0, c, x}
                : hue < 4 ? new float[]{0, x, c} : hue < 5 ? new float[]{x, 0, c} : new float[]{c, 0, x};
        return String.format(Locale.ROOT, "#%02X%02X%02X%02X", alpha, Math.round((rgb[0] + m) * 255),
                Math.round((rgb[1] + m) * 255), Math.round((rgb[2] + m) * 255));
    }
}
