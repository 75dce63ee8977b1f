package view;

import android.view.Window;

import compat.DelegateHolder;

/** Stand-in for the compat library's insets controller from API 26: the same system-UI flags. */
public class InsetsControllerApi26 extends InsetsControllerApi20 {
    public InsetsControllerApi26(Window window, DelegateHolder helper) {
        super(window, helper);
    }
}
