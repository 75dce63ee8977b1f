/*
 * Shows a full-screen splash image and opens WebActivity once the image is settled and either
 * timerDone or dataLoaded is true. The constructor builds a coroutine scope on the main
 * dispatcher. onCreate hides the system bars and shows either a static image or a network image
 * loaded with Glide. It then launches a countdown coroutine on that scope and an initialization
 * coroutine on the IO dispatcher, and each is given this activity. The three public flags are the
 * shared state read by the synchronized startWebIfReady, and launched makes that method open
 * WebActivity at most once. onDestroy cancels the scope's job.
 */
package com.zenvorio.demo;

import request.BaseRequestOptions;

import target.TypedImageViewTarget;

import util.Preconditions;
import util.Util;

import view.InsetsControllerApi20;
import view.InsetsControllerApi26;
import view.InsetsControllerApi30;

import insets.InsetsControllerImpl;

import coroutines.CoroutineHelpers;

import app.BaseActivity;

import app.splash.CountdownSkipListener;
import app.splash.SplashCountdown;
import app.splash.SplashSafetunnelInit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import kotlin.coroutines.CoroutineContext;

import compat.DelegateHolder;

import engine.DiskCacheStrategy;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobCancellationException;
import core.JobImpl;
import core.JobSupport;
import kotlinx.coroutines.MainCoroutineDispatcher;
import core.SupervisorJobImpl;

import bitmap.CenterCrop;
import bitmap.CenterInside;
import bitmap.DownsampleStrategies;
import bitmap.FitCenter;

import kotlinx.coroutines.internal.ContextScope;
import kotlinx.coroutines.internal.MainDispatcherLoader;

import kotlin.text.StringsKt;

