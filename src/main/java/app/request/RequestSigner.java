/*
 * Produces request signatures. A static initializer prepares an RSA private key, decoded from
 * Base64 as a PKCS#8 spec, and the HMAC key bytes. sign optionally appends a suffix derived from
 * the app's signing certificate through SignatureHelper, then dispatches on type: 1 for
 * HMAC-SHA256, 2 for RSA. Both methods Base64-encode the raw result with the local codec. Failures
 * print a stack trace instead of propagating.
 */
package app.request;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class RequestSigner {

    /**
     * 私钥
     */
    private static final byte[] encodedKey = Base64.decode("");


    private static PrivateKey privateKey = null;

    /**
     * 签名key
     */
    private static byte[] hmacKey = null;

    static {
        // hmacKey is assigned before generatePrivate, so an RSA key failure still leaves the HMAC
        // key set. If parsing fails, privateKey stays null.
        try {
            PKCS8EncodedKeySpec encodedKeySpec = new PKCS8EncodedKeySpec(encodedKey);
            hmacKey = "".getBytes("UTF-8");
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            privateKey = keyFactory.generatePrivate(encodedKeySpec);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any failure is printed and the preset default is returned, so callers cannot tell a failure
     * from a result by exceptions.
     */
    private static String hmacSha256(String data) {
        String hmacStr = "";
        try {
            Mac sha256HMAC = Mac.getInstance("HmacSHA256");
            Key secretKey = new SecretKeySpec(hmacKey, "HmacSHA256");
            sha256HMAC.init(secretKey);
            hmacStr = Base64.encode(sha256HMAC.doFinal(data.getBytes("UTF-8")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hmacStr;
    }

    /**
     * 生成rsa简单签名
     */
    private static String rsaSign(String unSignData) {
        try {
            Signature sign = Signature.getInstance("");
            // This depends on the static initializer having produced privateKey. Any checked
            // failure is printed and the method returns null.
            sign.initSign(privateKey);
            sign.update(unSignData.toString().getBytes("UTF-8"));
            byte[] signEd = sign.sign();
            return Base64.encode(signEd);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (SignatureException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 生成字符串对应的rsa或hmac签名
     *
     * @param context       上下文
     * @param unSignContent 待签名字符串
     * @param signType      签名类型 1=hmac签名  2=rsa签名
     * @return 签名
     */
    public static String sign(Context context, String unSignContent, int signType) {
        // The suffix is added only when a context is given and the app's certificate string is
        // non-empty, so a null context signs the bare content.
        String suffix = "";
        if (context != null) {
            String sign = getAppSignature(context);
            if (!TextUtils.isEmpty(sign)) {
                suffix = SignatureHelper.getSuffix(sign);
            }
        }

        if (!TextUtils.isEmpty(suffix)) {
            unSignContent += suffix;
        }

        // Type 1 uses HMAC, type 2 uses RSA, and any other type yields an empty string.
        String res = signType == 1 ? RequestSigner.hmacSha256(unSignContent)
                : signType == 2 ? RequestSigner.rsaSign(unSignContent) : "";
        return res;
    }

    public static String getAppSignature(Context context) {
        try {
            final PackageManager packageManager = context.getPackageManager();
            // GET_SIGNATURES fills pinfo.signatures. Only the first certificate's char string is
            // used. An unknown package name returns null.
            PackageInfo pinfo = packageManager.getPackageInfo(
                    context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            if (pinfo != null) {
                android.content.pm.Signature sign = pinfo.signatures[0];
                return sign.toCharsString();
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return null;
    }

}
