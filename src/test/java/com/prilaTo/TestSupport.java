/*
 * Points the app's two Retrofit base URLs at a local port through system properties and keeps one
 * ShopApiServer in a static field for the whole test run. Tests either use that server or get a
 * free port that nothing is listening on. waitFor keeps idling the main looper until answers
 * posted there have arrived. subscribePush uses reflection to drive OneSignal's private
 * subscription state.
 */
package com.prilaTo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.onesignal.OneSignal;
import com.prilaTo.api.RetrofitInstance;
import com.prilaTo.api.RetrofitInstanceCoin;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import shopapi.ShopApiServer;

/** The shop API stand-in, started once, and the device's parts that tests play: the network and OneSignal. */
final class TestSupport {

    /**
     * Because the field is static, the server and its records, such as balances and last
     * conversion dates, stay alive across tests in the same JVM.
     */
    private static ShopApiServer server;

    static void useStandInServer() throws IOException {
        if (server == null) {
            // Port 0 lets the system choose a free port, and port() reports which one it chose.
            server = new ShopApiServer(0);
        }
        pointApiAt(server.port());
    }

    static void useUnreachableServer() throws IOException {
        // The port is bound and then released at once, so connections to it are refused unless
        // something else takes it in the meantime.
        try (ServerSocket socket = new ServerSocket(0)) {
            pointApiAt(socket.getLocalPort());
        }
    }

    private static void pointApiAt(int port) {
        System.setProperty(RetrofitInstance.BASE_URL_PROPERTY, "http://localhost:" + port + "/");
        System.setProperty(RetrofitInstanceCoin.BASE_URL_PROPERTY, "http://localhost:" + port + "/");
    }

    /** Runs the main looper until the condition holds, as answers from the server arrive. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // It polls at most 200 times at 25 ms each, about five seconds, and then the assertion
        // fails if the condition still does not hold.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** OneSignal's registration giving this device a player id, which fires the subscription observers. */
    static void subscribePush(String playerId) throws Exception {
        Method current = OneSignal.class.getDeclaredMethod("getCurrentSubscriptionState", Context.class);
        current.setAccessible(true);
        Object state = current.invoke(null, RuntimeEnvironment.getApplication());
        Method setUserId = state.getClass().getDeclaredMethod("setUserId", String.class);
        Method setPushToken = state.getClass().getDeclaredMethod("setPushToken", String.class);
        setUserId.setAccessible(true);
        setPushToken.setAccessible(true);
        // Clearing the id first means the last call moves it from null to playerId, even when an
        // earlier test already set that same id.
        setUserId.invoke(state, (Object) null);
        setPushToken.invoke(state, "push-token");
        setUserId.invoke(state, playerId);
        // Idling the main looper runs whatever the observers posted to it.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
