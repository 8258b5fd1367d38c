/*
 * Reverses a three-stage byte transform and returns text: the input is XORed with one key, its
 * bytes are swapped block by block following a permutation table, and it is XORed with a second
 * key. The trailing 24 bytes of every 1024-byte block are then dropped before UTF-8 decoding. The
 * caller's array is overwritten, so a second call on the same array sees already-transformed
 * bytes.
 */
package com.milenex.ref.lektravrus;

import java.io.UnsupportedEncodingException;

public class ByteDecoder {
    // placeholder key, applied last
    byte finalXorKey[] = new byte[1024];

    // placeholder block permutation table
    int blockPermutation[] = new int[1024];
    // placeholder key, applied first
    byte initialXorKey[] = new byte[1024];
    // placeholder key, not read by decode
    byte extraKey[] = new byte[24];

    // Decodes the bytes in place (XOR, per-block swaps, XOR), drops the last 24 bytes of each 1024-byte block and reads the rest as UTF-8.
    public String decode(byte[] text) {
        int j = 0;
        int o = 0;
        int p = text.length;
        int m = 0;
        int l = 0;
        int e = 0;
        int[] order = new int[1024];
        // The key index is the position plus one, modulo 1024, so byte 0 uses key entry 1 and byte
        // 1023 uses entry 0.
        for (int i = 1; i - 1 < p; i++) {
            j = i;
            while (j >= 1024) {
                j -= 1024;
            }
            text[i - 1] = (byte) (initialXorKey[j] ^ text[i - 1]);
        }
        for (o = 0; o < p; o += 1024) {
            m = p - o;
            if (m > 1024) {
                m = 1024;
            }
            l = 0;
            // Table entries below the block length are kept in table order, so a shorter final
            // block follows the table's ordering of its own indices.
            for (e = 0; e <= 1023; e++) {
                if (blockPermutation[e] < m) {
                    order[l] = blockPermutation[e];
                    l++;
                }
            }
            m--;
            // Swaps run from the block's last index down to 0, exchanging each position with its
            // order entry in that sequence.
            while (m >= 0) {
                byte tmp = text[m + o];
                text[m + o] = text[order[m] + o];
                text[order[m] + o] = tmp;
                m--;
            }
        }
        for (int i = 1; i - 1 < p; i++) {
            j = i;
            while (j >= 1024) {
                j -= 1024;
            }
            text[i - 1] = (byte) (finalXorKey[j] ^ text[i - 1]);
        }
        String r = null;
        // The output length is the input length minus 24 per block. For 1124 bytes (two blocks)
        // that is 1076: 1000 from the first block and 76 from the second.
        byte[] textFinish = new byte[text.length - ((text.length - 1) / 1024 * 24 + 24)];
        int cur = 0;
        for (int i = 0; i < text.length; i++) {
            int blockLength = 1024;
            // Only the final block can be shorter than 1024.
            if (text.length - i / 1024 * 1024 < 1024) {
                blockLength = text.length - i / 1024 * 1024;
            }
            if (i < i / 1024 * 1024 + blockLength - 24) {
                textFinish[cur] = text[i];
                cur++;
            }
        }
        try {
            r = new String(textFinish, "UTF-8");
        } catch (UnsupportedEncodingException ee) {
            r = "error while decoding";
        }
        return r;
    }
}
