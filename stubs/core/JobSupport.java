package core;

/** Stand-in for the coroutine library's JobSupport: the kotlinx job, its cancellation message made public. */
public class JobSupport extends kotlinx.coroutines.JobSupport {
    public JobSupport(boolean active) {
        super(active);
    }

    @Override
    public String cancellationExceptionMessage() {
        return super.cancellationExceptionMessage();
    }
}
