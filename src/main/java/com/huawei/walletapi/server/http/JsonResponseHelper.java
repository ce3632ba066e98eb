/*
 * Sends one wallet command through WalletRequest and returns the reply text with escaped quotes
 * and the outer quotes removed. requestJson turns an NspException into one of three results: codes
 * 102 and 6 give a JSON error string, any other nonzero code gives an IOException, and code 0
 * gives null. writeUnescaped is a separate helper that decodes backslash escapes while streaming
 * text to a Writer.
 */
package com.huawei.walletapi.server.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonResponseHelper extends ServiceRequest {
    public JsonResponseHelper() {
        super();
        // The system property is set on every construction and stays set for the rest of the
        // process.
        System.setProperty("sun.net.http.allowRestrictedHeaders", "true");
    }

    /**
     * @param url
     *            http url args
     * @param walletUrl
     *            wallet url
     * @param cmdno
     *            cmd no
     * @param parStr
     *            cmd parameters
     * @param context
     *            Context
     * @return http response
     * @throws IOException
     *             io function error
     * @throws JSONException
     *             json function error
     */
    public static String requestJson(String url, String walletUrl,
            String cmdno, String parStr, Context context) throws IOException,
            JSONException {
        Map content = new HashMap();
        String responseBuffer = null;

        if (!TextUtils.isEmpty(parStr)) {
            // All command parameters travel as one "params" entry. An empty parStr leaves the map
            // empty.
            content.put("params", parStr);
        }
        boolean exceptionFlag = false;
        WalletRequest request = new WalletRequest(walletUrl, context);
        // The url given here replaces the request's serverUrl and host before the command is sent.
        request.setServerUrl(url);
        try {
            responseBuffer = request.requestText(cmdno, content);
        } catch (NspException nspException) {
            Log.w("WalletManager", "call failed int methed after");

            // A zero errorCode means the failure carried no NSP code. That case only sets the
            // flag, and the method returns null.
            if (nspException.errorCode != 0) {
                Log.i("WalletManager", "NSPException. and errorCode = "
                        + nspException.errorCode);

                JSONObject json = new JSONObject();
                json.put("returnCode", "-123456789l");
                json.put("nspreturnCode", nspException.errorCode + "");
                json.put("returnDesc", nspException.getMessage() + "");

                // Only codes 102 and 6 return the JSON, with returnCode and returnDesc replaced.
                // For example, code 6 gives returnCode "900200", nspreturnCode "6" and returnDesc
                // "gateway return code6". Every other nonzero code throws an IOException with no
                // message.
                if (nspException.errorCode == 102
                        || nspException.errorCode == 6) {
                    json.put("returnCode", "900200");// change error code
                    json.put("returnDesc",
                            "gateway return code" + nspException.errorCode);
                    return json.toString();
                } else {
                    throw new IOException();
                }
            }
            exceptionFlag = true;
        }

        if (!exceptionFlag) {
            if (responseBuffer == null) {
                throw new IOException();
            }
            // Each backslash-quote becomes a plain quote; for example, {\"a\":1} becomes {"a":1}.
            responseBuffer = responseBuffer.replaceAll("\\\\\"", "\"");
            // The regex matches the literal text \\r\\n, with two backslashes before r and two
            // before n, and replaces it with "<br/>".
            responseBuffer = responseBuffer.replaceAll("\\\\\\\\r\\\\\\\\n",
                    "<br/>");
            // One leading quote and one trailing quote are each dropped, so a reply sent as the
            // quoted string "{...}" becomes {...}.
            if (responseBuffer.indexOf("\"") == 0) {
                responseBuffer = responseBuffer.substring(1);
            }
            // The length check matters for an empty string, where lastIndexOf gives -1 and
            // length() - 1 is also -1, which would make substring fail.
            if (responseBuffer.length() > 0
                    && responseBuffer.lastIndexOf("\"") == responseBuffer
                            .length() - 1) {
                responseBuffer = responseBuffer.substring(0,
                        responseBuffer.length() - 1);
            }
        }
        return responseBuffer;
    }

    /**
     * @param out
     *            writer for out data
     * @param content
     *            data need write
     * @exception IOException
     *                when writing fails
     */
    public static void writeUnescaped(Writer out, String content)
            throws IOException {
        // null content writes nothing.
        if (content == null) {
            return;
        }

        int length = content.length();
        StringBuffer codePoint = new StringBuffer(4);
        boolean isCodingModel = false; // true while reading the four hex
                                       // digits of a unicode escape
        boolean isCoding = false; // the previous character was a backslash

        for (int index = 0; index < length; ++index) {
            char currentChar = content.charAt(index);

            if (isCodingModel) {
                codePoint.append(currentChar);

                if (codePoint.length() == 4) {
                    try {
                        out.write((char) Integer.parseInt(codePoint.toString(),
                                16));
                        isCodingModel = false; // Reset the mode.
                        isCoding = false;
                        codePoint.setLength(0);
                    } catch (NumberFormatException e) {
                        Log.i("WalletManager", "NumberFormatException.");
                        isCodingModel = false; // Reset the mode.
                        isCoding = false;
                        codePoint.setLength(0);
                        continue;
                    }
                }
            } else if (isCoding) { // get next escaping character
                // A 'u' starts a four-digit unicode escape. Any other character completes a
                // two-character escape and is handled by the switch.
                if ('u' == currentChar) {
                    isCoding = false;
                    isCodingModel = true;
                } else {
                    isCoding = false;

                    switch (currentChar) {
                    case '"': // " DOUBLE
                        out.write(34);
                        break;

                    case '\'': // ' SINGLE
                        out.write(39);
                        break;

                    case '\\': // \ BACKSLASH
                        out.write(92);
                        break;

                    case 'b': // b BACKSPACE
                        out.write(8);
                        break;

                    case 'f': // f FORM
                        out.write(12);
                        break;

                    case 'n': // n NEWLINE
                        out.write(10);
                        break;

                    case 'r': // r RETURN
                        out.write(13);
                        break;

                    case 't': // t TAB
                        out.write(9);
                        break;

                    default: // unknown escape: write the character itself
                        out.write(currentChar);

                        break;
                    }
                }
            } else if ('\\' == currentChar) {
                isCoding = true; // check if the next character will be
                                 // Escaping model
            } else {
                out.write(currentChar); // write output.
            }
        }

        if (isCoding) { // the last character is '\'
            out.write('\\');
        }
    }
}
