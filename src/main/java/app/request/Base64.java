/*
 * Self-contained Base64 codec with the standard alphabet and '=' padding. A static initializer
 * builds a char-to-value lookup table and its inverse, and both encode and decode read them.
 * encode packs each 3 bytes into 4 characters and pads the last group. decode strips whitespace,
 * checks the length and alphabet, and rejects non-canonical padding by returning null.
 */
package app.request;

/**
 * 此类对Base64编码和解码
 */
public final class Base64 {
    /**
     * decodeTable is indexed by ASCII code and holds 0..63 for alphabet chars and -1 for the rest.
     * encodeTable maps 0..63 back to chars.
     */
    private static byte[] decodeTable;
    private static char[] encodeTable;

    static {
        // Every entry starts at -1, so any char not set below counts as invalid in isBase64.
        decodeTable = new byte[128];
        for (int i = 0; i < 128; i++) {
            decodeTable[i] = (byte) -1;
        }
        // 'A'..'Z' map to 0..25, 'a'..'z' to 26..51 and '0'..'9' to 52..61. Index 43 ('+') gets 62
        // and index 47 ('/') gets 63.
        for (int i = 'Z'; i >= 'A'; i--) {
            decodeTable[i] = (byte) (i - 65);
        }
        for (int i = 'z'; i >= 'a'; i--) {
            decodeTable[i] = (byte) ((i - 97) + 26);
        }
        for (int i = '9'; i >= '0'; i--) {
            decodeTable[i] = (byte) ((i - 48) + 52);
        }
        decodeTable[43] = (byte) 62;
        decodeTable[47] = (byte) 63;
        encodeTable = new char[64];
        // encodeTable is filled as the exact inverse of decodeTable, so decode(encode(x)) returns
        // x.
        for (int i = 0; i <= 25; i++) {
            encodeTable[i] = (char) (i + 65);
        }
        int i = 26;
        int j = 0;
        while (i <= 51) {
            encodeTable[i] = (char) (j + 97);
            i++;
            j++;
        }
        i = 52;
        j = 0;
        while (i <= 61) {
            encodeTable[i] = (char) (j + 48);
            i++;
            j++;
        }
        encodeTable[62] = '+';
        encodeTable[63] = '/';
    }

    private static boolean isWhitespace(char c) {
        return c == ' ' || c == '\r' || c == '\n' || c == '\t';
    }

    /**
     * With no extra chars, only octect is checked for '='. Otherwise octect and every extra char
     * must all be '='.
     */
    private static boolean isPadding(char octect, char... var) {
        if (var == null || var.length == 0) {
            return octect == '=';
        } else {
            if (octect != '=') {
                return false;
            }
            for (char c : var) {
                if (c != '=') {
                    return false;
                }
            }
            return true;
        }
    }

