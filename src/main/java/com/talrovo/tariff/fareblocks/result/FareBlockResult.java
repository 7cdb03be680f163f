/*
 * Wraps the outcome of an operation as exactly one of a non-null value or a non-null Throwable,
 * which the package-private constructor enforces. Callers read it through the get methods and
 * chain side effects with onSuccess and onFailure, which return the same instance. They convert
 * successes with map, which carries a failure's exception through unchanged.
 */
package com.talrovo.tariff.fareblocks.result;

import java.util.Objects;

/**
 * A generic result class holding either a value or an exception.
 *
 */
public class FareBlockResult<T>
{
	private final T value;
	private final Throwable exception;

	FareBlockResult(T value, Throwable exception)
	{
		this.value = value;
		this.exception = exception;

		// Because both-null and both-set are rejected, isSuccess and isFailure are opposites for
		// every constructed instance.
		if ((value == null) && (exception == null))
		{
			throw new IllegalStateException("Value and exception cannot both be null");
		}
		else if ((value != null) && (exception != null))
		{
			throw new IllegalStateException("Value and exception cannot both be defined");
		}
	}

	public boolean isSuccess()
	{
		return (value != null) && (exception == null);
	}

	public boolean isFailure()
	{
		return (value == null) && (exception != null);
	}

	public Throwable exceptionOrNull()
	{
		return exception;
	}

	public T getOrNull()
	{
		return value;
	}

	public T getOrDefault(T defaultValue)
	{
		if (isSuccess())
		{
			return value;
		}
		else
		{
			return defaultValue;
		}
	}

	public T getOrElse(OnFailureGet<T> get)
	{
		if (isSuccess())
		{
			return value;
		}
		else
		{
			// The callback receives the stored exception, and its return value becomes the result.
			return get.onFailure(exception);
		}
	}

	/**
	 * The stored Throwable itself is rethrown, which is why the throws clause is that broad.
	 */
	public T getOrThrow() throws Throwable
	{
		if (isSuccess())
		{
			return value;
		}
		else
		{
			throw exception;
		}
	}

	public interface Transform<T, R>
	{
		R transform(T value);
	}

	public <R> FareBlockResult<R> map(Transform<T, R> transform)
	{
		if (isSuccess())
		{
			// If transform returns null, the constructor throws IllegalStateException, because
			// both fields would then be null.
			return new FareBlockResult<>(transform.transform(value), null);
		}
		else
		{
			return new FareBlockResult<>(null, exception);
		}
	}

	public interface OnFailureDo
	{
		void onFailure(Throwable t);
	}

	public FareBlockResult<T> onFailure(OnFailureDo action)
	{
		if (isFailure())
		{
			action.onFailure(exception);
		}
		return this;
	}

	public interface OnFailureGet<T>
	{
		T onFailure(Throwable t);
	}

	public interface OnSuccessDo<T>
	{
		void onSuccess(T t);
	}

	public FareBlockResult<T> onSuccess(OnSuccessDo<T> action)
	{
		if (isSuccess())
		{
			action.onSuccess(value);
		}
		return this;
	}

	@Override
	public String toString()
	{
		if (isSuccess())
		{
			return "Success(" + value.toString() + ")";
		}
		else if (isFailure())
		{
			return "Failure(" + exception.toString() + ")";
		}
		else
		{
			return "It should not be possible to get here";
		}
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		FareBlockResult<?> that = (FareBlockResult<?>) o;
		return Objects.equals(value, that.value) &&
			Objects.equals(exception, that.exception);
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(value, exception);
	}
}
