package com.talrovo.tariff.fareblocks;

import com.talrovo.tariff.fareblocks.rules.FareBlockUtils;

import java.util.Collection;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/**
 * The subset of data that can be used to evaluate a fare block for fare determination.
 *
 */
public final class ValidationFareBlockContext implements FareBlockContext
{
	/**
	 * The timestamp of this context; must be positive.
	 */
	private final long timestamp;

	/**
	 * The line where the card tap occurred; `null` if the tap is not associated with a line.
	 */
	private final String line;

	/**
	 * The direction of the line in the card tap; `null` if the tap is not associated with a direction.
	 */
	private final String direction;

	/**
	 * The station where the card tap occurred; `null` if the tap is not associated with a station.
	 */
	private final String station;

	/**
	 * The sub brand where the card tap occurred; `null` if the tap is not associated with a sub brand configuration.
	 */
	private final String subBrand;

	/**
	 * The hard coded fare blocks of this context, held as an immutable set.
	 */
	private final Set<Integer> hardcodedFareBlocks;

	public ValidationFareBlockContext(
		final long timestamp,
		final String line,
		final String direction,
		final String station,
		final String subBrand,
		final Set<Integer> fareBlocks
	)
	{
		// The timestamp must be positive. A builder whose timestamp was never set still holds -1
		// and fails here.
		if (timestamp <= 0)
		{
			throw new NullPointerException("Not a valid timestamp! " + timestamp);
		}
		this.timestamp = timestamp;
		this.line = line;
		this.direction = direction;
		this.station = station;
		this.subBrand = subBrand;
		// The set passed in is held as returned by FareBlockUtils.immutableSet, so callers cannot
		// change the context's set through this field.
		this.hardcodedFareBlocks = FareBlockUtils.immutableSet(fareBlocks);
	}

	@SuppressWarnings("unused") // api
	public static Builder builder()
	{
		return new Builder();
	}

	@Override
	public long getTimestamp()
	{
		return timestamp;
	}

	public String getLine()
	{
		return this.line;
	}

	public String getDirection()
	{
		return this.direction;
	}

	public String getStation()
	{
		return this.station;
	}

	public String getSubBrand()
	{
		return this.subBrand;
	}

	@Override
	public Set<Integer> getHardcodedFareBlocks()
	{
		return this.hardcodedFareBlocks;
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		final ValidationFareBlockContext that = (ValidationFareBlockContext) o;
		// Every field takes part in equality, including the fare block set. hashCode below uses
		// the same fields, so keep the two in step when adding one.
		return timestamp == that.timestamp &&
			Objects.equals(line, that.line) &&
			Objects.equals(direction, that.direction) &&
			Objects.equals(station, that.station) &&
			Objects.equals(subBrand, that.subBrand) &&
			Objects.equals(hardcodedFareBlocks, that.hardcodedFareBlocks);
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(timestamp, line, direction, station, subBrand, hardcodedFareBlocks);
	}

	@Override
	public String toString()
	{
		return "ValidationContext(" +
			"timestamp=" + this.getTimestamp() +
			", line=" + this.getLine() +
			", direction=" + this.getDirection() +
			", station=" + this.getStation() +
			", subBrand=" + this.getSubBrand() +
			", hardcodedFareBlocks=" + this.getHardcodedFareBlocks() +
			")";
	}

	public static class Builder
	{
		/**
		 * -1 means "not set". build() passes it through unchanged, so timestamp(...) must be
		 * called first or the constructor throws.
		 */
		private long timestamp = -1;
		private String line;
		private String direction;
		private String station;
		private String subBrand;
		private Set<Integer> hardcodedFareBlocks;

		Builder()
		{
		}

		public Builder timestamp(long timestamp)
		{
			this.timestamp = timestamp;
			return this;
		}

		public Builder line(String line)
		{
			this.line = line;
			return this;
		}

		public Builder direction(String direction)
		{
			this.direction = direction;
			return this;
		}

		public Builder station(String station)
		{
			this.station = station;
			return this;
		}

		public Builder subBrand(String subBrand)
		{
			this.subBrand = subBrand;
			return this;
		}

		/**
		 * This is the single-value form of the varargs method below. Like it, this adds to the
		 * current set rather than replacing it.
		 */
		public Builder hardcodedFareBlock(int fareBlock)
		{
			return this.hardcodedFareBlocks(fareBlock);
		}

		/**
		 * The set is created only on first use, so a builder that is never given blocks passes
		 * null to the constructor. Values are added to what is already there, and duplicates
		 * collapse.
		 */
		public Builder hardcodedFareBlocks(int... fareBlocks)
		{
			if (hardcodedFareBlocks == null)
			{
				hardcodedFareBlocks = new HashSet<>();
			}
			for (int fareBlock : fareBlocks)
			{
				hardcodedFareBlocks.add(fareBlock);
			}
			return this;
		}

		/**
		 * This adds to the current set in the same way as the int overload. A null collection
		 * makes addAll throw.
		 */
		public Builder hardcodedFareBlocks(Collection<? extends Integer> fareBlocks)
		{
			if (hardcodedFareBlocks == null)
			{
				hardcodedFareBlocks = new HashSet<>();
			}
			hardcodedFareBlocks.addAll(fareBlocks);
			return this;
		}

		/**
		 * The set is emptied but kept, so a later build() passes an empty set rather than null.
		 */
		public Builder clearHardcodedFareBlocks()
		{
			if (hardcodedFareBlocks != null)
			{
				hardcodedFareBlocks.clear();
			}
			return this;
		}

		public ValidationFareBlockContext build()
		{
			return new ValidationFareBlockContext(timestamp, line, direction, station, subBrand, hardcodedFareBlocks);
		}

		@Override
		public String toString()
		{
			return "ValidationContext.Builder(" +
				"timestamp=" + this.timestamp +
				", line=" + this.line +
				", direction=" + this.direction +
				", station=" + this.station +
				", subBrand=" + this.subBrand +
				", hardcodedFareBlocks=" + this.hardcodedFareBlocks +
				")";
		}
	}
}
