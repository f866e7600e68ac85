// Part of a small working replacement of the app's server, for tests and tries on this machine.
package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Files the app loads by URL: uploaded pictures, the APK of an app version, and the
 * pictures of the data (a plain picture drawn for each path, so image loading has bytes).
 * Registered last: it only takes paths no other route has.
 */
final class FileApi {

    private FileApi() {
    }

    static void register(Routes r) {
        r.fallback(FileApi::serve);
    }

    static Reply serve(Req q, Shop s) throws IOException {
        if (!"GET".equals(q.method) && !"HEAD".equals(q.method)) {
            return null;
        }
        byte[] up = s.uploads.get(q.path);
        if (up != null) {
            return Reply.bytes(type(q.path), up);
        }
        for (JsonElement e : Shop.arr(s.data, "app_versions")) {
            JsonObject v = e.getAsJsonObject();
            String url = Shop.url(Shop.str(v, "app_url"));
            if (url.endsWith(q.path) && q.path.endsWith(".apk")) {
                return Reply.bytes("application/vnd.android.package-archive", apk(v));
            }
        }
        String lower = q.path.toLowerCase();
        if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".gif")) {
            return Reply.bytes("image/png", picture(q.path));
        }
        return null;
    }

    private static String type(String path) {
        String p = path.toLowerCase();
        return p.endsWith(".png") ? "image/png" : p.endsWith(".gif") ? "image/gif" : "image/jpeg";
    }

    /** An APK-like file: a zip holding a manifest text and the version's details. */
    static byte[] apk(JsonObject v) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(("<manifest package=\"com.h2y.android.shop.activity\" android:versionCode=\""
                    + Shop.integer(v, "version_code") + "\" android:versionName=\"" + Shop.str(v, "version") + "\"/>\n")
                    .getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry("META-INF/version.txt"));
            zip.write((Shop.str(v, "version") + "\n" + Shop.str(v, "upgrade_content") + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    /** A 120x120 PNG in a colour taken from the path. */
    static byte[] picture(String path) throws IOException {
        System.setProperty("java.awt.headless", "true");
        BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        int h = path.hashCode();
        g.setColor(new Color(0x80 | (h & 0x7f), 0x80 | ((h >> 8) & 0x7f), 0x80 | ((h >> 16) & 0x7f)));
        g.fillRect(0, 0, 120, 120);
        g.setColor(Color.WHITE);
        g.fillRect(30, 30, 60, 60);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
