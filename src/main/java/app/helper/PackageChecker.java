/*
 * Reports whether a package is on the device by asking the package manager for its application
 * info and treating a not-found error as absent.
 */
package app.helper;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageChecker {

    public static boolean isPackageInstalled(Context context, String packageName){
        boolean installed = false;
        // Null or empty names return false without any query.
        if(packageName != null && !"".equals(packageName)){
            try {
                PackageManager manager = context.getPackageManager();
                // This flag also lets info be found for packages removed with their data kept, so
                // such packages count as installed.
                manager.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                installed = true;
            } catch (PackageManager.NameNotFoundException e) {
                installed = false;
            }
        }
        return  installed;
    }
}
