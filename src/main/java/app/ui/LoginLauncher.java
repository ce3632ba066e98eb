/*
 * Creates launchers only through newInstance; launchLogin takes an activity and a
 * LoginManager.LoginListener to notify.
 */
package app.ui;

import android.app.Activity;

public class LoginLauncher {


    private LoginLauncher() {
    }

    public static LoginLauncher newInstance() {
        return new LoginLauncher();
    }


    public void launchLogin(Activity activity, final LoginManager.LoginListener listener) {

    }

}
