/*
 * Builds 8-4-4-4-12 digit identifiers from the millisecond clock and a static counter that is
 * raised after each generated value; equality and hashing follow the string, which the other
 * constructor takes as given.
 */
package Dalmetec.Services.Helpers;

import java.text.DecimalFormat;

public class Guid
{
	private static int counter = 0;

	private String value = null;

	public Guid()
	{
		// Each part reads the clock separately; for 1234567890123 ms this gives
		// 00012345-6789-0123.
		long time1 = System.currentTimeMillis() / 100000000;
		long time2 = System.currentTimeMillis() % 100000000/10000;
		long time3 = System.currentTimeMillis() % 10000;

		DecimalFormat formatter4 = new DecimalFormat("0000");
		DecimalFormat formatter8 = new DecimalFormat("00000000");

		String part1 = formatter8.format(time1) + "-" + formatter4.format(time2) + "-" + formatter4.format(time3);

		DecimalFormat formatter16 = new DecimalFormat("0000000000000000");
		// Counter 5 pads to sixteen digits and splits as 0000-000000000005.
		String part2 = formatter16.format(counter).substring(0,4) + "-" + formatter16.format(counter).substring(4, 16);

		this.value = part1 + "-" + part2;

		++counter;
	}
	public Guid(String stringValue)
	{
		value = stringValue;
	}

	/**
	 * Compares by string value; null or any other type is not equal.
	 */
	public boolean equals(Object toCompare)
	{
		return (toCompare instanceof Guid) && value.equals(((Guid)toCompare).value);
	}

	public int hashCode()
	{
		return value.hashCode();
	}

	public String toString()
	{
		return value;
	}

}
