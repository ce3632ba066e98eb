/*
 * Builds a text block with the package name, version name and code, server base URL and user, one
 * item per line, and shows it in a dialog whose only button closes it.
 */
package helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;

import app.helper.UserInfoManager;
import app.net2.ServerConfig;

/**
 * The test screen's "INFO": the app's package, version, server and signed-in user in a dialog.
 */
public class AppInfo {

    public void show(Context context) {
        StringBuilder text = new StringBuilder();
        text.append("包名：").append(context.getPackageName()).append('\n');
        // If the package lookup throws, the version line shows "-" and the dialog still opens.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            text.append("版本：").append(info.versionName).append(" (").append(info.versionCode).append(")\n");
        } catch (Exception e) {
            text.append("版本：-\n");
        }
        text.append("服务器：").append(ServerConfig.getBaseUrl()).append('\n');
        UserInfoManager user = UserInfoManager.getInstance(context);
        // The user id appears only when signed in; otherwise a not-signed-in label takes its
        // place.
        text.append("用户：").append(user.isLogin() ? user.getUserId() : "未登录");
        new AlertDialog.Builder(context).setTitle("INFO").setMessage(text).setPositiveButton("确定", null).show();
    }
}
