package id.ralbenor.menujuasn;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.os.Looper;

import androidx.startup.InitializationProvider;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android would, outside Maven's test run (README: "Start"):
 * AppLauncher [open_link] -- prints the URL the WebView loaded and which views show, and draws the
 * screen to target/screen.png. Robolectric needs a JUnit runner, so main() runs JUnitCore on this class.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    public static void main(String[] args) {
        // A system property, since the test runs in Robolectric's own class loader.
        if (args.length > 0 && !args[0].isEmpty()) {
            System.setProperty("open_link", args[0]);
        }
        Result result = JUnitCore.runClasses(AppLauncher.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        // Android's part: the manifest's content providers start before the activity (WorkManager).
        Robolectric.setupContentProvider(InitializationProvider.class, "id.ralbenor.menujuasn.androidx-startup");
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("id.ralbenor.menujuasn");
        if (System.getProperty("open_link") != null) {
            intent.putExtra("open_link", System.getProperty("open_link"));
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("loaded: " + shadowOf(activity.webView).getLastLoadedUrl());
        System.out.println("onboarding: " + shows(activity.findViewById(R.id.onboarding_layout)));
        System.out.println("tab bar: " + shows(activity.findViewById(R.id.bottom_nav)));
        System.out.println("error view: " + shows(activity.errorLayout));
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/screen.png");
    }

    static String shows(View view) {
        return view.isShown() ? "shown" : "hidden";
    }
}
