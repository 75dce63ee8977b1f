package core;

import kotlinx.coroutines.Job;

/** Stand-in for the coroutine library's JobImpl: an active job under an optional parent. */
public class JobImpl extends JobSupport {
    public JobImpl(Job parent) {
        super(true);
        initParentJob(parent);
    }
}
