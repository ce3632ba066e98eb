package app.helper;

import java.lang.reflect.Method;

/**
 * The EMUI version of the system, 0 where the system is no EMUI.
 */
public final class EmuiUtils {

    private EmuiUtils() {
    }

    public static int getEmuiVersion() {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("getInt", String.class, int.class);
            return (Integer) get.invoke(null, "ro.build.hw_emui_api_level", 0);
        } catch (Exception e) {
            return 0;
        }
    }
}
