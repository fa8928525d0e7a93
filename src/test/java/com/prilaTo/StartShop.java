package com.prilaTo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: Robolectric is Prilato's Android host here, and this plays the host's part and no more. It launches
 * the manifest's launcher activity, lets the WebView report the page it was asked for as started and finished,
 * opens the drawer, prints what the user sees and writes a screenshot to target/prilato.png.
 * Run by the README's start command; its name keeps it out of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class StartShop {

    @Test
    public void start() throws Exception {
        // Robolectric's application here is built from the app's own manifest, so the launcher
        // activity below is whichever one that manifest declares.
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcherClass = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume; the idle then runs whatever
        // those steps posted to the main thread.
        Activity activity = Robolectric.buildActivity(launcherClass, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        WebView webView = activity.findViewById(R.id.webView);
        String url = shadowOf(webView).getLastLoadedUrl();
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Robolectric's WebView loads nothing, so the client is told of the page's start and
        // finish here, in the order a real load reports them.
        client.onPageStarted(webView, url, null);
        client.onPageFinished(webView, url);
        System.out.println("Title: " + ((AppCompatActivity) activity).getSupportActionBar().getTitle());
        System.out.println("WebView loads: " + url);

        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView menu = activity.findViewById(R.id.rv_menu);
        System.out.print("Drawer:");
        // A RecyclerView has children only for the rows it laid out, so rows past the screen are
        // not printed.
        for (int i = 0; i < menu.getChildCount(); i++) {
            System.out.print(" [" + ((TextView) menu.getChildAt(i)).getText() + "]");
        }
        System.out.println();
        System.out.println("Shop API: " + System.getProperty("prilato.api.url") + " and " + System.getProperty("prilato.coin.api.url"));

        View window = activity.getWindow().getDecorView();
        // The size comes from the w411dp-h891dp qualifiers; createBitmap throws if either side is
        // zero.
        Bitmap screenshot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screenshot));
        // The path is relative to the working directory, and the target folder must already exist.
        try (FileOutputStream png = new FileOutputStream("target/prilato.png")) {
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("Screenshot: target/prilato.png");
    }
}
