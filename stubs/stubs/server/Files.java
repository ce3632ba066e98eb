package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The replacement server's download and report routes:
 * <ul>
 * <li>GET /apk/&lt;name&gt;.apk: a made-up APK (a zip of 2 MB, the same bytes for the same name)
 * with Content-Length, Accept-Ranges, a stable ETag, 206 and Content-Range for a Range request,
 * and Content-Disposition naming the file; /apk/broken_&lt;name&gt;.apk answers 500 and
 * /apk/slow_&lt;name&gt;.apk comes at about 320 KB/s a connection (time to pause it);</li>
 * <li>POST /e/sdk: an error report of the sky/task SDK, kept in {@link #errorReports};</li>
 * <li>GET /track/...: an ad tracker, answered 204.</li>
 * </ul>
 */
public class Files {

    static final int APK_SIZE = 2 * 1024 * 1024;

    /** The ad trackers called (path and query), oldest first. */
    public final List<String> trackers = new CopyOnWriteArrayList<>();

    /** The bodies of the error reports received, oldest first. */
    public final List<String> errorReports = new CopyOnWriteArrayList<>();

    /**
     * Answers the request if it is one of these routes; false leaves it to the other handlers.
     */
    boolean serve(HttpExchange exchange, String path) throws IOException {
        if (path.startsWith("/apk/") && path.endsWith(".apk")) {
            String name = path.substring("/apk/".length());
            if (name.startsWith("broken_")) {
                ReplacementServer.log("GET " + path + " -> 500");
                exchange.sendResponseHeaders(500, -1);
                return true;
            }
            sendFile(exchange, name, apk(name));
            return true;
        }
        if ("/e/sdk".equals(path) && "POST".equals(exchange.getRequestMethod())) {
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            errorReports.add(body);
            ReplacementServer.log("error report: " + body);
            byte[] reply = "{}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
            return true;
        }
        if (path.startsWith("/track/")) {
            ReplacementServer.log("tracker " + exchange.getRequestURI());
            trackers.add(String.valueOf(exchange.getRequestURI()));
            exchange.sendResponseHeaders(204, -1);
            return true;
        }
        return false;
    }

    /**
     * A zip holding one entry of bytes seeded by the name, stored (not deflated) so the file is
     * exactly as large as its content.
     */
    static byte[] apk(String name) throws IOException {
        byte[] content = new byte[APK_SIZE - 256];
        new Random(name.hashCode()).nextBytes(content);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(APK_SIZE);
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            ZipEntry entry = new ZipEntry("assets/data.bin");
            entry.setMethod(ZipEntry.STORED);
            entry.setSize(content.length);
            java.util.zip.CRC32 crc = new java.util.zip.CRC32();
            crc.update(content);
            entry.setCrc(crc.getValue());
            zip.putNextEntry(entry);
            zip.write(content);
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    /**
     * The whole file (200), or the part a "Range: bytes=a-b" asks for (206 with Content-Range;
     * 416 past the end).
     */
    private static void sendFile(HttpExchange exchange, String name, byte[] file) throws IOException {
        int start = 0;
        int end = file.length - 1;
        int status = 200;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=") && !range.contains(",")) {
            String[] ends = range.substring("bytes=".length()).trim().split("-", -1);
            if (ends[0].isEmpty()) {
                start = Math.max(0, file.length - Integer.parseInt(ends[1].trim()));
            } else {
                start = Integer.parseInt(ends[0].trim());
                if (!ends[1].isEmpty()) {
                    end = Math.min(end, Integer.parseInt(ends[1].trim()));
                }
            }
            if (start > end) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + file.length);
                exchange.sendResponseHeaders(416, -1);
                return;
            }
            status = 206;
            exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + file.length);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        exchange.getResponseHeaders().set("ETag", "\"apk-" + Integer.toHexString(name.hashCode()) + "\"");
        exchange.getResponseHeaders().set("Content-Disposition", "attachment; filename=" + name);
        int length = end - start + 1;
        ReplacementServer.log("GET /apk/" + name + (status == 206 ? " bytes " + start + "-" + end : "") + " -> " + status);
        if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(length));
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        exchange.sendResponseHeaders(status, length);
        boolean slow = name.startsWith("slow_");
        try (OutputStream out = exchange.getResponseBody()) {
            for (int at = start; at <= end; at += 16 * 1024) {
                out.write(file, at, Math.min(16 * 1024, end + 1 - at));
                if (slow) {
                    out.flush();
                    Thread.sleep(50);
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (IOException e) {
            // The client paused or went away mid-file.
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) != -1) {
            out.write(chunk, 0, n);
        }
        return out.toByteArray();
    }
}
