package com.jalrevex.jingystore;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.jalrevex.jingystore.activity.GuideActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): runs the app from its launcher in Robolectric against the backend
 * stand-in, follows where it goes, and prints each screen it lands on with its visible texts and a
 * PNG of it under target/start/. Run it with: mvn -B test -Dtest=AppStart
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppHarness {

    /**
     * Numbers the screens in the order they were reached, for the file names.
     */
    private int shown;

    @Test
    public void start() throws Exception {
        launch();
        Activity screen = next();
        // Each guide page leads on with btn_enter. The loop ends at the first screen that is not a
        // guide.
        while (screen instanceof GuideActivity) {
            click(screen, R.id.btn_enter);
            screen = next();
        }
    }

    /** Creates the screen the app started, then prints it and writes its picture. */
    private Activity next() throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Real pixels are drawn only because of the NATIVE graphics mode set on the class.
        root.draw(new Canvas(bitmap));
        File dir = new File("target/start");
        dir.mkdirs();
        // For example, the first screen reached, LoginActivity, gives "1-LoginActivity.png".
        File png = new File(dir, (++shown) + "-" + type.getSimpleName() + ".png");
        FileOutputStream out = new FileOutputStream(png);
        // PNG is lossless, so the quality value 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("== Screen " + shown + ": " + type.getSimpleName() + " (" + png.getPath() + ")");
        System.out.println("   " + visibleText(activity));
        return activity;
    }
}
