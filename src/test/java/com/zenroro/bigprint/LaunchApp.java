/*
 * Launches the app under Robolectric the way the launcher would and reports what ends up on
 * screen. launch finds the launcher intent and builds each activity through start. While the
 * current activity is finishing, it moves on to the activity that one started and remembers the
 * windows left behind. It then draws the last activity and the other live windows into one bitmap,
 * writes it as PNG and prints the texts of the visible views. Both the drawing and the text pass
 * skip the windows left behind.
 */
package com.zenroro.bigprint;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Starts the app: launches the MAIN/LAUNCHER activity of AndroidManifest.xml, follows the
 * activities it starts as the system would, prints the visible texts and writes a screenshot of
 * all windows to target/app-screenshot.png.
 *
 * <pre>mvn -q test -Dtest=LaunchApp</pre>
 *
 * Not named *Test, so a plain "mvn test" does not run it. Options: -Dscreenshot=path.png
 * -Dqualifiers=w411dp-h891dp-xxhdpi
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        String qualifiers = System.getProperty("qualifiers");
        // Set before any activity is built, so the first layout already uses the requested screen.
        if (qualifiers != null && !qualifiers.isEmpty()) RuntimeEnvironment.setQualifiers(qualifiers);

        Context context = RuntimeEnvironment.getApplication();
        // Null when the manifest declares no MAIN/LAUNCHER activity, and the assertion turns that
        // into a clear failure.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull("no MAIN/LAUNCHER activity in AndroidManifest.xml", intent);
        Activity activity = start(intent);
        Intent next;
        List<View> closed = new ArrayList<>();
        // Pops one started intent per finishing activity. An activity that finishes without
        // starting another ends the loop and is the one drawn. The decor views of the activities
        // left behind are kept so their windows are skipped later.
        while (activity.isFinishing() && (next = shadowOf(activity).getNextStartedActivity()) != null) {
            closed.add(activity.getWindow().getDecorView());
            activity = start(next);
        }

        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor's laid-out size, 720 by 1280 px for the default
        // w360dp-h640dp-xhdpi. It is filled white first so that areas no view paints are not
        // transparent in the PNG.
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        // other windows (dialogs, popups) on top, centred, with their dim layer
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            // Skips the main window already drawn, the windows of activities left behind, hidden
            // windows and windows with no width.
            if (window == decor || closed.contains(window) || !window.isShown() || window.getWidth() == 0) continue;
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) window.getLayoutParams();
            if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                // dimAmount runs from 0 to 1 and becomes alpha: 0.6 gives 153 of 255, which lays
                // that much black over everything drawn so far.
                canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
            }
            canvas.save();
            // Centres the window: a 600 px wide dialog on a 720 px screen moves 60 px right. save
            // and restore keep this offset from reaching the next window.
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f,
                    (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restore();
        }

        // The path is made absolute so the printed location does not depend on the working
        // directory, and mkdirs creates the parent folder if it is missing.
        File file = new File(System.getProperty("screenshot", "target/app-screenshot.png")).getAbsoluteFile();
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        StringBuilder texts = new StringBuilder();
        // Texts are read from every live window except those of the activities left behind, so
        // dialogs over the last activity are included.
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (!closed.contains(window)) collectTexts(window, texts);
        }
        System.out.println("Started " + activity.getClass().getName() + " (" + screen.getWidth() + "x"
                + screen.getHeight() + ")\nVisible text:" + texts + "\nScreenshot: " + file);
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        // The intent must name an explicit component, since the class is looked up by its name.
        // asSubclass throws for a class that is not an Activity.
        Class<? extends Activity> cls =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Runs tasks posted with delays of up to 2 seconds, so an activity that finishes after a
        // delay is already finishing when launch checks it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }

    private static void collectTexts(View v, StringBuilder out) {
        // isShown also checks the view's ancestors, so a hidden parent prunes its whole subtree
        // from this pre-order walk.
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append("\n  ").append(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collectTexts(g.getChildAt(i), out);
        }
    }
}
