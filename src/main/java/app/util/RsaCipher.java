/*
 * Encrypts strings with an RSA public key that is built once in a static initializer and then
 * shared by every call. encrypt hands the UTF-8 bytes of the text to rsaProcess, which sets up an
 * OAEP cipher and passes the bytes to doBlocks. doBlocks cuts the input into chunks small enough
 * for one RSA operation and joins the ciphertext blocks together. The joined result is returned as
 * Base64 text.
 */
package app.util;

import android.text.TextUtils;

import com.tormedex.lib.utils.ALog;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.interfaces.RSAKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA加密
 */

public class RsaCipher {
    /**
     * Holds the Base64-decoded X.509 bytes that the static block builds the key from.
     */
    private static final byte[] publicKeyBytes;
    /**
     * Stays null if key generation fails or the result is not an RSAPublicKey.
     */
    private static RSAPublicKey publicKey;

    static {
        // The Base64 key text is put together from literal pieces and pieces run through
        // Tools.shiftChars.
        StringBuilder builder = new StringBuilder();
        builder.append("").append(Tools.shiftChars(""))
                .append("").append(Tools.shiftChars(""))
                .append("");
        publicKeyBytes = Base64.decode(builder.toString());

        publicKey = null;
        // Failures are only logged, so the class still loads and publicKey stays null.
        try {
            X509EncodedKeySpec spec = new X509EncodedKeySpec(publicKeyBytes);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(spec);
            if (key instanceof RSAPublicKey) {
                publicKey = (RSAPublicKey) key;
            }
        } catch (NoSuchAlgorithmException ns) {
            ALog.printStackTrace(ns);
        } catch (InvalidKeySpecException ise) {
            ALog.printStackTrace(ise);
        }
    }

    /**
     * 用公钥加密
     *
     * @param content 要加密字符串
     * @return 加密后的字符串
     */
    public static String encrypt(String content) {
        // Null or empty input returns "" without touching the cipher; the same key is passed both
        // for encryption and as the source of the modulus length.
        return TextUtils.isEmpty(content) ? "" : rsaProcess(content, publicKey, publicKey, true);
    }

    /**
     * 生成加/解密用的参数
     *
     * @param data       要加/解密的内容
     * @param key        秘钥
     * @param publicKeys 用于取模长的密钥
     * @param encrypt    是否为加密
     * @return 加/解密后的数据内容
     */
    private static <T extends Key, K extends RSAKey> String rsaProcess(String data, T key, K publicKeys, boolean encrypt) {
        try {
            // With encrypt set, the input is UTF-8 text and the output is Base64; otherwise the
            // input is Base64 and the output is decoded UTF-8 text.
            int opmode = encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE;
            byte[] datas = encrypt ? data.getBytes("UTF-8") : Base64.decode(data);
            Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPPadding");
            cipher.init(opmode, key);

            // The chunk size depends on the modulus bit length, so it is taken from the key rather
            // than fixed.
            datas = doBlocks(cipher, opmode, datas, publicKeys.getModulus().bitLength());
            return encrypt ? Base64.encode(datas) : new String(datas, "UTF-8");
        } catch (Exception e) {
            // Any failure, including a null key, is rethrown unchecked with the input data added
            // to the message.
            throw new RuntimeException("" + data + "", e);
        }
    }

    /**
     * 加解密处理；
     * 由于RSA非对称加密算法对加密数据内容有长度要求，
     * 所以要对超长内容进行分段处理，最终合并处理结果
     *
     * @param cipher      cipher
     * @param opmode      opmode
     * @param datas       datas
     * @param keySizeBits keySizeBits
     * @return 加/解密处理后的数据内容
     */
    private static byte[] doBlocks(Cipher cipher, int opmode, byte[] datas, int keySizeBits) {
        // OAEP with a 20-byte hash uses 2*20+2 = 42 bytes of each block for padding. With a
        // 2048-bit key, encryption takes 256-42 = 214 bytes per chunk and decryption takes whole
        // 256-byte blocks.
        int limit = opmode == Cipher.DECRYPT_MODE ? keySizeBits / 8 : keySizeBits / 8 - 42;
        ByteArrayOutputStream out = null;
        try {
            out = new ByteArrayOutputStream();
            int offSet = 0;
            int i = 0;
            byte[] buff;
            // For a 500-byte input, the chunks are 214, 214 and 72 bytes, each giving a 256-byte
            // block, so the output is 768 bytes.
            while (datas.length > offSet) {
                if (datas.length - offSet > limit) {
                    buff = cipher.doFinal(datas, offSet, limit);
                } else {
                    buff = cipher.doFinal(datas, offSet, datas.length - offSet);
                }
                out.write(buff, 0, buff.length);
                ++i;
                // The offset is recomputed from the chunk count, which stays correct because every
                // chunk except the last is exactly limit bytes long.
                offSet = i * limit;
            }
            return out.toByteArray();
        } catch (Exception e) {
            throw new RuntimeException("加解密阀值为[" + limit + "]的数据时发生异常", e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ex) {
                    ALog.printStackTrace(ex);
                }
            }
        }
    }
}
