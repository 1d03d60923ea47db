/*
 * Runs under the AppTest setup as a JUnit test, but serves to show the app. It starts the app
 * through startApp, prints every visible non-empty text of the main window, and draws the decor
 * view into a PNG file. Native graphics mode makes draw produce real pixels.
 */
package ru.zentevia.zhurnal;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import ru.zentevia.zhurnal.activity.main.MainActivity;

/**
 * The start command (tools/start.sh), not a test: starts the API stand-in, runs the app from its
 * launcher activity, prints the texts of the screen it shows and writes it to target/start-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws IOException {
        MainActivity main = startApp();
        View root = main.getWindow().getDecorView();
        System.out.println("== " + main.getClass().getSimpleName() + " (API stand-in at " + server.baseUrl() + ")");
        print(root);
        // The bitmap takes the decor view's laid-out size. Building the main activity with setup
        // lays the window out, which gives it that size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist, because FileOutputStream does not create it.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screen written to target/start-screen.png");
    }

    /**
     * Walks the view tree depth first and skips a hidden view together with everything under it.
     * It prints the text of each TextView, which includes buttons and edit fields.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
