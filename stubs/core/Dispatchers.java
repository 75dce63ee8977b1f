package core;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.scheduling.DefaultScheduler;

/** Stand-in for the coroutine library's Dispatchers under its shortened name; hands on to kotlinx. */
public final class Dispatchers {
    public static final DefaultScheduler Default = DefaultScheduler.INSTANCE;
    public static final CoroutineDispatcher IO = kotlinx.coroutines.Dispatchers.getIO();
}
