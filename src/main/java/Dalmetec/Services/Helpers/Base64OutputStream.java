package Dalmetec.Services.Helpers;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Buffers written bytes and forwards each complete group; close encodes a partial trailing group
 * with padding.
 */
class Base64OutputStream extends java.io.OutputStream
{
	private byte[] threeBytes = new byte[3];
	private byte[] fourBytes = new byte[4];
	private int bufferPosition = 0;
	private boolean isEncoding = false;
	private OutputStream _stream = null;

	public Base64OutputStream(OutputStream baseStream, boolean isEncoding)
	{
		_stream = baseStream;
		this.isEncoding = isEncoding;
	}

	public void write(int b) throws IOException
	{
		if (isEncoding)
			encodingWrite(b);
		else
			decodingWrite(b);
	}

	private void encodingWrite(int b) throws IOException
	{
      threeBytes[bufferPosition++] = (byte) b;
      if (bufferPosition > 2)
      {
         // bufferPosition is always 3 here, so a full group is encoded.
         Base64Encoding.encode3to4(threeBytes, bufferPosition, fourBytes);
         bufferPosition = 0;
         _stream.write(fourBytes);
      }
	}

	private void decodingWrite(int b) throws IOException
	{
      fourBytes[bufferPosition++] = (byte) b;
      // Decodes only after 4 chars arrive and forwards the bytes they give, fewer where padded.
      if (bufferPosition > 3)
      {
         int count = Base64Encoding.decode4to3(fourBytes, threeBytes);
         bufferPosition = 0;
         _stream.write(threeBytes, 0, count);
      }
	}

	public void close() throws IOException
	{
		if (isEncoding && bufferPosition > 0)
		{
			Base64Encoding.encode3to4(threeBytes, bufferPosition, fourBytes);
			bufferPosition = 0;
			_stream.write(fourBytes);
		}
		_stream.close();
	}
}
