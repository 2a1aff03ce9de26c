/*
 * Runs the app headless under Robolectric with native graphics. It starts BackendServer, points
 * server.url at it, grants every permission the manifest requests, and launches the launcher
 * intent or the class named by -Dactivity. Each activity is set up and the main looper runs until
 * it starts another activity or about five seconds pass. The decor view is then drawn to a PNG in
 * target/screens and its visible texts are printed, and the started activity becomes the next
 * screen, up to ten.
 */
package com.jalvitra.welreno;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubs.server.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command's host (mvn -B -Pstart test): starts the backend stand-in, launches the
 * launcher activity (or -Dactivity=class) as am start would, grants what it asks, follows each
 * activity it starts and writes a PNG and the visible texts of each screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    @Test
    public void run() throws Exception {
        BackendServer server = BackendServer.start();
        // The property is set before any activity is built, so the app's first read already gets
        // this server's address.
        System.setProperty("server.url", server.url());
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        if (info.requestedPermissions != null) {
            shadowOf(app).grantPermissions(info.requestedPermissions);
        }
        String name = System.getProperty("activity");
        Intent intent = name == null || name.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, name);
        File dir = new File("target/screens");
        dir.mkdirs();
        // The loop ends when the previous screen started nothing inside the app, or after the
        // tenth screen.
        for (int screen = 1; intent != null && screen <= 10; screen++) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            intent = null;
            // Replies arrive from other threads, so the looper is idled and the thread sleeps 100
            // ms, up to 50 rounds (about 5 s). The wait stops at the first started activity.
            for (int i = 0; i < 50 && intent == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
                intent = shadowOf(activity).getNextStartedActivity();
            }
            View root = activity.getWindow().getDecorView();
            String file = screen + "-" + activity.getClass().getSimpleName() + ".png";
            // Each side is at least 1 because createBitmap rejects a zero width or height, as a
            // view that was never laid out would give.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(new File(dir, file))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            StringBuilder texts = new StringBuilder();
            collectTexts(root, texts);
            System.out.println("== screen " + file + ":" + texts);
            // An intent with no component, such as a browser view, cannot be built here, so it is
            // printed and the next started intent is taken instead; when none are left, the outer
            // loop ends.
            while (intent != null && intent.getComponent() == null) {
                System.out.println("   (outside the app: " + intent + ")");
                intent = shadowOf(activity).getNextStartedActivity();
            }
        }
        server.stop();
    }

    /**
     * Walks the tree depth-first in child order. A view that is not VISIBLE skips its whole
     * subtree, and empty texts are left out, so two labels print as " [a] [b]".
     */
    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
