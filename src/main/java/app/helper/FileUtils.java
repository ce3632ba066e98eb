/*
 * Deletes files and directory trees, children first, so each directory is empty when its own
 * delete runs.
 */
package app.helper;

import com.tormedex.lib.utils.ALog;

import java.io.File;

public class FileUtils {

    public static void deleteRecursively(File... files) {
        try {
            for (int i = 0; i < files.length; i++) {
                if (!files[i].exists()) {
                    continue;
                }
                File[] files1 = files[i].listFiles();
                // listFiles returns null for a plain file, so a file passed directly is skipped
                // and only directories are removed.
                if (files1 == null) {
                    continue;
                }
                for (File childFile : files1) {
                    if (childFile.isDirectory()) {
                        deleteRecursively(childFile);
                    } else {
                        if (childFile.delete()) {
                            ALog.debug("file delete success!" + childFile);
                        }
                    }
                }
                if (files[i].delete()) {
                    ALog.debug("file delete success!" + files[i]);
                }
            }
        } catch (Exception e) {
            // One catch covers the whole loop, so an exception stops the remaining arguments.
            ALog.printStackTrace(e);
        }
    }
}
