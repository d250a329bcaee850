/*
 * Turns a byte array into lowercase hex, two characters per byte, and returns null instead of a
 * string for a null or empty array.
 */
package com.oblatia.framework.biz.http.sig;

public class HexEncoder {


    public static String toHex(byte[] b)
    {
        String result=null;
        StringBuilder sb = new StringBuilder(5000);
        if(b!=null&&b.length>0)
        {

            for (int i = 0; i < b.length; i++)
            {

                // Masking with 0xFF maps signed bytes to 0..255, so byte -1 becomes "ff" and not
                // "ffffffff".
                String hx=Integer.toHexString(0xFF&b[i]);
                // Single-digit values get a leading zero: byte 10 gives "a", which is written as
                // "0a".
                if(hx.length()<2)
                {
                    sb.append(0);
                }
                sb.append(hx);
            }
            result=sb.toString();
        }


        return result;
    }
}
