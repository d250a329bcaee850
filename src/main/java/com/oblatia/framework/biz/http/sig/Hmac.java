/*
 * Builds an HMAC with a 64-byte block. The key is copied into the block, or, when it is longer
 * than 64 characters, first run through sha1.a. The block is XORed with 0x36 and 0x5C to form the
 * inner and outer pads, and the method returns a(opad + a(ipad + content)). Both strings are
 * converted with the platform default charset.
 */
package com.oblatia.framework.biz.http.sig;

/**
 * HMAC算法（HMacSHA1）
 */
public class Hmac {

	public static byte[] hmac(String content,
			String key) {
		byte[] ipadBytes = new byte[64];
		byte[] opadBytes = new byte[64];
		byte[] keyBytes = new byte[64];
		int MAX_LEN = 64;

		int lenS = key.length();
		int i=0;
		SHA1 sha1  =  new SHA1();


		if (key.length() > MAX_LEN)
		{
			byte[] bytes = key.getBytes();
			byte[] hashBytes = sha1.a(bytes);
			lenS = hashBytes.length;
			for (i = 0; i < lenS; i++)
			{
				keyBytes[i] = hashBytes[i];
			}

		}
		else
		{
			byte[] bytes = key.getBytes();

			for (i = 0; i < bytes.length; i++)
			{

				keyBytes[i] = bytes[i];
			}
		}

		// Zero-fills the block after the key. For a 10-byte key, positions 10 to 63 stay 0.
		for (i = lenS; i < MAX_LEN; i++)
		{
			keyBytes[i] = 0;
		}

		for (i = 0; i < MAX_LEN; i++)
		{
			ipadBytes[i] = (byte)(keyBytes[i] ^ 0x36);
			opadBytes[i] = (byte)(keyBytes[i] ^ 0x5C);
		}
		
		// Inner step: the inner pad is followed by the content bytes, so the input length is 64
		// plus the content length.
		byte[] innerStrAry = concat(ipadBytes,content.getBytes());
		byte[] outterStrAry = sha1.a(innerStrAry);
		
		
		
		// Outer step: the outer pad is followed by the inner result, then passed through sha1.a
		// once more.
		byte[] resultStrAry = concat(opadBytes,outterStrAry);
		byte[] sha1Result = sha1.a(resultStrAry);
		
		return sha1Result;
		
	}

	/**
	 * Returns a new array holding the first argument followed by the second; for 64 and 5 bytes
	 * the result has 69 bytes.
	 */
	private static byte[] concat(byte[] ipadBytes, byte[] bytes) {
		int i=0;
		byte[] reult = new byte[ipadBytes.length+bytes.length];
		for(i=0;i<ipadBytes.length;i++)
		{
			reult[i] = ipadBytes[i];
		}
		
		
		for(i=0;i<bytes.length;i++)
		{
			reult[ipadBytes.length+i] = bytes[i];
		}
		
		return reult;
		
	}


	

}
