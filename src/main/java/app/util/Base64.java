/*
 * Converts between byte arrays and standard Base64 text (A–Z, a–z, 0–9, '+', '/', with '='
 * padding) using two lookup tables filled once by the static initializer. encode walks whole
 * 3-byte groups and then writes the 1- or 2-byte tail with padding. decode compacts whitespace out
 * of a copy of the string, decodes every quartet but the last strictly, and handles the last one
 * apart because only it may hold padding; the validity helpers and decode share DECODE_TABLE.
 */
package app.util;

/**
 * Base64 编码/解码精简实现，对外暴露 encode/decode 两个静态方法。
 */
public final class Base64 {
    /**
     * Maps a character code below 128 to its 6-bit value, or -1 for characters outside the
     * alphabet; every lookup must first keep the index under 128.
     */
    private static byte[] DECODE_TABLE = new byte[128];
    private static char[] ENCODE_TABLE = new char[64];

    static {
        int i;
        for (i = 0; i < 128; i++) {
            DECODE_TABLE[i] = (byte) -1;
        }
        // 'Z'..'A' get 25..0, lowercase then takes 26..51 and digits 52..61, leaving 62 and 63 for
        // '+' and '/'.
        for (i = 90; i >= 65; i--) {
            DECODE_TABLE[i] = (byte) (i - 65);
        }
        for (i = 122; i >= 97; i--) {
            DECODE_TABLE[i] = (byte) ((i - 97) + 26);
        }
        for (i = 57; i >= 48; i--) {
            DECODE_TABLE[i] = (byte) ((i - 48) + 52);
        }
        DECODE_TABLE[43] = (byte) 62;
        DECODE_TABLE[47] = (byte) 63;
        for (i = 0; i <= 25; i++) {
            ENCODE_TABLE[i] = (char) (i + 65);
        }
        int i2 = 26;
        i = 0;
        while (i2 <= 51) {
            ENCODE_TABLE[i2] = (char) (i + 97);
            i2++;
            i++;
        }
        i2 = 52;
        i = 0;
        while (i2 <= 61) {
            ENCODE_TABLE[i2] = (char) (i + 48);
            i2++;
            i++;
        }
        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    private static boolean isWhitespace(char c) {
        return c == ' ' || c == '\r' || c == '\n' || c == '\t';
    }

    /**
     * With no extra characters, true when octect is '='; otherwise true only when octect and every
     * extra character are '='.
     */
    private static boolean isPadding(char octect, char... var) {
        boolean pad = false;
        if (var == null || var.length == 0) {
            if (octect == '=') {
                return true;
            }
            return false;
        }
        if (octect != '=') {
            return false;
        }
        for (char c : var) {
            if (c != '=') {
                return false;
            }
            pad = true;
        }
        return pad;
    }

    /**
     * Same shape as isPadding but tests alphabet membership; the >= 0x80 test runs before each
     * table lookup so DECODE_TABLE is never indexed past 127.
     */
    private static boolean isBase64Char(char octect, char... var) {
        boolean base64 = false;
        if (var == null || var.length == 0) {
            if (octect >= '\u0080' || DECODE_TABLE[octect] == -1) {
                return false;
            }
            return true;
        }
        if (octect >= '\u0080' || DECODE_TABLE[octect] == -1) {
            return false;
        }
        for (char c : var) {
            if (c >= '\u0080' || DECODE_TABLE[c] == -1) {
                return false;
            }
            base64 = true;
        }
        return base64;
    }

    public static String encode(byte[] input) {
        if (input == null) {
            return null;
        }
        // bits % 24 is 0, 8 or 16, i.e. zero, one or two bytes left after the whole groups; 4
        // bytes give 32 bits, one group, leftover 8 and 8 output chars.
        int bits = input.length * 8;
        if (bits == 0) {
            return "";
        }
        byte a1;
        byte a2;
        byte a3;
        byte b1;
        byte b2;
        byte b3;
        byte b4;
        byte b5;
        int leftover = bits % 24;
        int newSize = bits / 24;
        char[] output = new char[(leftover != 0 ? newSize + 1 : newSize) * 4];
        // i 为输入下标，i2 为输出下标
        int i = 0;
        int i2 = 0;
        for (int index = 0; index < newSize; index++) {
            a1 = input[i++];
            a2 = input[i++];
            a3 = input[i++];
            b1 = (byte) (a2 & 15);
            b5 = (byte) (a1 & 3);
            // 负数右移后需清除符号扩展位
            if ((a1 & -128) == 0) {
                b4 = (byte) (a1 >> 2);
            } else {
                // For a1 = 0xFF, a1 >> 2 is -1, and XOR 192 leaves 0x3F after the byte cast, the
                // top six bits of the input byte.
                b4 = (byte) ((a1 >> 2) ^ 192);
            }
            if ((a2 & -128) == 0) {
                b3 = (byte) (a2 >> 4);
            } else {
                b3 = (byte) ((a2 >> 4) ^ 240);
            }
            if ((a3 & -128) == 0) {
                b2 = (byte) (a3 >> 6);
            } else {
                b2 = (byte) ((a3 >> 6) ^ 252);
            }
            // Tracing "Man" (77, 97, 110): 77 >> 2 is 19 'T', (1 << 4) | 6 is 22 'W', (1 << 2) | 1
            // is 5 'F', and 110 & 63 is 46 'u', giving "TWFu".
            output[i2++] = ENCODE_TABLE[b4];
            output[i2++] = ENCODE_TABLE[(byte) (b5 << 4) | b3];
            output[i2++] = ENCODE_TABLE[(byte) (b1 << 2) | b2];
            output[i2++] = ENCODE_TABLE[a3 & 63];
        }
        // One leftover byte becomes two chars plus "=="; for 'M' the second index is 1 << 4 = 16,
        // giving "TQ==".
        if (leftover == 8) {
            a1 = input[i];
            b1 = (byte) (a1 & 3);
            if ((a1 & -128) == 0) {
                b4 = (byte) (a1 >> 2);
            } else {
                b4 = (byte) ((a1 >> 2) ^ 192);
            }
            output[i2++] = ENCODE_TABLE[b4];
            output[i2++] = ENCODE_TABLE[(byte) (b1 << 4)];
            output[i2++] = '=';
            output[i2] = '=';
        } else if (leftover == 16) {
            a1 = input[i];
            a2 = input[i + 1];
            b1 = (byte) (a2 & 15);
            b5 = (byte) (a1 & 3);
            if ((a1 & -128) == 0) {
                b4 = (byte) (a1 >> 2);
            } else {
                b4 = (byte) ((a1 >> 2) ^ 192);
            }
            if ((a2 & -128) == 0) {
                b3 = (byte) (a2 >> 4);
            } else {
                b3 = (byte) ((a2 >> 4) ^ 240);
            }
            output[i2++] = ENCODE_TABLE[b4];
            output[i2++] = ENCODE_TABLE[(byte) (b5 << 4) | b3];
            output[i2++] = ENCODE_TABLE[(byte) (b1 << 2)];
            output[i2] = '=';
        }
        return new String(output);
    }

    public static byte[] decode(String str) {
        if (str == null) {
            return null;
        }
        char[] input = str.toCharArray();
        int size = stripWhitespace(input);
        // Length is checked after whitespace removal, so "TW Fu" is accepted while unpadded "TWF"
        // returns null.
        if (size % 4 != 0) {
            return null;
        }
        size /= 4;
        if (size == 0) {
            return new byte[0];
        }
        char[] buffer = new char[3];
        byte a1;
        byte a2;
        byte a3;
        byte a4;
        byte[] result = new byte[(size * 3)];
        // index 为输入下标，i2 为输出下标
        int index = 0;
        int i2 = 0;
        int i;
        // Every quartet but the last passes through here, and '=' is not an alphabet character, so
        // padding before the last quartet makes decode return null.
        for (i = 0; i < size - 1; i++) {
            char first = input[index++];
            buffer[0] = input[index++];
            buffer[1] = input[index++];
            buffer[2] = input[index++];
            if (!isBase64Char(first, buffer)) {
                return null;
            }
            a1 = DECODE_TABLE[first];
            a2 = DECODE_TABLE[buffer[0]];
            a3 = DECODE_TABLE[buffer[1]];
            a4 = DECODE_TABLE[buffer[2]];
            result[i2++] = (byte) ((a1 << 2) | (a2 >> 4));
            result[i2++] = (byte) (((a2 & 15) << 4) | ((a3 >> 2) & 15));
            result[i2++] = (byte) ((a3 << 6) | a4);
        }
        char first = input[index++];
        char second = input[index++];
        if (!isBase64Char(first, second)) {
            return null;
        }
        a1 = DECODE_TABLE[first];
        a2 = DECODE_TABLE[second];
        char third = input[index++];
        char fourth = input[index];
        if (isBase64Char(third, fourth)) {
            a3 = DECODE_TABLE[third];
            a4 = DECODE_TABLE[fourth];
            result[i2++] = (byte) ((a1 << 2) | (a2 >> 4));
            result[i2++] = (byte) (((a2 & 15) << 4) | ((a3 >> 2) & 15));
            result[i2] = (byte) ((a3 << 6) | a4);
            return result;
        }
        // 末组含两个填充符：只剩一个字节
        if (isPadding(third, fourth)) {
            // The low 4 bits of the second value carry no output bits and must be zero; "TQ=="
            // gives 19 and 16, so the one byte is 76 | 1 = 77.
            if ((a2 & 15) == 0) {
                byte[] out = new byte[((i * 3) + 1)];
                System.arraycopy(result, 0, out, 0, i * 3);
                out[i2] = (byte) ((a1 << 2) | (a2 >> 4));
                return out;
            }
            return null;
        }
        // 末组含一个填充符：剩两个字节
        if (!isPadding(third, new char[0]) && isPadding(fourth, new char[0])) {
            a3 = DECODE_TABLE[third];
            if ((a3 & 3) == 0) {
                byte[] out = new byte[((i * 3) + 2)];
                System.arraycopy(result, 0, out, 0, i * 3);
                out[i2] = (byte) ((a1 << 2) | (a2 >> 4));
                out[i2 + 1] = (byte) (((a2 & 15) << 4) | ((a3 >> 2) & 15));
                return out;
            }
        }
        return null;
    }

    /**
     * Moves each non-whitespace char to the front in order and returns their count; entries past
     * that count are ignored by decode.
     */
    private static int stripWhitespace(char[] in) {
        if (in == null) {
            return 0;
        }
        int count = 0;
        for (char c : in) {
            if (!isWhitespace(c)) {
                in[count++] = c;
            }
        }
        return count;
    }
}
