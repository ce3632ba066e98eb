package app.helper;

import android.content.Context;

import com.tormedex.lib.utils.ALog;
import com.tormedex.lib.utils.PrefsHelper;

import java.io.File;

/**
 * Files under the app's root folder.
 */
public final class FileSizeUtil {

    private static final FileSizeUtil INSTANCE = new FileSizeUtil();

    private FileSizeUtil() {
    }

    public static FileSizeUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Creates the empty file at the path relative to the app's root folder, with its folders.
     */
    public boolean createFile(Context context, String relativePath) {
        File file = new File(PrefsHelper.getInstance().getRootPath(), relativePath);
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            return file.exists() || file.createNewFile();
        } catch (Exception e) {
            ALog.printThrowable(e);
            return false;
        }
    }

    /**
     * Copies the source file to the target path (target first), making the target's folders;
     * false on any failure.
     */
    public static boolean copyFile(String targetPath, String sourcePath) {
        File target = new File(targetPath);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (java.io.InputStream in = new java.io.FileInputStream(sourcePath);
             java.io.OutputStream out = new java.io.FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            ALog.printThrowable(e);
            return false;
        }
    }

    /**
     * The picture in the file, or null when it is missing or unreadable.
     */
    public static android.graphics.Bitmap loadBitmap(String path) {
        try {
            return android.graphics.BitmapFactory.decodeFile(path);
        } catch (Throwable e) {
            ALog.printThrowable(e);
            return null;
        }
    }

    /**
     * Keeps a blurred copy of the picture (a capture of the screen) as the shelf's background
     * file, .ishugui/shelfTemp.jpg under the app's root, where the share pages read it; radius is
     * how strongly it is blurred (1-100). False when it could not be written.
     */
    public static boolean blur(android.graphics.Bitmap bitmap, int radius) {
        if (bitmap == null) {
            return false;
        }
        int factor = Math.max(2, Math.min(25, radius / 4 + 2));
        int width = Math.max(1, bitmap.getWidth() / factor);
        int height = Math.max(1, bitmap.getHeight() / factor);
        android.graphics.Bitmap small = android.graphics.Bitmap.createScaledBitmap(bitmap, width, height, true);
        android.graphics.Bitmap blurred = android.graphics.Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
        java.io.File dir = new java.io.File(com.tormedex.lib.utils.PrefsHelper.getInstance().getRootPath(), ".ishugui");
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        return ColorUtil.saveBitmap(blurred, new java.io.File(dir, "shelfTemp.jpg").getPath());
    }

    /**
     * The UTF-8 text of an asset file.
     */
    public static String readAssetText(android.content.res.AssetManager assets, String name) throws java.io.IOException {
        try (java.io.InputStream in = assets.open(name)) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
