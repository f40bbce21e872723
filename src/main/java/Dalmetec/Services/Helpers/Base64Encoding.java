package Dalmetec.Services.Helpers;

import java.util.Arrays;

/**
 * Encodes and decodes single Base64 groups, 3 bytes to 4 chars and back, in the standard alphabet.
 */
class Base64Encoding
{
	/**
	 * Only static helpers, so no instances.
	 */
	private Base64Encoding() { }

	/**
	 * Writes the 4 chars of count (1 to 3) bytes at offset, padded with '=', to destination at
	 * destOffset.
	 */
	static void encode3to4(byte[] source, int offset, int count, byte[] destination, int destOffset)
	{
		byte[] chars = java.util.Base64.getEncoder().encode(Arrays.copyOfRange(source, offset, offset + count));
		System.arraycopy(chars, 0, destination, destOffset, 4);
	}

	static void encode3to4(byte[] threeBytes, int count, byte[] fourBytes)
	{
		encode3to4(threeBytes, 0, count, fourBytes, 0);
	}

	/**
	 * Decodes the 4 chars at offset to destination at destOffset, and returns how many bytes they
	 * gave: 3, or 2 or 1 where padded.
	 */
	static int decode4to3(byte[] source, int offset, byte[] destination, int destOffset)
	{
		byte[] bytes = java.util.Base64.getDecoder().decode(Arrays.copyOfRange(source, offset, offset + 4));
		System.arraycopy(bytes, 0, destination, destOffset, bytes.length);
		return bytes.length;
	}

	static int decode4to3(byte[] fourBytes, byte[] threeBytes)
	{
		return decode4to3(fourBytes, 0, threeBytes, 0);
	}
}
