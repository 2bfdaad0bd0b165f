// The start command (README: mvn -q test -Dtest=AppLauncher), run by Robolectric as the app's host: it starts
// the API stand-in, points the app at it, starts IndexActivity, then for each tab prints the texts on screen and
// writes a screenshot to target/screens/. Not named like a test, so `mvn test` leaves it out.
package com.rennezo.shoppingguide.stub;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dataoke.shoppingguide.app533635.R;
import com.rennezo.shoppingguide.ui.activity.IndexActivity;
import com.rennezo.shoppingguide.ui.widget.HackyViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        ApiStubServer server = new ApiStubServer(
                RuntimeEnvironment.getApplication().getString(R.string.api_sign_key), ApiStubServer.loadData());
        server.start();
        System.setProperty("shoppingguide.api", server.baseUrl());
        // Frames come with the clock (below): an unpaused Choreographer moves the clock at every
        // layout, and the countdowns' redraws would then run the clock on to their ends.
        ShadowChoreographer.setPaused(true);
        try {
            IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
            HackyViewPager pager = (HackyViewPager) activity.findViewById(R.id.vp_index);
            File screens = new File("target/screens");
            screens.mkdirs();
            for (int tab = 0; tab < pager.getAdapter().getCount(); tab++) {
                pager.setCurrentItem(tab);
                settle();
                System.out.println("== tab " + tab + ": " + pager.getAdapter().getPageTitle(tab));
                printTexts(activity.getWindow().getDecorView());
                File file = new File(screens, "tab" + tab + ".png");
                screenshot(activity.getWindow().getDecorView(), file);
                System.out.println("   screenshot: " + file.getPath());
            }
        } finally {
            server.stop();
            System.clearProperty("shoppingguide.api");
        }
    }

    /** Lets the requests to the stand-in, the images and the posted work finish. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof WebView) {
            System.out.println("   [web page] " + ((WebView) view).getUrl());
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() > 0) {
                System.out.println("   " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    private static void screenshot(View root, File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
