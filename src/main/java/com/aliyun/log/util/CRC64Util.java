/*
 * Reads a file through a 1024-byte buffer and feeds each chunk to CRC64. It returns the checksum
 * as a decimal string, or prints the stack trace and returns null when the file is missing or a
 * read fails.
 */
package com.aliyun.log.util;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class CRC64Util {

    public static String calculateCrc64(String filePath) {
        // read file and calculate crc64.
        int length;
        byte bs[] = new byte[1024];
        CRC64 crc64 = new CRC64();
        try (FileInputStream fiStream = new FileInputStream(filePath);
             BufferedInputStream biStream = new BufferedInputStream(fiStream)) {
            // Only the bytes actually read in each pass are hashed, and the loop stops when read
            // reports end of file with -1.
            while ((length = biStream.read(bs)) > 0) {
                crc64.update(bs, 0, length);
            }
            fiStream.close();
            biStream.close();
            // String.valueOf on the long gives a negative number whenever the top bit of the
            // checksum is set.
            return String.valueOf(crc64.getValue());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
