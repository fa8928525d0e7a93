/*
 * Drives MainActivity under Robolectric from launch to exit. It covers the WebView's loads, titles
 * and progress dialog; offline handling; the drawer menu from Remote Config; the cart badge;
 * search by text and voice; link routing; JavaScript alerts and pop-ups; push and customer
 * registration; and the forced-update dialog. Helpers launch the activity and drain the main
 * looper so posted work finishes before asserting. They read the last URL from the WebView's
 * shadow and fake connectivity by swapping the active network info. Preferences persist across the
 * two launches inside one test, which the resend test relies on.
 */
package com.prilaTo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.prilaTo.search_dialog.SearchDialog;
import com.prilaTo.step_count.StepActivity;
import com.prilaTo.utils.SharedPreferenceUtil;
import com.prilaTo.web_interface.WebAppInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Expected home URL; tests assert it loads by default and build section URLs by appending
     * paths to it.
     */
    private static final String HOME = "https://www.shop.example/";

    /**
     * setup runs create, start and resume; idling the main looper afterwards runs whatever the
     * activity posted during them.
     */
    private static MainActivity launch(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static MainActivity launch() {
        return launch(new Intent(Intent.ACTION_MAIN));
    }

    private static WebView webView(Activity activity) {
        return activity.findViewById(R.id.webView);
    }

    private static String loadedUrl(Activity activity) {
        return shadowOf(webView(activity)).getLastLoadedUrl();
    }

    /**
     * Going offline saves the current info here so that going online can put it back; calling
     * setOnline(true) with nothing saved would install null and leave the device offline.
     */
    private static NetworkInfo network;

    private static void setOnline(boolean online) {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        if (!online) {
            network = manager.getActiveNetworkInfo();
        }
        shadowOf(manager).setActiveNetworkInfo(online ? network : null);
    }

    private static WebAppInterface bridge(Activity activity) {
        // Fetches the object that page scripts reach as Android, so tests can call it as a page
        // would.
        return (WebAppInterface) shadowOf(webView(activity)).getJavascriptInterface("Android");
    }

    private static String title(MainActivity activity) {
        return String.valueOf(activity.getSupportActionBar().getTitle());
    }

    private static void click(View view) {
        // The click listener runs at once; idling afterwards runs anything it posted, such as
        // drawer or dialog work.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensTheShopHomePageWithProgressUntilItFinishes() {
        MainActivity activity = launch();
        assertEquals(HOME, loadedUrl(activity));
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        WebViewClient client = shadowOf(webView(activity)).getWebViewClient();
        client.onPageStarted(webView(activity), HOME, null);
        assertEquals("Home", title(activity));
        client.onPageFinished(webView(activity), HOME);
        assertFalse(progress.isShowing());
    }

    @Test
    public void offlineShowsNoNetworkViewAndRetryTriesAgain() {
        // Offline at launch, the no-network view replaces the WebView and no URL is loaded at all;
        // after reconnecting, Retry swaps the two views back.
        setOnline(false);
        MainActivity activity = launch();
        View noNetwork = activity.findViewById(R.id.no_network_view);
        assertEquals(View.VISIBLE, noNetwork.getVisibility());
        assertEquals(View.GONE, webView(activity).getVisibility());
        assertNull(loadedUrl(activity));

        setOnline(true);
        click(activity.findViewById(R.id.btn_retry));
        assertEquals(View.GONE, noNetwork.getVisibility());
        assertEquals(View.VISIBLE, webView(activity).getVisibility());
    }

    @Test
    public void linkFromOutsideLoadsThatPage() {
        // An incoming VIEW link on the shop's host opens that page, and a link to any other host
        // falls back to home.
        MainActivity activity = launch(new Intent(Intent.ACTION_VIEW, Uri.parse(HOME + "swimwear/")));
        assertEquals(HOME + "swimwear/", loadedUrl(activity));
        activity = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("https://other.example/")));
        assertEquals(HOME, loadedUrl(activity));
    }

    @Test
    public void pullToRefreshReloadsOnlineAndShowsNoNetworkOffline() throws Exception {
        MainActivity activity = launch();
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_refresh);
        // Online, a pull reloads once and stops the spinner; offline, it shows the no-network view
        // without reloading, so the count stays at 1.
        pullToRefresh(swipe);
        assertEquals(1, shadowOf(webView(activity)).getReloadInvocations());
        assertFalse(swipe.isRefreshing());

        setOnline(false);
        pullToRefresh(swipe);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_network_view).getVisibility());
        assertEquals(1, shadowOf(webView(activity)).getReloadInvocations());
    }

    /** The end of the user's pull: SwipeRefreshLayout hands it to its listener. */
    private static void pullToRefresh(SwipeRefreshLayout swipe) throws Exception {
        // Reads the private listener by reflection to fire onRefresh without a touch gesture; the
        // lookup throws if the library renames the field.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    @Test
    public void drawerListsRemoteConfigMenuAndEachEntryLoadsItsPage() {
        MainActivity activity = launch();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // android.R.id.home is the toolbar's drawer toggle. A second of looper time runs the
        // animation and computeScroll completes the slide, so isDrawerOpen then holds.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll(); // the frame that ends the opening slide
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(drawer.isDrawerOpen(android.view.Gravity.START));

        RecyclerView menu = activity.findViewById(R.id.rv_menu);
        // The bundled menu has ten entries. Only rows that are laid out exist as children, so the
        // test scrolls to position 9 before searching for the last entry.
        assertEquals(10, menu.getAdapter().getItemCount());
        click(row(menu, "Panties"));
        assertEquals(HOME + "panties/", loadedUrl(activity));
        assertEquals("Panties", title(activity));

        menu.scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idle();
        // The Step Count entry starts StepActivity instead of loading a page.
        click(row(menu, "Step Count"));
        assertEquals(new ComponentName(activity, StepActivity.class), shadowOf(activity).getNextStartedActivity().getComponent());

        // The account and order links in the drawer load fixed paths under home.
        click(activity.findViewById(R.id.tv_my_account));
        assertEquals(HOME + "my-account", loadedUrl(activity));
        click(activity.findViewById(R.id.tv_my_order));
        assertEquals(HOME + "order-history", loadedUrl(activity));
    }

    private static View row(RecyclerView menu, String name) {
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (((TextView) menu.getChildAt(i)).getText().toString().equals(name)) {
                return menu.getChildAt(i);
            }
        }
        throw new AssertionError("no drawer entry " + name);
    }

    @Test
    public void menuThatIsNotJsonLeavesTheDrawerEmpty() {
        // Set after the application's own defaults, so it replaces the bundled menu for this
        // launch. JSON with no usable list leaves the RecyclerView without an adapter, while the
        // home page still loads.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of(MainActivity.MENU_ITEMS, "{\"Menu\": 7}"));
        MainActivity activity = launch();
        assertNull(((RecyclerView) activity.findViewById(R.id.rv_menu)).getAdapter());
        assertEquals(HOME, loadedUrl(activity));
    }

    @Test
    public void cartLoadsCartPageAndPageSetsTheBadgeCount() {
        MainActivity activity = launch();
        // The cart action loads and titles the cart page. The bridge's setCount then updates the
        // static badge, which is the same drawable as the cart icon's ic_badge layer.
        shadowOf(activity).clickMenuItem(R.id.cart);
        assertEquals(HOME + "cart", loadedUrl(activity));
        assertEquals("Cart", title(activity));

        bridge(activity).setCount("3");
        LayerDrawable icon = (LayerDrawable) ((ActionMenuItemView) activity.findViewById(R.id.cart)).getItemData().getIcon();
        assertSame(MainActivity.badge, icon.findDrawableByLayerId(R.id.ic_badge));
        assertEquals("3", MainActivity.item_in_cart);
    }

    @Test
    public void searchTypedSpokenAndEmpty() {
        // Built through a controller so the activity can be recreated. After recreate, the
        // restored SearchDialog is fragment 0 of the new activity's manager, and its field is
        // taken from there.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(controller.get()).clickMenuItem(R.id.search);
        shadowOf(Looper.getMainLooper()).idle();
        controller.recreate(); // a configuration change with the search open
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity activity = controller.get();
        SearchDialog search = (SearchDialog) activity.getSupportFragmentManager().getFragments().get(0);
        EditText field = search.getView().findViewById(R.id.et_search);

        // Searching with an empty field only shows the "Enter data" toast.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Enter data", ShadowToast.getTextOfLatestToast());

        field.setText("red bra");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        // The query is form-encoded, so "red bra" becomes "red+bra" in the URL, while the title
        // shows the raw text.
        assertEquals(HOME + "search?controller=search&order=product.popularity.asc&s=red+bra", loadedUrl(activity));
        assertEquals("red bra", title(activity));

        shadowOf(activity).clickMenuItem(R.id.search);
        shadowOf(Looper.getMainLooper()).idle();
        search = (SearchDialog) activity.getSupportFragmentManager().getFragments().get(0);
        // A long click on the voice icon starts speech recognition for a result; of the returned
        // candidates, only the first, "lingerie", is searched and titled.
        search.getView().findViewById(R.id.iv_serach_voice).performLongClick();
        Intent speech = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.getAction());
        ArrayList<String> results = new ArrayList<>(java.util.List.of("lingerie", "linger"));
        shadowOf(activity).receiveResult(speech, Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, results));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(loadedUrl(activity).endsWith("&s=lingerie"));
        assertEquals("lingerie", title(activity));
    }

    @Test
    public void linksInsidePagesGoToTheirAppsOrStayInTheWebView() {
        MainActivity activity = launch();
        WebView webView = webView(activity);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // A tel: link opens the dialer and returns true, so the WebView does not try to load it.
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:+911234"));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+911234", dial.getDataString());

        // A mailto: link becomes a send intent with the address as the single EXTRA_EMAIL entry.
        client.shouldOverrideUrlLoading(webView, "mailto:care@shop.example");
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("care@shop.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // A chat link starts nothing while no app resolves its package-bound intent; once that
        // package resolves, the link launches it.
        client.shouldOverrideUrlLoading(webView, "https://api.whatsapp.com/send?phone=91");
        assertNull(shadowOf(activity).getNextStartedActivity());
        Intent whatsApp = new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=91")).setPackage("com.whatsapp");
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(whatsApp, app("com.whatsapp"));
        client.shouldOverrideUrlLoading(webView, "https://api.whatsapp.com/send?phone=91");
        assertEquals("com.whatsapp", shadowOf(activity).getNextStartedActivity().getPackage());

        // A link to another host goes to whichever app resolves it, and the WebView stays on the
        // home page.
        Intent otherSite = new Intent(Intent.ACTION_VIEW, Uri.parse("https://other.example/page"));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(otherSite, app("com.browser"));
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://other.example/page"));
        assertEquals(otherSite.getData(), shadowOf(activity).getNextStartedActivity().getData());
        assertEquals(HOME, loadedUrl(activity));

        // A shop link loads inside the WebView, and its title comes from the path: "bra/" gives
        // "Bra".
        client.shouldOverrideUrlLoading(webView, HOME + "bra/");
        assertEquals(HOME + "bra/", loadedUrl(activity));
        client.onPageStarted(webView, HOME + "bra/", null);
        assertEquals("Bra", title(activity));
    }

    private static android.content.pm.ResolveInfo app(String packageName) {
        android.content.pm.ResolveInfo app = new android.content.pm.ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = packageName;
        app.activityInfo.name = packageName + ".Main";
        return app;
    }

    @Test
    public void pageAlertsPopUpsAndBackKey() {
        MainActivity activity = launch();
        WebView webView = webView(activity);
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        boolean[] confirmed = {false};
        // The alert text appears in a dialog, and the JsResult is already confirmed when the call
        // returns, before any button is pressed.
        chrome.onJsAlert(webView, HOME, "Added to cart", new JsResult(result -> confirmed[0] = true));
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Added to cart", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        assertTrue(confirmed[0]);

        WebView.WebViewTransport transport = webView.new WebViewTransport();
        // onCreateWindow hands the page a new WebView through the transport and makes it the
        // activity's webView, so later back presses act on the pop-up.
        assertTrue(chrome.onCreateWindow(webView, false, true, Message.obtain(new Handler(Looper.getMainLooper()), 0, transport)));
        WebView popUp = transport.getWebView();
        assertSame(popUp, activity.webView);

        shadowOf(popUp).setCanGoBack(true);
        // Back goes back in the current WebView while it can; once it cannot, the activity
        // finishes.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(popUp).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadowOf(popUp).setCanGoBack(false);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pushSubscriptionKeepsThePlayerId() throws Exception {
        launch();
        // The subscribed player id ends up in MainActivity's static playerId.
        TestSupport.subscribePush("player-9");
        assertEquals("player-9", MainActivity.playerId);
    }

    @Test
    public void customerIdFromThePageIsSavedLoggedInAndSentToTheShop() throws Exception {
        TestSupport.useStandInServer();
        MainActivity activity = launch();
        // The bridge trims " 8 " to "8", marks the user logged in and saves the id at once.
        // type_success becomes "1" only after the reply arrives, so the test waits for it.
        bridge(activity).getCustomerId(" 8 ");
        assertTrue(SharedPreferenceUtil.isLoggedIn());
        assertEquals("8", SharedPreferenceUtil.getDetailsFromPreference().getId_customer());
        TestSupport.waitFor(() -> "1".equals(SharedPreferenceUtil.getDetailsFromPreference().getType_success()));
    }

    @Test
    public void customerNotYetSentIsSentAgainAtTheNextStart() throws Exception {
        // While the server is unreachable the record is saved with type_success "0". The next
        // launch, with TestSupport.useStandInServer, resends it with the saved player id and marks
        // it "1".
        TestSupport.useUnreachableServer();
        MainActivity activity = launch();
        TestSupport.subscribePush("player-7");
        bridge(activity).getCustomerId("7");
        assertEquals("0", SharedPreferenceUtil.getDetailsFromPreference().getType_success());

        TestSupport.useStandInServer();
        launch();
        TestSupport.waitFor(() -> "1".equals(SharedPreferenceUtil.getDetailsFromPreference().getType_success()));
        assertEquals("player-7", SharedPreferenceUtil.getDetailsFromPreference().getId_player());
    }

    private static MainActivity launchRequiring(String version) {
        // Overrides both update keys for the next launch; the given version is compared against
        // the installed versionName.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of(
                ForceUpdateChecker.KEY_UPDATE_REQUIRED, true, ForceUpdateChecker.KEY_CURRENT_VERSION, version));
        return launch();
    }

    @Test
    public void requiredUpdateOpensTheStoreOrClosesTheApp() {
        // "2.0" differs from the installed version, so the update alert appears. The positive
        // button opens the update URL built from the package name; the negative button finishes
        // the activity.
        MainActivity activity = launchRequiring("2.0");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("New version available", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());

        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // The store intent is read from the application's shadow rather than the activity's.
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.prilaTo", store.getDataString());
        click(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noUpdateDialogWhenTheAppHasTheRequiredVersion() {
        // "1.0" matches the installed version, so no alert appears; the latest dialog may still be
        // the progress dialog, hence the instanceof check rather than a null check.
        launchRequiring("1.0");
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }
}
