/*
 * Signs a parameter string for requests. sign may append a suffix built from the Context in
 * AppContext2, through ContextValueReader.read and ValueEncoder.encode, then passes the string to
 * an HMAC-SHA256 Mac or to a Signature initialised with an RSA private key, Base64-encoding the
 * raw output with app.util.Base64. Key material is built once in the static initializer; any
 * exception there is only printed, so a field whose assignment was not reached stays null.
 */
package app.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import app.context.AppContext2;

/**
 * 请求签名：对参数串做 HMAC-SHA256 或 RSA 签名，签名前附加由应用 Context 得出的后缀。
 */
public class RequestSigner {
    private static final byte[] keyBytes = Base64.decode("");
    private static PrivateKey privateKey = null;
    private static byte[] hmacKey = null;

    static {
        try {
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
            hmacKey = "".getBytes("UTF-8");
            privateKey = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e2) {
            e2.printStackTrace();
        } catch (InvalidKeySpecException e3) {
            e3.printStackTrace();
        } catch (Exception e4) {
            e4.printStackTrace();
        }
    }

    /**
     * Any failure is printed and the initial empty string is returned, unlike rsaSign, which
     * returns null.
     */
    private static String hmacSha256(String url) {
        String sign = "";
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(hmacKey, "HmacSHA256"));
            sign = Base64.encode(mac.doFinal(url.getBytes("UTF-8")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sign;
    }

    /**
     * Only the four listed checked exceptions become null; runtime exceptions propagate to the
     * caller.
     */
    private static String rsaSign(String url) {
        try {
            Signature sig = Signature.getInstance("");
            sig.initSign(privateKey);
            sig.update(url.toString().getBytes("UTF-8"));
            return Base64.encode(sig.sign());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        } catch (InvalidKeyException e2) {
            e2.printStackTrace();
            return null;
        } catch (SignatureException e3) {
            e3.printStackTrace();
            return null;
        } catch (UnsupportedEncodingException e4) {
            e4.printStackTrace();
            return null;
        }
    }

    /**
     * @param url  待签名参数串
     * @param type 签名类型：1=HMAC-SHA256，2=RSA，其他返回空串
     */
    public static String sign(String url, int type) {
        String suffix = "";
        // The suffix step runs only after setContext has stored a non-null Context; otherwise the
        // string is signed as given.
        if (AppContext2.getContext() != null) {
            String rawSuffix = ContextValueReader.read(AppContext2.getContext());
            if (!TextUtils.isEmpty(rawSuffix)) {
                suffix = ValueEncoder.encode(rawSuffix);
            }
        }
        // An empty encoded suffix is not appended, leaving the signed string unchanged.
        if (!TextUtils.isEmpty(suffix)) {
            url = url + suffix;
        }
        if (type == 1) {
            return hmacSha256(url);
        }
        if (type == 2) {
            return rsaSign(url);
        }
        return "";
    }
}
