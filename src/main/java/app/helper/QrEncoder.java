package app.helper;

import java.nio.charset.StandardCharsets;

/**
 * Encodes a text (UTF-8 bytes) as a QR code, versions 1 to 6 at error correction level L, byte
 * mode, mask 0: the modules of the symbol, true for dark. Used for the share posters' codes.
 */
final class QrEncoder {

    /** Data codewords of one block, error correction codewords per block and blocks, per version. */
    private static final int[][] BLOCKS = {{19, 7, 1}, {34, 10, 1}, {55, 15, 1}, {80, 20, 1}, {108, 26, 1}, {68, 18, 2}};
    private static final int[] ALIGN = {0, 18, 22, 26, 30, 34};

    private QrEncoder() {
    }

    /** The modules, or null when the text is too long for version 6. */
    static boolean[][] encode(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        int version = 0;
        while (version < BLOCKS.length && bytes.length + 2 > BLOCKS[version][0] * BLOCKS[version][2]) {
            version++;
        }
        if (version == BLOCKS.length) {
            return null;
        }
        int dataCount = BLOCKS[version][0] * BLOCKS[version][2];
        // mode 0100, 8-bit count, the bytes, terminator and padding
        byte[] data = new byte[dataCount];
        int bit = 0;
        bit = put(data, bit, 0x4, 4);
        bit = put(data, bit, bytes.length, 8);
        for (byte b : bytes) {
            bit = put(data, bit, b & 0xFF, 8);
        }
        bit = put(data, bit, 0, Math.min(4, dataCount * 8 - bit));
        bit = (bit + 7) / 8 * 8;
        for (int i = bit / 8, pad = 0xEC; i < dataCount; i++, pad ^= 0xEC ^ 0x11) {
            data[i] = (byte) pad;
        }
        byte[] codewords = interleave(data, BLOCKS[version]);
        int size = 21 + 4 * version;
        boolean[][] dark = new boolean[size][size];
        boolean[][] function = new boolean[size][size];
        drawFunctions(dark, function, version, size);
        int i = 0;
        for (int right = size - 1; right >= 1; right -= 2) {
            if (right == 6) {
                right = 5;
            }
            for (int vert = 0; vert < size; vert++) {
                for (int j = 0; j < 2; j++) {
                    int x = right - j;
                    boolean upward = ((right + 1) & 2) == 0;
                    int y = upward ? size - 1 - vert : vert;
                    if (!function[y][x]) {
                        boolean on = i < codewords.length * 8 && ((codewords[i >>> 3] >>> (7 - (i & 7))) & 1) != 0;
                        i++;
                        // mask 0
                        dark[y][x] = on ^ ((x + y) % 2 == 0);
                    }
                }
            }
        }
        drawFormat(dark, function, size);
        return dark;
    }

    private static int put(byte[] data, int bit, int value, int length) {
        for (int k = length - 1; k >= 0; k--, bit++) {
            if (((value >>> k) & 1) != 0) {
                data[bit >>> 3] |= (byte) (0x80 >>> (bit & 7));
            }
        }
        return bit;
    }

    private static byte[] interleave(byte[] data, int[] blocks) {
        int dataLen = blocks[0];
        int ecLen = blocks[1];
        int count = blocks[2];
        byte[][] ec = new byte[count][];
        byte[] divisor = divisor(ecLen);
        for (int b = 0; b < count; b++) {
            byte[] block = new byte[dataLen];
            System.arraycopy(data, b * dataLen, block, 0, dataLen);
            ec[b] = remainder(block, divisor);
        }
        byte[] out = new byte[(dataLen + ecLen) * count];
        int k = 0;
        for (int i = 0; i < dataLen; i++) {
            for (int b = 0; b < count; b++) {
                out[k++] = data[b * dataLen + i];
            }
        }
        for (int i = 0; i < ecLen; i++) {
            for (int b = 0; b < count; b++) {
                out[k++] = ec[b][i];
            }
        }
        return out;
    }