    private static boolean isBase64(char octect, char... var) {
        if (var == null || var.length == 0) {
            // The < 128 test runs before the lookup, so decodeTable is never indexed past its 128
            // entries.
            return octect < 128 && decodeTable[octect] != -1;
        } else {
            if (octect >= 128 || decodeTable[octect] == -1) {
                return false;
            }
            for (char c : var) {
                if (c >= 128 || decodeTable[c] == -1) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * 将给定的byte数组进行base64编码
     *
     * @param data 待编码的数据
     * @return 返回base64编码过的字符串
     */
    public static String encode(byte[] data) {
        if (data == null) {
            return null;
        }
        int numberTriplets;
        // The length is counted in bits. division is the leftover bit count, 0, 8 or 16, and it
        // decides the padding. Example: 4 bytes give 32 bits, one full triplet and 8 leftover
        // bits, so 8 chars are allocated.
        int dataLength = data.length * 8;
        if (dataLength == 0) {
            return "";
        }
        int division = dataLength % 24;
        int tripletCount = dataLength / 24;
        if (division != 0) {
            numberTriplets = tripletCount + 1;
        } else {
            numberTriplets = tripletCount;
        }
        char encodedData[] = new char[numberTriplets * 4];
        byte k, l, b1, b2, b3;
        int encodedIndex = 0;
        int dataIndex = 0;
        for (int i = 0; i < tripletCount; i++) {
            b1 = data[dataIndex++];
            b2 = data[dataIndex++];
            b3 = data[dataIndex++];
            l = (byte) (b2 & 0x0f);
            k = (byte) (b1 & 0x03);
            // Bytes are signed, so >> fills negative values with ones. The XOR clears those top
            // bits, leaving the high six bits of b1 as 0..63. Example: 0xFF gives 63.
            byte val1 = (b1 & -128) == 0 ? (byte) (b1 >> 2)
                    : (byte) ((b1) >> 2 ^ 0xc0);
            // val2 is the high four bits of b2 (0..15), and val3 below is the high two bits of b3
            // (0..3), both with the same sign correction.
            byte val2 = (b2 & -128) == 0 ? (byte) (b2 >> 4)
                    : (byte) ((b2) >> 4 ^ 0xf0);
            byte val3 = (b3 & -128) == 0 ? (byte) (b3 >> 6)
                    : (byte) ((b3) >> 6 ^ 0xfc);
            encodedData[encodedIndex++] = encodeTable[val1];
            // Char 2 is the low two bits of b1 moved to bits 4-5, plus the high nibble of b2.
            encodedData[encodedIndex++] = encodeTable[val2 | (k << 4)];
            // Char 3 is the low nibble of b2 shifted up two, plus the top two bits of b3. Char 4
            // is the low six bits of b3.
            encodedData[encodedIndex++] = encodeTable[(l << 2) | val3];
            encodedData[encodedIndex++] = encodeTable[b3 & 0x3f];
        }
        switch (division) {
            // One leftover byte gives two chars plus "==". Example: 0x4D has val1 19 ('T') and k
            // 1, so 16 ('Q'), giving "TQ==".
            case 8:
                b1 = data[dataIndex];
                k = (byte) (b1 & 0x03);
                byte val1 = (b1 & -128) == 0 ? (byte) (b1 >> 2)
                        : (byte) ((b1) >> 2 ^ 0xc0);
                encodedData[encodedIndex++] = encodeTable[val1];
                encodedData[encodedIndex++] = encodeTable[k << 4];
                encodedData[encodedIndex++] = '=';
                encodedData[encodedIndex++] = '=';
                break;

            // Two leftover bytes give three chars plus one '='. The third char holds b2's low
            // nibble shifted up, with zeros below.
            case 16:
                b1 = data[dataIndex];
                b2 = data[dataIndex + 1];
                l = (byte) (b2 & 0x0f);
                k = (byte) (b1 & 0x03);

                byte val21 = (b1 & -128) == 0 ? (byte) (b1 >> 2)
                        : (byte) ((b1) >> 2 ^ 0xc0);
                byte val2 = (b2 & -128) == 0 ? (byte) (b2 >> 4)
                        : (byte) ((b2) >> 4 ^ 0xf0);
                encodedData[encodedIndex++] = encodeTable[val21];
                encodedData[encodedIndex++] = encodeTable[val2 | (k << 4)];
                encodedData[encodedIndex++] = encodeTable[l << 2];
                encodedData[encodedIndex++] = '=';
                break;
        }
        return new String(encodedData);
    }

    /**
     * 将给定的base64编码字符串进行解码
     *
     * @param encoded base64编码字符串
     */
    public static byte[] decode(String encoded) {
        if (encoded == null) {
            return null;
        }
        // toCharArray yields a separate array, so the in-place whitespace stripping does not touch
        // the caller's string.
        char[] base64Data = encoded.toCharArray();
        // 对字符串去除空格,\r和\n后,得到有效长度,计算4然后计算triples的个数
        byte dataBytes[] = null;
        int len = stripWhitespace(base64Data);
        // Input whose stripped length is not a multiple of 4 returns null. Stripped-empty input
        // returns an empty array.
        if (len % 4 != 0) {
            // 格式不正确,不是4的整数倍
            return dataBytes;
        }
        int tripletCount = len / 4;
        if (tripletCount == 0) {
            dataBytes = new byte[0];
            return dataBytes;
        }
        // Room for three bytes per group is allocated up front. If the last group is padded, a
        // shorter copy is returned instead.
        dataBytes = new byte[tripletCount * 3];
        byte b1, b2, b3, b4;
        int baseEncodedIndex = 0;
        int dataIndex = 0;
        int i = 0;
        // Every group except the last is decoded here. The last group is handled separately
        // because only it may contain padding.
        for (i = 0; i < tripletCount - 1; i++) {
            char c1 = base64Data[baseEncodedIndex++];
            char c2 = base64Data[baseEncodedIndex++];
            char c3 = base64Data[baseEncodedIndex++];
            char c4 = base64Data[baseEncodedIndex++];
            if (isBase64(c1, c2, c3, c4)) {
                b1 = decodeTable[c1];
                b2 = decodeTable[c2];
                b3 = decodeTable[c3];
                b4 = decodeTable[c4];
            } else {
                // data contains invalid encoding characters.
                return null;
            }
            // Table values are 0..63, so b2 >> 4 is 0..3. The byte casts drop the bits shifted
            // past bit 7.
            dataBytes[dataIndex++] = (byte) ((b1 << 2) | (b2 >> 4));
            dataBytes[dataIndex++] = (byte) (((b2 & 0x0f) << 4) | ((b3 >> 2) & 0x0f));
            dataBytes[dataIndex++] = (byte) ((b3 << 6) | b4);
        }
        char c1 = base64Data[baseEncodedIndex++];
        char c2 = base64Data[baseEncodedIndex++];
        // The first two chars of the final group must both be alphabet chars, otherwise the input
        // is invalid.
        if (isBase64(c1, c2)) {
            b1 = decodeTable[c1];
            b2 = decodeTable[c2];
            c1 = base64Data[baseEncodedIndex++];
            c2 = base64Data[baseEncodedIndex++];
            if (isBase64(c1, c2)) {
                // valid last four bytes
                b3 = decodeTable[c1];
                b4 = decodeTable[c2];
                dataBytes[dataIndex++] = (byte) ((b1 << 2) | (b2 >> 4));
                dataBytes[dataIndex++] = (byte) (((b2 & 0x0f) << 4) | ((b3 >> 2) & 0x0f));
                dataBytes[dataIndex++] = (byte) ((b3 << 6) | b4);
            } else if (isPadding(c1, c2)) {
                if ((b2 & 0xf) != 0) {
                    // invalid padded content
                    return null;
                } else {
                    byte[] temp = new byte[i * 3 + 1];
                    System.arraycopy(dataBytes, 0, temp, 0, i * 3);
                    temp[dataIndex] = (byte) ((b1 << 2) | (b2 >> 4));
                    return temp;
                }
            } else if (!isPadding(c1) && isPadding(c2)) {
                b3 = decodeTable[c1];
                if ((b3 & 0x03) != 0) {
                    // invalid padded content
                    return null;
                } else {
                    byte[] temp = new byte[i * 3 + 2];
                    System.arraycopy(dataBytes, 0, temp, 0, i * 3);
                    temp[dataIndex++] = (byte) ((b1 << 2) | (b2 >> 4));
                    temp[dataIndex] = (byte) (((b2 & 0x0f) << 4) | ((b3 >> 2) & 0x0f));
                    return temp;
                }
            } else {
                // invalid encoding
                return null;
            }
        } else {
            // invalid encoding
            return null;
        }
        return dataBytes;
    }

    /*
     * 在原字符数组中移除回车,换行,空格,\t 字符，返回有效长度
     */
    private static int stripWhitespace(char[] base64Data) {
        if (base64Data == null) {
            return 0;
        }
        int index = 0;
        int dataIndex = 0;
        int length = base64Data.length;
        while (dataIndex < length) {
            // 原数组中字符为
            // ' ','\t','\r','\n'都跳过新数组
            if (!isWhitespace(base64Data[dataIndex])) {
                base64Data[index++] =
                        base64Data[dataIndex];
            }
            dataIndex++;
        }
        return index;
    }

}
