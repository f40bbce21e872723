/*
 * Checks the Base64 helper against fixed known encodings. Whole-array and stream encoding must
 * give the same text, and stream decoding must give the bytes back. Decoding a string must stop at
 * the padding of the last group. Two threads encoding streams at once must each get what the plain
 * encode gives.
 */
package Dalmetec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Dalmetec.Services.Helpers.Base64;

import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;

public class Base64Test
{
	// lengths 1, 2, 3, 4 and 7, with 0x80 and 0xFF among the bytes, and their known encodings
	private static final byte[][] BYTES = { { (byte)0xFF }, { 1, (byte)0xFF }, { (byte)0x80, (byte)0xFF, 0 },
		{ 1, (byte)0xFF, 2, (byte)0x80 }, { (byte)0xFF, (byte)0x80, 1, 2, 3, (byte)0xFF, 0x7F } };
	/**
	 * ENCODED[i] is the expected text of BYTES[i], so both arrays must keep the same length and
	 * order.
	 */
	private static final String[] ENCODED = { "/w==", "Af8=", "gP8A", "Af8CgA==", "/4ABAgP/fw==" };

	@Test
	public void bytesEncodeAndDecodeWholeAndThroughStreams() throws Exception
	{
		for (int i = 0; i < BYTES.length; i++)
		{
			assertEquals(ENCODED[i], Base64.encode(BYTES[i]));
			assertEquals(ENCODED[i], Base64.encodeStream(BYTES[i]));
			// The expected text doubles as the failure message, so a mismatch shows which case
			// broke.
			assertArrayEquals(ENCODED[i], BYTES[i], Base64.decodeStream(ENCODED[i].getBytes("US-ASCII")));
		}
	}

	@Test
	public void decodeStopsAtThePaddingOfTheLastGroup()
	{
		// One group with no padding, then two inputs whose last group ends in a single '='.
		assertEquals("Man", Base64.decode("TWFu".getBytes()));
		assertEquals("Hello", Base64.decode("SGVsbG8=".getBytes()));
		assertEquals("Hi", Base64.decode("SGk=".getBytes()));
	}

	@Test
	public void twoThreadsEncodingStreamsAtOnceGetTheirOwnResults() throws Exception
	{
		byte[] ones = new byte[100000];
		byte[] twos = new byte[100000];
		Arrays.fill(ones, (byte)1);
		Arrays.fill(twos, (byte)2);
		ExecutorService threads = Executors.newFixedThreadPool(2);
		try
		{
			for (int i = 0; i < 10; i++)
			{
				// Both tasks run on the pool's two threads at the same time. Each result is
				// compared with the plain encode of the same input, so output mixed between the
				// two calls fails the test.
				Future<String> first = threads.submit(() -> Base64.encodeStream(ones));
				Future<String> second = threads.submit(() -> Base64.encodeStream(twos));
				assertTrue(Base64.encode(ones).equals(first.get()));
				assertTrue(Base64.encode(twos).equals(second.get()));
			}
		}
		finally
		{
			threads.shutdown();
		}
	}
}
