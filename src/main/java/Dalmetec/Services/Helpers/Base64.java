package Dalmetec.Services.Helpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Static helpers converting between bytes and Base64, either in one pass or through
 * Base64InputStream.
 */
public class Base64
{
	private Base64() { }
	
	public static final boolean ENCODE=true;
	public static final boolean DECODE=false;

	/** The 4K buffer array used in stream transfers, one transfer at a time. */
	private static byte[] buffer = new byte[4096];

	
	/**
	 * Encodes the whole array through Base64InputStream, copying 4K at a time into memory.
	 */
	public static String encodeStream(byte[] data) throws IOException
	{
		Base64InputStream stream = new Base64InputStream(new ByteArrayInputStream(data), ENCODE);

		//The whole encoded result is held in memory; size the buffer for the encoded growth.
		int size = (int)(data.length * 1.4);
		
		ByteArrayOutputStream outStream = new ByteArrayOutputStream(size);
		doStreamTransfer(stream, outStream);

		//Re-present the encoded stream as a string.
		return outStream.toString();
	}
	
	
	public static String encode(byte[] data)
	{
		// Every 3 input bytes become 4 output chars; a partial group still takes 4. For example,
		// 10 bytes gives 4 groups, so 16 chars.
		int size = data.length / 3;
		if (data.length % 3 > 0)
			++size;
		byte[] encoded = new byte[size * 4];

		int pos=0;
		int i=0;
		int currentEncodeLength = Math.min(3, data.length);
		while (currentEncodeLength > 0)
		{
			// Each call writes one 4-char group at pos from up to 3 bytes at i.
			Base64Encoding.encode3to4(data, i, currentEncodeLength, encoded, pos);
			
			pos += 4;
			i += currentEncodeLength;

			// Once 3 or fewer bytes remain, the next group takes exactly the remainder, so
			// reaching the end sets the length to 0 and stops the loop. For example, 5 bytes are
			// encoded as 3 then 2.
			if (data.length - i < 4)
				currentEncodeLength = data.length - i;
		}
		
		return new String(encoded, 0, pos);
	}

	
	/**
	 * Decodes the whole array through Base64InputStream, copying 4K at a time into memory.
	 */
	public static byte[] decodeStream(byte[] data) throws IOException
	{
		Base64InputStream stream = new Base64InputStream(new ByteArrayInputStream(data), DECODE);

		//b64 is pretty clear as to how much space this should need.
		int size = ((data.length * 3) / 4);
		
		ByteArrayOutputStream outStream = new ByteArrayOutputStream(size);
		doStreamTransfer(stream, outStream);

		//Re-present the decoded stream as a byte array.
		return outStream.toByteArray();
	}
	
	public static String decode(byte[] data)
	{
		byte[] arr = new byte[(data.length*3)/4]; //Careful, this could throw a java.lang.OutOfMemoryError
		int pos=0;
		int i=0;
		// Each 4-char group yields the byte count decode4to3 returns, so padded groups shorten the
		// result through pos.
		while (data.length > i)
		{
			pos += Base64Encoding.decode4to3(data, i, arr, pos);
			
			i += 4;
		}

		return new String(arr, 0, pos);
	}

	private static synchronized void doStreamTransfer(InputStream inStream, OutputStream outStream) throws IOException
	{
		int bytesRead = 0;
		// read returns -1 only at end of stream; any other count, including 0, is copied.
		while ((bytesRead = inStream.read(buffer)) > -1)
		{
			outStream.write(buffer, 0, bytesRead);
		}
	}
}
