/*
 * Encrypts src with StringPair and encodes the result, returning an empty string if either step
 * throws.
 */
package app.helper;

public class StringEncoder {


    public static String convertString(String src) {
        String str = "";
        try {
            str = StringPair.encode(StringPair.encrypt(src, "", ""));
        } catch (Exception e) {
        }
        return str;
    }
}
