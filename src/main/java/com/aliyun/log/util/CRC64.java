/*
 * Computes a 64-bit CRC incrementally: a static table built once from the polynomial lets each
 * update fold one byte into the running register, and getValue returns the inverted register, so
 * data can be fed in any number of chunks before reading the result.
 */
package com.aliyun.log.util;

public class CRC64 {

    final private static long poly = 0xc96c5795d7870f42L;
    private static final long[] crcTable = new long[256];
    private long crc = 0xffffffffffffffffL;

    static {
        for (int j = 0; j < crcTable.length; j++) {
            long v = (long) j;
            // Each table entry comes from eight right shifts of its index, XORing the polynomial
            // whenever the bit shifted out was 1.
            for (int i = 0; i < 8; i++) {
                if ((v & 1) == 1) {
                    v = (v >>> 1) ^ poly;
                } else {
                    v = (v >>> 1);
                }
            }
            crcTable[j] = v;
        }
    }

    public void update(byte p) {
        // Masking with 0xff keeps the table index in 0..255 even though a negative byte
        // sign-extends when XORed with the register.
        crc = crcTable[((int) crc ^ p) & 0xff] ^ (crc >>> 8);
    }

    public void update(byte[] p) {
        update(p, 0, p.length);
    }

    public void update(byte[] p, int offset, int len) {
        int end=offset+len;
        while (offset < end) {
            crc = crcTable[((int) crc ^ p[offset]) & 0xff] ^ (crc >>> 8);
            offset++;
        }
    }

    public long getValue() {
        return (~crc);
    }
}