    private static byte[] divisor(int degree) {
        byte[] result = new byte[degree];
        result[degree - 1] = 1;
        int root = 1;
        for (int i = 0; i < degree; i++) {
            for (int j = 0; j < degree; j++) {
                result[j] = (byte) multiply(result[j] & 0xFF, root);
                if (j + 1 < degree) {
                    result[j] ^= result[j + 1];
                }
            }
            root = multiply(root, 0x02);
        }
        return result;
    }

    private static byte[] remainder(byte[] data, byte[] divisor) {
        byte[] result = new byte[divisor.length];
        for (byte b : data) {
            int factor = (b ^ result[0]) & 0xFF;
            System.arraycopy(result, 1, result, 0, result.length - 1);
            result[result.length - 1] = 0;
            for (int i = 0; i < result.length; i++) {
                result[i] ^= (byte) multiply(divisor[i] & 0xFF, factor);
            }
        }
        return result;
    }

    private static int multiply(int x, int y) {
        int z = 0;
        for (int i = 7; i >= 0; i--) {
            z = (z << 1) ^ ((z >>> 7) * 0x11D);
            z ^= ((y >>> i) & 1) * x;
        }
        return z & 0xFF;
    }

    private static void set(boolean[][] dark, boolean[][] function, int x, int y, boolean on) {
        dark[y][x] = on;
        function[y][x] = true;
    }

    private static void drawFunctions(boolean[][] dark, boolean[][] function, int version, int size) {
        for (int i = 0; i < size; i++) {
            set(dark, function, 6, i, i % 2 == 0);
            set(dark, function, i, 6, i % 2 == 0);
        }
        int[][] finders = {{3, 3}, {size - 4, 3}, {3, size - 4}};
        for (int[] f : finders) {
            for (int dy = -4; dy <= 4; dy++) {
                for (int dx = -4; dx <= 4; dx++) {
                    int x = f[0] + dx;
                    int y = f[1] + dy;
                    if (x >= 0 && x < size && y >= 0 && y < size) {
                        int dist = Math.max(Math.abs(dx), Math.abs(dy));
                        set(dark, function, x, y, dist != 2 && dist != 4);
                    }
                }
            }
        }
        if (version > 0) {
            int c = ALIGN[version];
            for (int dy = -2; dy <= 2; dy++) {
                for (int dx = -2; dx <= 2; dx++) {
                    set(dark, function, c + dx, c + dy, Math.max(Math.abs(dx), Math.abs(dy)) != 1);
                }
            }
        }
        // reserve the format areas (drawn for real after the data)
        drawFormat(dark, function, size);
    }

    /** Format bits of level L and mask 0, both copies, and the dark module. */
    private static void drawFormat(boolean[][] dark, boolean[][] function, int size) {
        int data = 1 << 3;
        int rem = data;
        for (int i = 0; i < 10; i++) {
            rem = (rem << 1) ^ ((rem >>> 9) * 0x537);
        }
        int bits = (data << 10 | rem) ^ 0x5412;
        for (int i = 0; i <= 5; i++) {
            set(dark, function, 8, i, bit(bits, i));
        }
        set(dark, function, 8, 7, bit(bits, 6));
        set(dark, function, 8, 8, bit(bits, 7));
        set(dark, function, 7, 8, bit(bits, 8));
        for (int i = 9; i < 15; i++) {
            set(dark, function, 14 - i, 8, bit(bits, i));
        }
        for (int i = 0; i < 8; i++) {
            set(dark, function, size - 1 - i, 8, bit(bits, i));
        }
        for (int i = 8; i < 15; i++) {
            set(dark, function, 8, size - 15 + i, bit(bits, i));
        }
        set(dark, function, 8, size - 8, true);
    }

    private static boolean bit(int value, int i) {
        return ((value >>> i) & 1) != 0;
    }
}
