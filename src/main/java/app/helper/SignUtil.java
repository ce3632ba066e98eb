package app.helper;

/**
 * The signature of a request to the mini-game server: the MD5 of the sign string (which already
 * ends with the secret key).
 */
public final class SignUtil {

    private SignUtil() {
    }

    public static String sign(String signStr) {
        return Md5Util.md5(signStr);
    }
}
