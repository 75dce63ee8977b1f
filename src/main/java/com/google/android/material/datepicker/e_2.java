package com.google.android.material.datepicker;

import android.view.View;

import com.zenvorio.demo.SplashActivity;

/** Click listeners under one merged name; selector 4: a click on the countdown skips it. */
public final class e_2 implements View.OnClickListener {
    private final int selector;
    private final SplashActivity activity;

    public e_2(int selector, SplashActivity activity) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (selector) {
            case 4:
                activity.timerDone = true;
                activity.startWebIfReady();
                break;
        }
    }
}
