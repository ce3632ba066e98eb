package app.request;

/**
 * The part of a request signature that comes from the app's signing certificate. How it is made
 * is not in the sources, so none is added: requests are signed without it (the replacement server
 * checks no signature).
 */
public class SignatureHelper {

    public static String getSuffix(String signature) {
        return "";
    }
}