public final class SplashActivity extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;

    // 协程作用域
    public final ContextScope scope;

    // 多条件满足后才启动 WebActivity
    public boolean timerDone = false;
    public boolean dataLoaded = false;
    /**
     * Set on the static-image branch of onCreate or from the Glide listener; startWebIfReady never
     * proceeds while it is false, whatever the other two flags say.
     */
    public boolean imageLoaded = false;

    // 防止重复启动
    public boolean launched = false;

    /**
     * Builds the scope from the main dispatcher plus a fresh supervisor job, so coroutines
     * launched on it without their own dispatcher run on the main thread and can touch views.
     */
    public SplashActivity() {
        // Coroutines launched on the scope with a null context, such as the countdown, inherit
        // this dispatcher.
        MainCoroutineDispatcher context = MainDispatcherLoader.dispatcher;
        SupervisorJobImpl job = new SupervisorJobImpl(null);
        CoroutineContext combined = context.plus(job);
        // 上下文中没有 Job 时补一个
        scope = new ContextScope(combined.get(Job.Key) == null ? combined.plus(new JobImpl(null)) : combined);
    }

    /**
     * 检查是否可以启动 WebActivity（线程安全）
     */
    public final synchronized void startWebIfReady() {
        // Checks run in order: an earlier launch ends it, the image must be settled, and then
        // either condition suffices. Example: imageLoaded=true, timerDone=false, dataLoaded=true
        // passes and launches, while imageLoaded=false returns even if both others are true.
        if (launched) return;
        if (!imageLoaded) return;
        if (!(timerDone || dataLoaded)) return;
        
        // Set before startActivity while the monitor is held, so a second caller arriving from
        // another thread or callback finds it true and returns without starting a second
        // WebActivity.
        launched = true;
        Intent intent = new Intent(this, WebActivity.class);
        startActivity(intent);
        // Finishing removes the splash from the back stack, so back from WebActivity does not
        // return here.
        finish();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        
        super.onCreate(bundle);
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.activity_splash);

        // 沉浸式状态栏
        Window window = getWindow();
        View decorView = getWindow().getDecorView();
        DelegateHolder helper = new DelegateHolder(decorView, 10);
        // Picks the insets controller by API level: 30 and up wrap the window's own controller, 26
        // to 29 use the API 26 variant, and anything lower uses the API 20 one.
        InsetsControllerImpl insetsController = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? new InsetsControllerApi30(window.getInsetsController(), helper) : Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new InsetsControllerApi26(window, helper) : new InsetsControllerApi20(window, helper);
        insetsController.hideSystemBars();
        insetsController.applySystemBarsBehavior();

        // 倒计时秒数与启动图地址
        long countdown = 3L;
        // If parsing throws NumberFormatException, countdown keeps its default of 3.
        try {
            countdown = Long.parseLong("3");
        } catch (NumberFormatException e) {}
        String imageUrl = "https://images.example/splash.jpeg";

        ImageView ivSplash = findViewById(R.id.iv_splash);
        ImageView ivSplashStatic = findViewById(R.id.iv_splash_static);
        TextView tvCountdown = findViewById(R.id.tv_countdown);

        // 图片为空时显示静态启动图，有图片URL时显示网络图
        if (StringsKt.isBlank(imageUrl) || Intrinsics.areEqual(imageUrl, "SF_SPLASH_URL")) {
            // 本地静态启动图
            ivSplash.setVisibility(View.GONE);
            // A blank URL or the literal SF_SPLASH_URL both count as no image; the static image
            // needs no loading, so imageLoaded is set right away and the splash then waits only on
            // the timer or the data.
            ivSplashStatic.setVisibility(View.VISIBLE);
            imageLoaded = true;
        } else {
            // 使用 Glide 加载网络图片
            ivSplash.setVisibility(View.VISIBLE);
            ivSplashStatic.setVisibility(View.GONE);
            Context applicationContext = getApplicationContext();
            Preconditions.checkNotNull(applicationContext,
                    "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
            // The request manager comes from the application context, so the load follows the
            // application lifecycle rather than this activity's; that is why the listener checks
            // isDestroyed before continuing.
            RequestManager requestManager = Glide.get(applicationContext).requestManagerRetriever.get(applicationContext);
            // DiskCacheStrategy.ALL lets Glide cache both the downloaded data and the transformed
            // result, so a later splash can show the image without downloading it again.
            BaseRequestOptions options = new RequestBuilder(requestManager.glide, requestManager, Drawable.class, requestManager.context)
                    .load(imageUrl)
                    // The load ends shown or failed; either way the splash may go on, unless it was left.
                    .listener(() -> { imageLoaded = true; if (!isDestroyed()) startWebIfReady(); })
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            RequestBuilder builder = (RequestBuilder) options.transform(new CenterCrop());
            // into below must run on the main thread; onCreate already does.
            Util.assertMainThread();

            // 按 ImageView 的缩放类型补充变换
            BaseRequestOptions requestOptions = builder;
            // The scale-type switch only runs when bit 2048 of fields is clear, transformations
            // are allowed and the view has a scale type. Each case works on a clone, so builder
            // itself keeps its own options and the chosen options go to into separately.
            if (!BaseRequestOptions.isSet(builder.fields, 2048) && builder.isTransformationAllowed && ivSplash.getScaleType() != null) {
                switch (ivSplash.getScaleType()) {
                    case CENTER_CROP:
                        requestOptions = builder.clone().optionalTransform(DownsampleStrategies.CENTER_OUTSIDE, new CenterCrop());
                        break;
                    case CENTER_INSIDE:
                        requestOptions = builder.clone().optionalTransform(DownsampleStrategies.CENTER_INSIDE, new CenterInside());
                        requestOptions.isScaleOnlyOrNoTransform = true;
                        break;
                    case FIT_CENTER:
                    case FIT_START:
                    case FIT_END:
                        requestOptions = builder.clone().optionalTransform(DownsampleStrategies.FIT_CENTER, new FitCenter());
                        requestOptions.isScaleOnlyOrNoTransform = true;
                        break;
                    // FIT_XY gets the same downsample strategy and CenterInside transform as
                    // CENTER_INSIDE.
                    case FIT_XY:
                        requestOptions = builder.clone().optionalTransform(DownsampleStrategies.CENTER_INSIDE, new CenterInside());
                        requestOptions.isScaleOnlyOrNoTransform = true;
                        break;
                    // Other scale types leave requestOptions as builder unchanged.
                    default:
                        break;
                }
            }

            // A Bitmap transcode class gets target mode 0, any Drawable subtype gets mode 1, and
            // anything else throws. The builder above was created for Drawable.class, so mode 1 is
            // expected.
            Class transcodeClass = builder.transcodeClass;
            TypedImageViewTarget imageTarget;
            if (Bitmap.class.equals(transcodeClass)) {
                imageTarget = new TypedImageViewTarget(ivSplash, 0);
            } else {
                if (!Drawable.class.isAssignableFrom(transcodeClass)) {
                    throw new IllegalArgumentException("Unhandled class: " + transcodeClass
                            + ", try .as*(Class).transcode(ResourceTranscoder)");
                }
                imageTarget = new TypedImageViewTarget(ivSplash, 1);
            }
            // Starts the load; the listener above later sets imageLoaded on either outcome.
            builder.into(imageTarget, requestOptions);
        }

        // 显示倒计时，点击可跳过
        tvCountdown.setVisibility(View.VISIBLE);
        // Shows the starting count, for example 3 followed by "s" and the skip label.
        tvCountdown.setText(countdown + "s \u8df3\u8fc7");
        tvCountdown.setOnClickListener(new CountdownSkipListener(this));

        // 启动倒计时协程
        SplashCountdown countdownTask = new SplashCountdown(countdown, tvCountdown, this);
        // A null context keeps the countdown on the scope's main dispatcher, so it can update
        // tvCountdown directly.
        CoroutineHelpers.launch(scope, null, countdownTask, 3);

        // 在 IO 调度器上启动后台初始化协程
        CoroutineHelpers.launch(scope, Dispatchers.getIO(), new SplashSafetunnelInit(this), 2);
        
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // 取消所有协程
        // Cancelling the job cancels both launched coroutines, so neither touches views or calls
        // startWebIfReady after destroy.
        Job supervisor = scope.getCoroutineContext().get(Job.Key);
        // The constructor adds a Job whenever the combined context lacks one, so this lookup is
        // expected to find it.
        if (supervisor != null) {
            JobSupport job = (JobSupport) supervisor;
            // Cancelling with a JobCancellationException whose message comes from the job itself
            // ends every child launched on the scope.
            job.cancelInternal(new JobCancellationException(job.cancellationExceptionMessage(), null, job));
        } else {
            throw new IllegalStateException("Scope cannot be cancelled because it does not have a job: " + scope);
        }
    }
}
