package kotlin

import kotlin.internal.InlineOnly
import kotlin.reflect.KProperty

/**
 * Creates a new instance of the [Lazy] that uses the specified initialization function [initializer].
 */
public fun <T> lazy(initializer: () -> T): Lazy<T> = SynchronizedLazyImpl(initializer)

/**
 * Creates a new instance of the [Lazy] that is already initialized with the specified [value].
 */
public fun <T> lazyOf(value: T): Lazy<T> = InitializedLazyImpl(value)

/**
 * Creates a new instance of the [Lazy] with the synchronization mode specified by [mode] and the initialization function [initializer].
 */
public fun <T> lazy(mode: LazyThreadSafetyMode, initializer: () -> T): Lazy<T> =
        when (mode) {
            // Every thread blocks on one lock until the initializer has run once.
            LazyThreadSafetyMode.SYNCHRONIZED -> SynchronizedLazyImpl(initializer)
            // Several threads may run the initializer concurrently, but only the first value
            // stored is kept.
            LazyThreadSafetyMode.PUBLICATION -> SafePublicationLazyImpl(initializer)
            // No locking; only correct when accessed from a single thread.
            LazyThreadSafetyMode.NONE -> UnsafeLazyImpl(initializer)
        }

/**
 * Creates a new instance of the [Lazy] that uses the specified initialization function [initializer]
 * and the given [lock].
 */
public fun <T> lazy(lock: Any?, initializer: () -> T): Lazy<T> = SynchronizedLazyImpl(initializer, lock)

/**
 * Returns the value of this [Lazy], so that it can back a delegated property.
 */
@InlineOnly
public inline operator fun <T> Lazy<T>.getValue(thisRef: Any?, property: KProperty<*>): T = value
