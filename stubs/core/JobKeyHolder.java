package core;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.Job;

/** Stand-in for the coroutine library's Job key under its shortened name. */
public final class JobKeyHolder {
    public static final CoroutineContext.Key<Job> KEY = Job.Key;
}
