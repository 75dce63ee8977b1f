package compat;

/** Stand-in for the compat library's holder of a platform object it hands calls on to. */
public final class DelegateHolder {
    public Object delegate;

    public DelegateHolder(Object delegate, int kind) {
        this.delegate = delegate;
    }
}
