package z4;

/**
 * The log tag of the push code.
 */
public class AppLogConfig {

    public static final String TAG = "DzPush";
}
