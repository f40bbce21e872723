package Dalmetec.Services.Helpers;

import java.io.IOException;
import java.io.InputStream;

class Base64InputStream extends InputStream
{
	/**
	 * Hands out one encoded or decoded byte at a time from a 3-byte and a 4-byte buffer.
	 */
	private byte[] threeBytes = new byte[3];
	private byte[] fourBytes = new byte[4];
	/**
	 * Starting past every valid index forces the first read to refill the buffer.
	 */
	private int bufferPosition = 9;
	/**
	 * Index of the last valid decoded byte, which is the decoded count minus one.
	 */
	private int lastDecodedIndex = 2;
	private boolean isEncoding = false;

	private InputStream _stream = null;

	public Base64InputStream(InputStream baseStream, boolean isEncoding)
	{
		_stream = baseStream;
		this.isEncoding = isEncoding;
	}
	
	public int read() throws IOException
	{
		if (isEncoding)
			return encodingRead();
		else
			return decodingRead();
	}

	private int encodingRead() throws IOException
	{
		if (bufferPosition > 3)
		{
			// readNBytes waits for all 3 bytes, so only the end of the stream gives a short group.
			int bytesRead = _stream.readNBytes(threeBytes, 0, 3);
			if (bytesRead == 0)
				return -1;
			
			// The real byte count is passed so a short final group is encoded with padding.
			Base64Encoding.encode3to4(threeBytes, bytesRead, fourBytes);
			bufferPosition = 0;
		}

		return (fourBytes[bufferPosition++]);
	}

	private int decodingRead() throws IOException
	{
		if (bufferPosition > lastDecodedIndex)
		{
			// readNBytes waits for all 4 chars, so a short read cannot mix in the last group's.
			int bytesRead = _stream.readNBytes(fourBytes, 0, 4);
			if (bytesRead == 0)
				return -1;
			
			lastDecodedIndex = Base64Encoding.decode4to3(fourBytes, threeBytes);
			// Stored as a last index so the check above refills once it is passed.
			--lastDecodedIndex;
			bufferPosition = 0;
		}

		return (threeBytes[bufferPosition++] & 0xFF);
	}
}
