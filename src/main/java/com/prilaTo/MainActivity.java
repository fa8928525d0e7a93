/*
 * Shows the shop's website inside one WebView and surrounds it with native controls: a drawer
 * whose entries arrive as JSON through onMenuItems, a cart icon with a count badge, a search
 * dialog whose query comes back as an EventBus String event, and pull-to-refresh and retry for the
 * offline panel. Nearly every page load goes through callWebClient, which checks connectivity,
 * reconfigures the WebView and its clients, then loads the URL. MyWebViewClient then sets titles,
 * routes links, records analytics and strips page elements. Static fields hold the customer id,
 * push player id, shared model, preferences helper and badge, so the static entry points
 * getCustomerId and setCount need onCreate to have run first. A stored type_success of "0" marks
 * customer and player ids not yet acknowledged by the server, and "1" marks them acknowledged.
 */
package com.prilaTo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.tasks.Task;
import com.prilaTo.adapter.NavigationMenuAdapter;
import com.prilaTo.api.API;
import com.prilaTo.api.RetrofitInstance;
import com.prilaTo.model.DetailModel;
import com.prilaTo.model.MenuModel;
import com.prilaTo.progress_bar.ProgressDialogClass;
import com.prilaTo.response.NotificationResponse;
import com.prilaTo.search_dialog.SearchDialog;
import com.prilaTo.step_count.StepActivity;
import com.prilaTo.utils.Constant;
import com.prilaTo.utils.Navigator;
import com.prilaTo.utils.SharedPreferenceUtil;
import com.prilaTo.web_interface.WebAppInterface;
import com.onesignal.OSPermissionSubscriptionState;
import com.onesignal.OSSubscriptionObserver;
import com.onesignal.OSSubscriptionStateChanges;
import com.onesignal.OneSignal;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements three listener roles: drawer item selection, the update checker's callbacks
 * (onUpdateNeeded and onMenuItems), and push subscription changes. The activity registers itself
 * for the last two in onCreate.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, ForceUpdateChecker.OnUpdateNeededListener, OSSubscriptionObserver {

    private AppBarConfiguration mAppBarConfiguration;
    Button btnRetry;

    DrawerLayout drawer;
    NavigationView navigationView;
    View view;

    ReviewManager reviewManager;
    ReviewInfo reviewInfo;

    Task<Void> flow;
    Task<ReviewInfo> request;
    WebView webView;
    SwipeRefreshLayout swipeRefreshLayout;
    FrameLayout no_network_view;
    RecyclerView recyclerView;
    public static final String MENU_ITEMS = "menu_items";

    /**
     * Created in onCreate and shared by the static helpers; getCustomerId fills it in and writes
     * it to preferences.
     */
    public static DetailModel detailModel;
    /**
     * Static so the static helpers can save to preferences. It stays null until onCreate assigns
     * it.
     */
    private static SharedPreferenceUtil sharedPreferenceUtil;
    SearchDialog searchDialog;
    private String action;
    private Uri data;
    private String keyword;
    Context mContext;
    ProgressDialogClass progressDialogClass;
    NavigationMenuAdapter adapter;
    ActionBarDrawerToggle actionBarDrawerToggle;
    TextView my_order, my_account;
    String hostingUrl;
    Navigator navigator;
    /**
     * Filled from the push SDK in oneSignalNotification and when a subscription starts in
     * onOSSubscriptionChanged. It can still be null when getCustomerId copies it into the saved
     * model.
     */
    static String playerId;
    static String customerId;
    /**
     * Set only in setBadgeCount from onCreateOptionsMenu, so setCount must not run before the
     * options menu exists.
     */
    public static BadgeDrawable badge;
    /**
     * Last cart count passed to setCount, sent as a push tag. While it is null, org.json's put
     * drops the item_in_cart tag rather than storing a null.
     */
    static String item_in_cart;

    /**
     * Shared by the swipe gesture and the retry button. It reloads the current page when online
     * and toggles the WebView against the offline panel.
     */
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (Constant.DetectConnection.checkInternetConnection(mContext)) {
                webView.reload();
                webView.setVisibility(View.VISIBLE);
                no_network_view.setVisibility(View.GONE);
            } else {
                no_network_view.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            }
            // Runs in both branches, so the spinner stops even when no reload happens.
            swipeRefreshLayout.setRefreshing(false);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run right after setContentView, because every later step touches the views
        // it looks up.
        setContentView(R.layout.activity_main);
        initView();
        // mContext is assigned before the bridges and the progress dialog are built, since both
        // receive it.
        mContext = this;
        OneSignal.addSubscriptionObserver(this);
        MainActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // These shared objects are created before any call that reads them, including the static
        // helpers reached through the login branch below.
        sharedPreferenceUtil = new SharedPreferenceUtil(mContext);
        detailModel = new DetailModel();
        progressDialogClass = new ProgressDialogClass(mContext);

        webInterfaceSetting();
        webViewSetting();

        // Only a logged-in user resends a pending registration and refreshes the push tags at
        // startup.
        if (SharedPreferenceUtil.isLoggedIn()) {
            checkDataToSendServer();
            oneSignalNotification();
        }

        Intent intent = getIntent();
        action = intent.getAction();
        data = intent.getData();

        // A deep link is loaded directly only if it is an https VIEW intent for the shop host. Any
        // other launch goes through checkInternetConnection to the home page.
        if (Intent.ACTION_VIEW.equals(action) && data != null
                && "https".equals(data.getScheme()) && "www.shop.example".equals(data.getHost())) {
            callWebClient(data.toString());
            // The title is cleared here; onPageStarted may set it once the page's URL matches a
            // known one.
            getSupportActionBar().setTitle("");
        } else {
            checkInternetConnection();
        }

        // The checker calls back onUpdateNeeded, and as the same listener also delivers the JSON
        // for onMenuItems.
        ForceUpdateChecker.with(this).onUpdateNeeded(this).check();

        setDrawerToggle();
        // Pairs with unregister in onDestroy. While registered, any String posted on the default
        // bus reaches getSearchData.
        EventBus.getDefault().register(this);
        // Adds the DEVICE and DEV_API cookies for the shop host and allows third-party cookies in
        // this WebView.
        cookieManagerMaintain();

        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        btnRetry.setOnClickListener(view -> onRefreshListener.onRefresh());

        my_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "https://www.shop.example/my-account";
                callWebClient(url);
                // The progress dialog is shown after the load is requested; onPageFinished hides
                // it.
                progressDialogClass.showProgressDialog(mContext);
                drawer.closeDrawer(GravityCompat.START);

            }
        });

        my_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "https://www.shop.example/order-history";
                callWebClient(url);
                progressDialogClass.showProgressDialog(mContext);
                drawer.closeDrawer(GravityCompat.START);

            }
        });
    }

    /**
     * At startup, offline shows the retry panel instead of the page. Online shows the progress
     * dialog and loads the shop home page.
     */
    private void checkInternetConnection() {


        if (Constant.DetectConnection.checkInternetConnection(this) == false) {
            no_network_view.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        } else {
            progressDialogClass.showProgressDialog(mContext);
            callWebClient("https://www.shop.example/");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                    }
                }, 3000);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread for each String event. It turns the query into the shop's search URL
     * and sets the title to the raw query. Each whitespace character becomes a plus: "black lace"
     * gives keyword "black+lace" and a URL ending in "&s=black+lace". Two spaces give "++".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getSearchData(String key) {
        getSupportActionBar().setTitle(key);
        Log.d("Log02", "key: " + key);
        if (isExistsSpace(key)) {
            keyword = key.replaceAll("\\s", "+");
        } else {
            keyword = key;
        }

        String url = "https://www.shop.example/search?controller=search&order=product.popularity.asc&s=" + keyword;
        Log.d("Log02", "key: " + url);
        callWebClient(url);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        // The drawer toggle handles the home/hamburger item first; the cart and search ids are
        // checked only if it declines.
        if (actionBarDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        } else if (id == R.id.cart) {
            callWebClient("https://www.shop.example/cart");
            getSupportActionBar().setTitle("Cart");
            progressDialogClass.showProgressDialog(mContext);
            return true;
        } else if (id == R.id.search) {
            // Search only opens the dialog and then falls through to super. The query returns
            // later through getSearchData.
            searchDialog = new SearchDialog(MainActivity.this);
            searchDialog.show(getSupportFragmentManager().beginTransaction(), null);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // The cart icon must be a LayerDrawable with an ic_badge layer, or the cast and the badge
        // setup cannot work.
        LayerDrawable icon = (LayerDrawable) menu.findItem(R.id.cart).getIcon();
        setBadgeCount(this, icon);
        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        return NavigationUI.navigateUp(navController, mAppBarConfiguration) || super.onSupportNavigateUp();
    }


    private void initView() {
        drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        webView = findViewById(R.id.webView);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        no_network_view = findViewById(R.id.no_network_view);
        btnRetry = findViewById(R.id.btn_retry);
        recyclerView = findViewById(R.id.rv_menu);
        my_order = findViewById(R.id.tv_my_order);
        my_account = findViewById(R.id.tv_my_account);
    }

    /**
     * Registers the "Android" bridge. WebView remote debugging is enabled only when the installed
     * build is marked debuggable.
     */
    private void webViewSetting() {

        webView.addJavascriptInterface(new WebAppInterface(mContext), "Android");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
    }

    private void setDrawerToggle() {
        actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(actionBarDrawerToggle);
        // syncState matches the hamburger icon to the drawer's current open or closed state.
        actionBarDrawerToggle.syncState();//this makes sure that the hamburger button has no X on it and back to drawer functionality
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    private void cookieManagerMaintain() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie("https://www.shop.example/", "DEVICE=android");
        cookieManager.setCookie("https://www.shop.example/", "DEV_API=" + Build.VERSION.SDK_INT);
        cookieManager.setAcceptThirdPartyCookies(webView, true);
    }

    /**
     * Static entry point that takes a customer id, trims it (" 42 " becomes "42") and saves it
     * with the current playerId and type_success "0". It marks the user logged in, posts both ids
     * to the server and refreshes push tags. A null argument fails at trim(). A call before
     * onCreate has created detailModel and sharedPreferenceUtil fails on them.
     */
    public static void getCustomerId(String customerId1) {

        Log.d("Log30", "custpmerId: " + customerId1);
        customerId = customerId1.trim();
        detailModel.setId_customer(customerId);
        detailModel.setId_player(playerId);
        detailModel.setType_success("0");
        sharedPreferenceUtil.saveCustomer(detailModel);
        SharedPreferenceUtil.saveLoggedIn();
        sendNotificationDataToServer();
        oneSignalNotification();

        Log.d("Log27", "detailModel Interface: " + detailModel);
        Log.d("Log26", "interface: " + SharedPreferenceUtil.getDetailsFromPreference().getId_player());

    }

    /**
     * Installs a MyWebViewClient that remembers the derived hosting URL. On API 17 and above it
     * also exposes WebAppInterface to page scripts as "AnalyticsWebInterface".
     */
    private void webInterfaceSetting() {

        hostingUrl = getHostingUrl();
        webView.setWebViewClient(new MyWebViewClient(Uri.parse(hostingUrl)));
        if (Build.VERSION.SDK_INT >= 17) {
            webView.addJavascriptInterface(new WebAppInterface(mContext), "AnalyticsWebInterface");
            Log.d("Log2", "adding JavaScriptInterface, API Version: " + Build.VERSION.SDK_INT);
        } else {
            Log.d("Log2", "Not adding JavaScriptInterface, API Version: " + Build.VERSION.SDK_INT);
        }
    }

    private String getHostingUrl() {
        // Derives the hosting URL from the database URL by swapping the domain part.
        String hostingUrl = getString(R.string.firebase_database_url);
        // String.replace swaps every occurrence, not only the first.
        hostingUrl = hostingUrl.replace("firebaseio", "firebaseapp");
        return hostingUrl;
    }

    /**
     * Reuses a BadgeDrawable already sitting in the layer, so a re-created menu keeps the same
     * badge. Otherwise it builds a new one. Either way the static badge field points at the badge
     * now shown.
     */
    private void setBadgeCount(Context context, LayerDrawable icon) {

        Drawable reuse = icon.findDrawableByLayerId(R.id.ic_badge);
        if (reuse != null && reuse instanceof BadgeDrawable) {
            badge = (BadgeDrawable) reuse;
        } else {
            badge = new BadgeDrawable(context);
        }

        // mutate() gives this icon its own drawable state, so swapping the layer does not change
        // other users of the same drawable resource.
        icon.mutate();
        icon.setDrawableByLayerId(R.id.ic_badge, badge);
    }

    /**
     * Only logs and closes the drawer. The drawer's list of pages is handled by the adapter
     * listener built in onMenuItems.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        Log.d("Log19", "item: " + item.getTitle());
        Log.d("Log19", "item: " + item.getItemId());
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Static, so it can be called without an activity reference. It updates the badge text and
     * keeps the count for the next push tag update.
     */
    public static void setCount(String item_in_cart) {
        badge.setCount(item_in_cart);
        MainActivity.item_in_cart = item_in_cart;
    }

    /**
     * Returns true at the first whitespace character found anywhere in the input. An empty string
     * returns false.
     */
    private boolean isExistsSpace(String charSequence) {

        // Matches any whitespace character
        Pattern pattern = Pattern.compile("\\s");

        Matcher matcher = pattern.matcher(charSequence);
        return matcher.find();
    }

    /**
     * Resends the ids only when the stored record is still pending ("0") and holds both a customer
     * id and a player id. Otherwise it only logs the customer id.
     */
    private void checkDataToSendServer() {
        if (SharedPreferenceUtil.getDetailsFromPreference().getType_success() != null) {
            if (SharedPreferenceUtil.getDetailsFromPreference().getType_success().equals("0")) {

                if (SharedPreferenceUtil.getDetailsFromPreference().getId_customer() != null && SharedPreferenceUtil.getDetailsFromPreference().getId_player() != null) {
                    sendNotificationDataToServer();
                } else {
                    Log.d("Log22", "CustomerId: " + SharedPreferenceUtil.getDetailsFromPreference().getId_customer());
                }
            }
        }
    }

    /**
     * Reads the current push player id into the static field, then sends fixed role, language and
     * app tags plus the cart count and customer id. customer_id comes from the static field when
     * set, else from preferences, for example after a restart where getCustomerId has not run. A
     * JSONException only prints a stack trace, and then no tags are sent.
     */
    private static void oneSignalNotification() {

        OSPermissionSubscriptionState status = OneSignal.getPermissionSubscriptionState();

        playerId = status.getSubscriptionStatus().getUserId();

        try {
            JSONObject tags = new JSONObject();
            tags.put("role", "customer");
            tags.put("mobile", "1");
            tags.put("site_lang", "en");
            tags.put("item_in_cart", item_in_cart);
            tags.put("app_user", 1);
            if (customerId != null) {
                tags.put("customer_id", customerId);
            } else {
                tags.put("customer_id", SharedPreferenceUtil.getDetailsFromPreference().getId_customer());
            }


            OneSignal.sendTags(tags);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("Log27", "playerId one signal: " + playerId);
        Log.d("Log27", "cust_id: " + customerId);
    }

    private static void setDataToSharedPreference() {

        if (customerId != null) {
            detailModel.setId_customer(customerId);
        }
        detailModel.setId_player(playerId);
        detailModel.setType_success("0");
        sharedPreferenceUtil.saveCustomer(detailModel);
        Log.d("Log27", "detailModelShared: " + detailModel);

    }

    /**
     * The dialog cannot be dismissed. The user either opens the update URL or closes this
     * activity.
     */
    @Override
    public void onUpdateNeeded(String updateUrl) {

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("New version available")
                .setMessage("Please, update app to new version to continue reposting.")
                .setCancelable(false)
                .setPositiveButton("Update",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                redirectStore(updateUrl);
                            }
                        }).setNegativeButton("No, thanks",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                finish();
                            }
                        }).create();
        dialog.show();

    }

    /**
     * Expects {"Menu":[{"key":name,"value":url},...]}. For example,
     * {"Menu":[{"key":"Bra","value":"…/bra/"}]} builds one entry titled "Bra" that loads that URL.
     * Any JSON error aborts before the adapter is set, so no list from this response is shown.
     * Each call builds a fresh adapter and listener.
     */
    @Override
    public void onMenuItems(String jsonResponse) {
        List<MenuModel> menuModels = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonResponse);
            JSONArray value = jsonObject.getJSONArray("Menu");
            Log.d("Log10", "menu: " + value);
            for (int i = 0; i < value.length(); i++) {
                JSONObject object = value.getJSONObject(i);
                MenuModel model = new MenuModel();
                model.setName(object.getString("key"));
                model.setUrl(object.getString("value"));
                menuModels.add(model);
            }

            NavigationMenuAdapter.onItemListener listener = new NavigationMenuAdapter.onItemListener() {
                @Override
                public void onClick(int id, MenuModel model) {
                    // An entry named exactly "Step Count" opens the native StepActivity instead of
                    // loading its URL.
                    if (model.getName().equals("Step Count")) {
                        Intent intent = new Intent(mContext, StepActivity.class);
                        startActivity(intent);
                    } else {
                        callWebClient(model.getUrl());
                        progressDialogClass.showProgressDialog(mContext);
                        getSupportActionBar().setTitle(model.getName());
                    }
                    drawer.closeDrawer(GravityCompat.START);
                }
            };

            Log.d("Log10", "model: " + menuModels);

            adapter = new NavigationMenuAdapter(this, listener);
            LinearLayoutManager linearLayoutManager =
                    new LinearLayoutManager(this, RecyclerView.VERTICAL, false);

            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(adapter);
            adapter.updateProductList(menuModels);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void redirectStore(String updateUrl) {

        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl));
        // FLAG_ACTIVITY_NEW_TASK starts the store or browser in its own task rather than on top of
        // this activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * When offline it only shows the retry panel and loads nothing. Otherwise, on every call, it
     * registers the "Android" bridge again, reapplies the settings, installs new clients, then
     * loads the URL.
     */
    private void callWebClient(String url) {

        if (Constant.DetectConnection.checkInternetConnection(this) == false) {
            no_network_view.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        } else {
            no_network_view.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            webView.addJavascriptInterface(new WebAppInterface(mContext), "Android");
            Log.d("Log12", "urlssss: " + url);
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            // The no-argument client replaces the one that webInterfaceSetting built with the
            // hosting URL.
            webView.setWebViewClient(new MyWebViewClient());
            webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
            webView.setWebChromeClient(new UriWebChromeClient());
            webSettings.setDomStorageEnabled(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setLoadsImagesAutomatically(true);
            webSettings.setAppCacheEnabled(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setSupportZoom(false);
            webSettings.setAllowFileAccess(true);
            webSettings.setBuiltInZoomControls(false);
            webView.loadUrl(url);
            webView.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setRefreshing(false);

            // This assignment overrides the chrome client set a few lines above, so only this
            // subclass stays installed. It adds native alert dialogs to UriWebChromeClient's
            // popup-window handling.
            webView.setWebChromeClient(new UriWebChromeClient() {
                @Override
                public boolean onJsAlert(final WebView view, String url, String message, final JsResult result) {
                    new AlertDialog.Builder(view.getContext())
                            .setTitle("")
                            .setMessage(message)
                            .setPositiveButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                            .create()
                            .show();

                    result.confirm(); // This is required to notify the JavascriptCallbackFrame that the alert has been handled.
                    return true;
                }
            });


        }
    }

    /**
     * One instance serves every page in the WebView it is attached to. It handles page start, link
     * routing and page finish.
     */
    public class MyWebViewClient extends WebViewClient {

        /**
         * Set only by the one-argument constructor and otherwise left null.
         */
        private Uri mDomainUrl;

        public MyWebViewClient() {
        }

        public MyWebViewClient(Uri domainUrl) {
            mDomainUrl = domainUrl;
        }

        /**
         * Titles are chosen by exact string match, so a trailing slash or extra query parameter
         * means no match and the previous title stays. For example, "…/bra" without the slash
         * keeps the old title. The payment gateway's transaction URL only hides the progress
         * dialog.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (url.equals("https://secure.ccavenue.com/transaction/transaction.do?command=initiateTransaction")) {
                progressDialogClass.hideDialog();
            } else if (url.equals("https://www.shop.example/")) {
                getSupportActionBar().setTitle("Home");

            } else {
                if (url.equals("https://www.shop.example/bra/")) {
                    getSupportActionBar().setTitle("Bra");
                }
                if (url.equals("https://www.shop.example/panties/")) {
                    getSupportActionBar().setTitle("Panties");
                }
                if (url.equals("https://www.shop.example/sportswear-active-wear/")) {
                    getSupportActionBar().setTitle("Sportswear");
                }
                if (url.equals("https://www.shop.example/nightwear-lounge-wear/")) {
                    getSupportActionBar().setTitle("Nightwear");
                }
                if (url.equals("https://www.shop.example/swimwear/")) {
                    getSupportActionBar().setTitle("Swimwear");
                }
                if (url.equals("https://www.shop.example/shapewear/")) {
                    getSupportActionBar().setTitle("Shapewear");
                }
                if (url.equals("https://www.shop.example/outerwear/")) {
                    getSupportActionBar().setTitle("Outerwear");
                }
                if (url.equals("https://www.shop.example/shop/?prices-drop=1")) {
                    getSupportActionBar().setTitle("Sale");
                } if (url.equals("https://www.shop.example/shop/?categories=special-offers")) {
                    getSupportActionBar().setTitle("offer");
                } if (url.equals("https://www.shop.example/my-account")) {
                    getSupportActionBar().setTitle("My Account");
                }
                if (url.equals("https://www.shop.example/order-history")) {
                    getSupportActionBar().setTitle("My Order");
                }
                if (url.equals("https://www.shop.example/login?back=my-account")) {
                    getSupportActionBar().setTitle("Sign Up");
                }
                if (url.equals("https://www.shop.example/order")) {
                    getSupportActionBar().setTitle("Order");
                }
                if (url.equals("https://www.shop.example/module/ccavenue/validation")) {
                    getSupportActionBar().setTitle("Order");
                }


            }

        }

        /**
         * The checks run in order: tel links open the dialer, then mailto, then the messaging-app
         * links, then foreign hosts, then the shop host. Each branch returns true, so the WebView
         * never loads the URL by itself.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            super.onPageFinished(view, url);

            Log.d("Log25", "urls: " + url);
            PackageManager packageManager = getPackageManager();

            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(intent);
                return true;
            } else if (url.startsWith("mailto:")) {

                // The mailto prefix is stripped and the rest becomes the single recipient of an
                // ACTION_SEND intent.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("application/octet-stream");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{url.replace("mailto:", "")});
                intent.putExtra(Intent.EXTRA_SUBJECT, "");
                intent.putExtra(Intent.EXTRA_TEXT, "");
                startActivity(intent);
                return true;
            } else if (url.contains("api.whatsapp") || url.contains("whatsapp") || url.contains("app.whatsapp")) {

                Intent sendIntent = new Intent("android.intent.action.VIEW");
                // Only the named package may handle the link. If it is not installed nothing
                // opens, and the load is still consumed.
                sendIntent.setPackage("com.whatsapp");
                sendIntent.setData(Uri.parse(url));
                if (sendIntent.resolveActivity(packageManager) != null) {
                    startActivity(sendIntent);
                }
                return true;
            } else if (!"www.shop.example".equals(Uri.parse(url).getHost())) {
                // Other sites open outside the app, away from its JavaScript bridge
                Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // If no installed app can handle the link it is silently dropped.
                if (viewIntent.resolveActivity(packageManager) != null) {
                    startActivity(viewIntent);
                }
                return true;
            } else {

                // Shop-host links are loaded again in the same WebView, so they stay inside the
                // app.
                view.loadUrl(url);
                return true;
            }
        }

        /**
         * Hides the progress dialog after every page, records analytics, then injects scripts that
         * remove site chrome. The checks are independent substring tests, so one URL can trigger
         * several events. "…/order-history" records both "Order History Screen" and "Checkout
         * Screen". "…/login?back=my-account" records "Login Screen" and "My Account".
         */
        @Override
        public void onPageFinished(WebView view, String url) {

            Log.d("Log24", "url: " + url);
            progressDialogClass.hideDialog();
            Navigator navigator = new Navigator();
            if (!url.equals("")) {
                if (url.equals("https://secure.ccavenue.com/transaction/transaction.do?command=initiateTransaction")) {
                    progressDialogClass.hideDialog();
                }
                if (url.contains("special-offers")) {
                    navigator.trackScreenAnalytics(MainActivity.this, "Offer");
                }
                if (url.contains("cart")) {
                    navigator.trackCartAnalytics(MainActivity.this, "Cart");
                }
                if (url.contains("bra")) {
                    navigator.trackCategoryAnalytics(MainActivity.this, "Bra category");
                }

                if (url.contains("panties")) {
                    navigator.trackCategoryAnalytics(MainActivity.this, "Panties Category");
                }

                if (url.contains("sportswear-active-wear")) {
                    navigator.trackCategoryAnalytics(MainActivity.this, "Sport-wear Category");
                }

                if (url.contains("nightwear-lounge-wear")) {
                    navigator.trackCategoryAnalytics(MainActivity.this, "Night-wear Category");
                }
                if (url.contains("swimwear")) {
                    navigator.trackCategoryAnalytics(MainActivity.this, "Swim-wear Category");
                }
                if (url.contains("shapewear")) {
                    navigator.trackCategoryAnalytics(MainActivity.this, "Shape-wear Category");
                }

                if (url.contains("outerwear")) {
                    navigator.trackScreenAnalytics(MainActivity.this, "OuterWear Category");
                }
                if (url.contains("shop")) {
                    navigator.trackScreenAnalytics(MainActivity.this, "Sale Screen");
                }
                if (url.contains("special-offers")) {
                    navigator.trackScreenAnalytics(MainActivity.this, "Offer Screen");
                }
                if (url.contains("login?back=my-account")) {
                    navigator.trackScreenAnalytics(MainActivity.this, "Login Screen");
                }
                if (url.contains("my-account")) {
                    navigator.trackScreenAnalytics(MainActivity.this, "My Account");
                }
                if (url.contains("identity")) {
                    navigator.trackScreenAnalytics(MainActivity.this, "Personal information screen");
                }
                if (url.contains("iqitwishlist")) {
                    navigator.trackScreenAnalytics(MainActivity.this, "Wishlist");
                }
                if (url.contains("order-history")) {
                    navigator.trackScreenAnalytics(MainActivity.this, "Order History Screen");
                }
                if (url.contains("order")) {
                    navigator.trackScreenAnalytics(MainActivity.this, "Checkout Screen");
                }

                if (url.contains("address")) {
                    navigator.trackScreenAnalytics(MainActivity.this, "Address page");
                }

                if (url.contains("identity")) {
                    navigator.trackScreenAnalytics(MainActivity.this, "Personal information");
                }

                if (url.contains("discount")) {
                    navigator.trackScreenAnalytics(MainActivity.this, "discount");
                }

                if (url.contains("returnorder")) {
                    navigator.trackScreenAnalytics(MainActivity.this, "Return- Exchange Screen");
                }

                if (url.contains("customeraccount")) {
                    navigator.trackScreenAnalytics(MainActivity.this, "Coins Screen");
                }

            }

            // Each snippet runs in a separate javascript: load. If its element is missing, only
            // that snippet throws and the other removals still run. The class string must match
            // the page's markup exactly.
            view.loadUrl("javascript:(function() { var head = document.getElementById('mobile-header');head.parentNode.removeChild(head);})()");
            view.loadUrl("javascript:(function() { var foot1 = document.getElementsByClassName('elementor-section elementor-element elementor-element-97rej0f elementor-top-section elementor-section-boxed elementor-section-height-default elementor-section-height-default')[0];foot1.parentNode.removeChild(foot1);})()");
            view.loadUrl("javascript:(function() { var foot1 = document.getElementsByClassName('breadcrumb')[0];foot1.parentNode.removeChild(foot1);})()");
            view.loadUrl("javascript:(function() { var foot2 = document.getElementById('footer');foot2.parentNode.removeChild(foot2);})()");
            super.onPageFinished(view, url);

        }


    }

    /**
     * Reads both ids from preferences rather than the static fields and posts them asynchronously.
     * Any response with a body saves type_success "1" with the same ids, so checkDataToSendServer
     * stops resending. A failure, or an HTTP error with no body, leaves "0" for the next launch to
     * retry.
     */
    private static void sendNotificationDataToServer() {

        Log.d("Log27", "cust: " + SharedPreferenceUtil.getDetailsFromPreference().getId_customer());
        Log.d("Log27", "player: " + SharedPreferenceUtil.getDetailsFromPreference().getId_player());
        API api = RetrofitInstance.getRetrofitInstance().create(API.class);
        Call<NotificationResponse> call = api.sendNotificationDataToServer(SharedPreferenceUtil.getDetailsFromPreference().getId_customer()
                , SharedPreferenceUtil.getDetailsFromPreference().getId_player());
        call.enqueue(new Callback<NotificationResponse>() {
            @Override
            public void onResponse(Call<NotificationResponse> call, Response<NotificationResponse> response) {

                if (response.body() != null) {

                    DetailModel detailModel = new DetailModel();
                    detailModel.setType_success("1");
                    detailModel.setId_player(SharedPreferenceUtil.getDetailsFromPreference().getId_player());
                    detailModel.setId_customer(SharedPreferenceUtil.getDetailsFromPreference().getId_customer());
                    sharedPreferenceUtil.saveCustomer(detailModel);
                    Log.d("Log26", "save: " + detailModel);
                }
            }

            @Override
            public void onFailure(Call<NotificationResponse> call, Throwable t) {
                Log.d("Log26", "t: " + t);
                Log.d("Log26", "Error: " + t.toString());
            }
        });
    }

    @Override
    public void onBackPressed() {

        // Walks back through the WebView's history first and leaves the activity only when there
        // is none.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the BACK key press itself. With no WebView history it finishes every activity
        // in this task affinity, not just this one.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finishAffinity();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onOSSubscriptionChanged(OSSubscriptionStateChanges stateChanges) {
        // Only a change from unsubscribed to subscribed updates playerId. Nothing is saved or sent
        // here; the new id is used by the next save or tag update.
        if (!stateChanges.getFrom().getSubscribed() && stateChanges.getTo().getSubscribed()) {
            playerId = stateChanges.getTo().getUserId();
            Log.d("Log27", "player Id onSub: " + playerId);
        }
    }

    /**
     * Supplies popup windows for pages that open new windows. It is also the base class for the
     * alert-handling client built in callWebClient.
     */
    private class UriWebChromeClient extends WebChromeClient {

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // The new view replaces the activity's webView field, and the rest of the activity
            // reads that field. It gets its own MyWebViewClient and JavaScript settings.
            webView = new WebView(mContext);
            webView.setVerticalScrollBarEnabled(false);
            webView.setHorizontalScrollBarEnabled(false);
            webView.setWebViewClient(new MyWebViewClient());
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setSavePassword(false);
            webView.getSettings().setSupportMultipleWindows(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // Per the WebView API, the message carries a WebViewTransport. Setting the new view on
            // it and sending the message hands the window back to the opener, and returning true
            // reports that a window was created.
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(webView);
            resultMsg.sendToTarget();
            return true;
        }

        @Override
        public void onCloseWindow(WebView window) {
            Log.d("onCloseWindow", "called");
        }
    }
}
