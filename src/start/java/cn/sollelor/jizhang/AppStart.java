/*
 * Drives the app without a device. It resolves the launcher intent and builds that activity with
 * Robolectric. For 100 rounds it then idles the main looper and follows any activity the current
 * one started, sleeping 30 ms each round so worker threads such as the startup sync get time to
 * finish. Finally it prints the visible texts of the last screen and of any showing dialog, and
 * renders both into one PNG.
 */
package cn.sollelor.jizhang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start under Robolectric (README: "Start the app"); not a test. Does the host's part:
 * launches the manifest's LAUNCHER activity, starts the activities the app asks for, then prints
 * the texts on screen and writes a screenshot to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = launch(intent);
        // Fixed at 100 rounds (about 3 s of sleep) instead of waiting for a condition. A chain of
        // started activities is followed one step per round, and only the newest activity is kept.
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(activity).getNextStartedActivity();
            // launch() needs an explicit component to find a class, so intents without one are
            // skipped.
            if (next != null && next.getComponent() != null) {
                activity = launch(next);
            }
            Thread.sleep(30);
        }

        Dialog dialog = ShadowDialog.getLatestDialog();
        // Dialog texts and overlay are included only when the most recent dialog is still showing.
        boolean dialogShown = dialog != null && dialog.isShowing();
        System.out.println("== Screen: " + activity.getClass().getName());
        printTexts(activity.getWindow().getDecorView());
        if (dialogShown) {
            System.out.println("== Dialog:");
            printTexts(dialog.getWindow().getDecorView());
        }

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (dialogShown) {
            View top = dialog.getWindow().getDecorView();
            // Dims the screen with translucent black (alpha 0x99) before the dialog is drawn on
            // top.
            canvas.drawColor(0x99000000);
            // Centres the dialog: a 1080x1920 screen and a 900x600 dialog give an offset of (90,
            // 660).
            canvas.translate((screen.getWidth() - top.getWidth()) / 2f, (screen.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        // Relative path, so a target directory must exist under the working directory, or
        // FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== Screenshot: target/start-screen.png");
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // Turns the intent's component class name into an Activity class; setup() takes it through
        // create, start and resume and makes it visible.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void printTexts(View view) {
        // A view that is not shown skips its whole subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // Empty text falls back to the hint, so empty input fields print their placeholder.
            CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (text != null && text.length() > 0) {
                System.out.println("  " + text);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
