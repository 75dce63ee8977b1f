package view;

import android.view.View;
import android.view.Window;

import compat.DelegateHolder;
import insets.InsetsControllerImpl;

/** Stand-in for the compat library's insets controller before API 26: system-UI flags on the decor view. */
public class InsetsControllerApi20 extends InsetsControllerImpl {
    public final Window window;

    public InsetsControllerApi20(Window window, DelegateHolder helper) {
        this.window = window;
    }

    void addFlags(int flags) {
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | flags);
    }

    @Override
    public void hideSystemBars() {
        addFlags(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    /**
     * Unlike the compat library, which also clears SYSTEM_UI_FLAG_IMMERSIVE, this only adds the
     * sticky flag.
     */
    @Override
    public void applySystemBarsBehavior() {
        addFlags(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
