/*
 * Checks ByteDecoder with simple tables: it expects input cut into 1024-byte blocks, the last 24
 * bytes of each block dropped, and kept bytes permuted within their block and XORed with the keys.
 */
package com.milenex.ref.lektravrus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ByteDecoderTest
{
    ByteDecoder decoder = new ByteDecoder();

    @Test
    public void xorsWithShiftedKeysAndDropsBlockTails()
    {
        StringBuilder expected = new StringBuilder();
        for (int i = 0; i < 1024; i++)
        {
            decoder.blockPermutation[i] = i;
            decoder.initialXorKey[i] = (byte) (i % 64);
            decoder.finalXorKey[i] = 32;
        }
        byte[] text = new byte[2148];
        for (int k = 0; k < text.length; k++)
        {
            // Length of k's block: 1024, or 100 for the last block of 2148 bytes, which keeps 76;
            // 1000 + 1000 + 76 = 2076.
            int block = Math.min(1024, text.length - k / 1024 * 1024);
            if (k % 1024 < block - 24)
            {
                // For zero input, position k expects the initial key at the next index XOR 32,
                // e.g. k=0 gives 1 ^ 32 = 33.
                expected.append((char) ((k + 1) % 1024 % 64 ^ 32));
            }
        }
        assertEquals(2076, expected.length());
        assertEquals(expected.toString(), decoder.decode(text));
        assertEquals(2000, decoder.decode(new byte[2048]).length());
    }

    @Test
    public void permutationMovesBytesWithinTheirBlock()
    {
        for (int i = 0; i < 1024; i++)
        {
            decoder.blockPermutation[i] = (i + 1) % 1024;
        }
        byte[] text = new byte[2148];
        for (int k = 0; k < text.length; k++)
        {
            int block = Math.min(1024, text.length - k / 1024 * 1024);
            // Kept bytes of blocks 0, 1, 2 get a, c, e and dropped tails b, d, f, so a tail letter
            // in the output shows a byte pulled in by the rotation.
            text[k] = (byte) ('a' + k / 1024 * 2 + (k % 1024 < block - 24 ? 0 : 1));
        }
        String decoded = decoder.decode(text);
        assertTrue(decoded.substring(0, 1000).matches("[ab]*b[ab]*"));
        assertTrue(decoded.substring(1000, 2000).matches("[cd]*d[cd]*"));
        assertTrue(decoded.substring(2000).matches("[ef]*f[ef]*"));
    }
}
