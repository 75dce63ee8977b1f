package insets;

/** Stand-in for the compat library's window insets controller: hides the system bars. */
public abstract class InsetsControllerImpl {
    public abstract void hideSystemBars();

    /** Lets a swipe show the hidden bars for a while. */
    public abstract void applySystemBarsBehavior();
}
