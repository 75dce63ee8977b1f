package safetunnel;

/** Stand-in for the tunnel SDK's callback. */
public interface Callback {
    void onSFStart();

    void onSFClose();
}
