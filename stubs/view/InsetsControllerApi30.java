package view;

import android.view.WindowInsets;
import android.view.WindowInsetsController;

import compat.DelegateHolder;
import insets.InsetsControllerImpl;

/** Stand-in for the compat library's insets controller from API 30: the platform's WindowInsetsController. */
public class InsetsControllerApi30 extends InsetsControllerImpl {
    public final WindowInsetsController controller;

    public InsetsControllerApi30(WindowInsetsController controller, DelegateHolder helper) {
        this.controller = controller;
    }

    @Override
    public void hideSystemBars() {
        controller.hide(WindowInsets.Type.systemBars());
    }

    @Override
    public void applySystemBarsBehavior() {
        controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }
}
