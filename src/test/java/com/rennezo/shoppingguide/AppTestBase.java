package com.rennezo.shoppingguide;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dataoke.shoppingguide.app533635.R;
import com.google.gson.JsonObject;
import com.rennezo.shoppingguide.adapter.BaseChildFragmentAdapter;
import com.rennezo.shoppingguide.stub.ApiStubServer;
import com.rennezo.shoppingguide.ui.activity.IndexActivity;
import com.rennezo.shoppingguide.ui.widget.HackyViewPager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

/** Runs each test against a fresh API stand-in on 127.0.0.1 that the app is pointed at. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected ApiStubServer server;
    /** The stand-in's data; tests may change it between requests. */
    protected JsonObject data;
    protected IndexActivity activity;
    protected ActivityController<IndexActivity> controller;

    @Before
    public void startServer() {
        // Frames follow the looper clock; otherwise each countdown redraw would move the clock on.
        ShadowChoreographer.setPaused(true);
        // The static flag is reset so a test that set it does not change how the next test starts.
        IndexActivity.isFromPush = false;
        data = ApiStubServer.loadData();
        // The stub gets the same sign key the app reads from its resources.
        server = new ApiStubServer(RuntimeEnvironment.getApplication().getString(R.string.api_sign_key), data);
        server.start();
        // Set after start, when baseUrl is known, and before any test starts the app.
        System.setProperty("shoppingguide.api", server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
        // Cleared so a later test does not reach a server that has stopped.
        System.clearProperty("shoppingguide.api");
    }

    /** Runs the main looper (answers arrive from other threads) until the condition holds. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        // The 30-second limit is wall-clock time, not looper time.
        long deadline = System.currentTimeMillis() + 30000;
        while (true) {
            // Each round moves the looper clock 20 ms, so countdowns and delayed posts advance
            // along with the answers.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting until " + what);
            }
            try {
                // The short sleep gives the network threads time to answer before the next round.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Runs only what is due now. The looper clock does not move.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected IndexActivity startApp(Intent intent) {
        // setup() takes the activity through create, start and resume, and makes it visible.
        controller = Robolectric.buildActivity(IndexActivity.class, intent).setup();
        activity = controller.get();
        return activity;
    }

    /** Starts the app and shows the given tab; returns that tab's fragment. */
    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T openTab(int index) {
        // An app that is already running is reused, so a test can start it first with its own
        // intent.
        if (activity == null) {
            startApp(new Intent(RuntimeEnvironment.getApplication(), IndexActivity.class));
        }
        HackyViewPager pager = (HackyViewPager) activity.findViewById(R.id.vp_index);
        pager.setCurrentItem(index);
        // Idling lets the page's fragment be created and laid out before it is returned.
        idle();
        // This relies on the adapter's getItem returning the fragment the pager shows.
        return (T) ((BaseChildFragmentAdapter) pager.getAdapter()).getItem(index);
    }

    /** What the code asked Glide to load into the view (Glide keeps its request as the view's tag). */
    public static Object glideModel(View view) {
        try {
            // "model" is a private field of Glide's request class. If it is renamed, this throws
            // and the test fails.
            java.lang.reflect.Field model = view.getTag().getClass().getDeclaredField("model");
            model.setAccessible(true);
            return model.get(view.getTag());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of the shown TextViews under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is GONE or INVISIBLE is skipped together with everything under it.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Subclasses of TextView, such as Button, count too.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
