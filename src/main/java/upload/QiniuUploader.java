package upload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import app.net2.ServerConfig;

/**
 * Stores pictures the user picked (feedback photos) and hands back the key each is stored under.
 * The cloud storage service the app once used can't be had; this small replacement scales each
 * picture down to fit the given size, sends it as JPEG to the app's server (command
 * "uploadImage": key, data in Base64) and reports on the main thread.
 */
public class QiniuUploader {

    /**
     * A picture could not be read or the server did not take it.
     */
    public static final int ERROR_UPLOAD = 100001;

    private static final QiniuUploader instance = new QiniuUploader();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private QiniuUploader() {
    }

    public static QiniuUploader getInstance() {
        return instance;
    }

    /**
     * @param paths  local picture files
     * @param width  largest width to send
     * @param height largest height to send
     * @param type   what the pictures are for (1 feedback); part of the key
     * @param userId the user's id; part of the key
     */
    public void uploadImages(final List<String> paths, final int width, final int height, final int type, final String userId,
                             final UploadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> keys = new ArrayList<>();
                try {
                    long time = System.currentTimeMillis();
                    for (int i = 0; i < paths.size(); i++) {
                        String key = "t" + type + "_" + userId + "_" + time + "_" + i + ".jpg";
                        upload(key, scaled(paths.get(i), width, height));
                        keys.add(key);
                    }
                } catch (Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.uploadFaild(ERROR_UPLOAD);
                        }
                    });
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.uploadSuccess(paths, keys);
                    }
                });
            }
        }, "image-upload").start();
    }

    private static byte[] scaled(String path, int width, int height) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new Exception("not a picture: " + path);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        bitmap.recycle();
        return out.toByteArray();
    }

    private static void upload(String key, byte[] jpeg) throws Exception {
        JSONObject body = new JSONObject();
        body.put("key", key);
        body.put("data", Base64.encodeToString(jpeg, Base64.NO_WRAP));
        HttpURLConnection connection = (HttpURLConnection) new URL(ServerConfig.getBaseUrl() + "/glory/free/uploadImage").openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                throw new Exception("upload failed: HTTP " + status);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) != -1) {
                reply.write(chunk, 0, n);
            }
            in.close();
            if (new JSONObject(reply.toString("UTF-8")).optInt("retCode", -1) != 0) {
                throw new Exception("upload refused");
            }
        } finally {
            connection.disconnect();
        }
    }
}
