package core;

import kotlinx.coroutines.Job;

/** Stand-in for the coroutine library's SupervisorJobImpl: a failed child does not cancel the others. */
public final class SupervisorJobImpl extends JobImpl {
    public SupervisorJobImpl(Job parent) {
        super(parent);
    }

    @Override
    public boolean childCancelled(Throwable cause) {
        return false;
    }
}
