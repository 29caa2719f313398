/*
 * Builds a Scheduler from a Callable and routes it through a global hook when one is set. Without
 * a hook the Callable is called directly. Either way a null result becomes a NullPointerException,
 * and any failure is rethrown through RxJava's Exceptions.propagate.
 */
package rx.plugins;

import io.reactivex.Scheduler;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;

import java.util.Objects;
import java.util.concurrent.Callable;

public final class SchedulerPlugins 
{

	/**
	 * volatile so a hook set on one thread is seen by others; createScheduler reads it once into a
	 * local.
	 */
	private static volatile Function<Callable<Scheduler>, Scheduler> schedulerHook;

	static <T, R> R applyOrPropagate(Function<T, R> function, T value) {
		try {
			return function.apply(value);
		} catch (Throwable e) {
			// Exceptions.propagate rethrows RuntimeExceptions and Errors as they are and wraps
			// checked exceptions in a RuntimeException.
			throw Exceptions.propagate(e);
		}
	}

	static Scheduler applyWithNullCheck(Function<Callable<Scheduler>, Scheduler> function, Callable<Scheduler> schedCallable) {
		return Objects.requireNonNull(applyOrPropagate(function, schedCallable), "Scheduler Callable returned null");
	}

	static Scheduler callScheduler(Callable<Scheduler> schedCallable) {
		try {
			Scheduler scheduler = schedCallable.call();
			if (scheduler == null) {
				throw new NullPointerException("Scheduler Callable returned null");
			}
			return scheduler;
		} catch (Throwable e) {
			throw Exceptions.propagate(e);
		}
	}

	public static Scheduler createScheduler(Callable<Scheduler> schedCallable) {
		// A null Callable fails right away, whether or not a hook is set.
		Objects.requireNonNull(schedCallable, "scheduler == null");
		Function<Callable<Scheduler>, Scheduler> f = schedulerHook;
		if (f == null) {
			return callScheduler(schedCallable);
		}
		return applyWithNullCheck(f, schedCallable);
	}
}
