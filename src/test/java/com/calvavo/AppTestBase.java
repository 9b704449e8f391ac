package com.calvavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import android.app.IntentService;
import android.app.Service;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import com.calvavo.model.Product;
import com.calvavo.model.WeChatPayQueryRequest;
import com.calvavo.model.WeChatPayQueryResponse;
import com.calvavo.model.WeChatPayRequest;
import com.calvavo.model.WeChatPayResponse;
import com.google.protobuf.Message;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import standin.BackendServer;

/**
 * Base of the job tests: the app runs under Robolectric against the stand-in server on this machine
 * (root_url http://localhost:8080, push port 81), started once for the whole run.
 * Robolectric records started services without running them; the host's part, done here, is to run them.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTestBase {
    protected static BackendServer server;

    @Before
    public void startServer() throws Exception {
        synchronized (AppTestBase.class) {
            if (server == null) {
                server = BackendServer.start(new File("src/main/res/values/strings.xml"), 8080, 81);
            }
        }
    }

    /**
     * Each test gets a fresh files dir, preferences and loopers from Robolectric. The app's process-wide
     * singletons that hold on to them (the database helper, the location client, the executor's looper
     * threads) are dropped here too, so that the next use makes them anew, as a new process would.
     */
    @Before
    public void freshSingletons() throws Exception {
        for (Class<?> c : new Class<?>[] {DBHelper.class, GeoLocation.class, SequenceExecutor.class}) {
            java.lang.reflect.Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    private static int phones = 0;

    /**
     * A member known to the server, logged in on this device the way a finished login leaves LoginSession.
     * Returns the user id.
     */
    protected static String signedInUser(String nickname) {
        String phone = String.format("139%08d", (System.nanoTime() / 1000 + phones++) % 100000000);
        String userId = server.addUser("86", phone, nickname);
        LoginSession.save("86", phone, "", userId, nickname, "");
        return userId;
    }

    /**
     * A member buys a pack of beans on their own phone: the app's order goes to the server, WeChat (the stand-in,
     * which this test sets paid) pays it and tells the server, and the app's pay query gets the beans of the pack.
     * Returns the member's beans.
     */
    protected static int buyBeans(String userId, Product.Id pack) {
        WeChatPayResponse order = call(WeChatPayResponse.newBuilder(), R.string.url_wechat_pay, WeChatPayRequest.newBuilder()
                .setUserId(userId).setPayId(UUID.randomUUID().toString()).setProductId(pack).setBillIp("127.0.0.1").build());
        PayReq pay = new PayReq();
        pay.prepayId = order.getPrepayId();
        WXAPIFactory.setPaidForTest(true);
        WXAPIFactory.createWXAPI(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public void startActivity(Intent answer) {   // WeChat's answer opens the app on the member's phone, not here
            }
        }, null).sendReq(pay);
        WXAPIFactory.setPaidForTest(false);
        WeChatPayQueryResponse paid = call(WeChatPayQueryResponse.newBuilder(), R.string.menu_wechat_pay_query,
                WeChatPayQueryRequest.newBuilder().setUserId(userId).build());
        assertEquals(WeChatPayQueryResponse.Result.OK, paid.getResult());
        return paid.getBeanNumber();
    }

    /** One call of the app's to the server, through its NetFetcher. */
    private static <A extends Message> A call(Message.Builder reply, int path, Message request) {
        NetFetcher<Message, A> call = new NetFetcher<Message, A>(reply, Utility.getRootUrl()
                + RuntimeEnvironment.getApplication().getString(path), request) {
        };
        assertTrue(call.fetch());
        return call.response;
    }

    /** The IntentServices started in this test, by class: as on a device, a later start queues on the running one. */
    private static final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
    private static int startId = 0;

    /**
     * The app's background work of a test (its IntentServices' queues and AsyncTasks) ends before the next test
     * drops the singletons, as it would with the process; else a late task reaches the next test's database helper.
     */
    @After
    public void backgroundWorkEnds() throws Exception {
        endBackgroundWork();
    }

    /**
     * Runs the background work started so far to its end, as when a member logs out: the services' queued
     * intents and the app's AsyncTasks, which read the member signed in.
     */
    protected static void endBackgroundWork() throws Exception {
        java.lang.reflect.Field looper = IntentService.class.getDeclaredField("mServiceLooper");
        looper.setAccessible(true);
        for (ServiceController<? extends Service> service : services.values()) {
            ShadowLooper serviceLooper = shadowOf((Looper) looper.get(service.get()));
            try {
                serviceLooper.idle();
            } catch (IllegalStateException e) {
                if (!serviceLooper.hasQuit()) throw e;   // the service stopped itself: nothing is left on its looper
            }
        }
        services.clear();
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 20000;
        // a task just handed to the pool is for a moment neither queued nor active: the pool must stay idle a while
        int idle = 0;
        while (idle < 3 && System.currentTimeMillis() < end) {
            idle = tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty() ? idle + 1 : 0;
            Thread.sleep(50);
        }
    }

    /** Runs the services that the app started since the last call, as a device would. */
    @SuppressWarnings("unchecked")
    protected static void runStartedServices() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                ServiceController<? extends Service> running = services.get(type);
                if (running == null) {
                    running = Robolectric.buildService(type, intent).create();
                    if (running.get() instanceof IntentService) services.put(type, running);
                } else {
                    running.withIntent(intent);
                }
                running.startCommand(0, ++startId);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the main looper, the started services and the app's background threads run until done holds. */
    protected static void waitFor(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            runStartedServices();
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }
}
