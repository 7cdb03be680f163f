/*
 * Provides the fare-block context for retail-side fare engine runs. It carries only a positive
 * timestamp and never any hardcoded fare blocks, so equality, hashing and the text form all depend
 * on that one value.
 */
package com.talrovo.tariff.fareblocks;

import java.util.Collections;
import java.util.Objects;
import java.util.Set;

/**
 * A context for the fare engine runs on the retail side
 *
 */
public class RetailSdkContext implements FareBlockContext
{
	private final long timestamp;

	public RetailSdkContext(final long timestamp)
	{
		// Zero and negative timestamps are rejected with a NullPointerException, so every instance
		// holds at least 1.
		if (timestamp <= 0)
		{
			throw new NullPointerException("Timestamp " + timestamp + " is not valid!");
		}
		this.timestamp = timestamp;
	}

	@Override
	public long getTimestamp()
	{
		return timestamp;
	}

	@Override
	public Set<Integer> getHardcodedFareBlocks()
	{
		return Collections.emptySet();
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		final RetailSdkContext that = (RetailSdkContext) o;
		return timestamp == that.timestamp;
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(timestamp);
	}

	@Override
	public String toString()
	{
		// For example, a timestamp of 1500 prints as 1500ms.
		return "" + timestamp + "ms";
	}
}
