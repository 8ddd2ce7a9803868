/*
 * Test harness between Service4SDKNew and Robolectric. The constructor resets process-wide
 * singletons, installs a signed game package under this process's uid and binds the service. call
 * runs a binder method on its own thread while the test thread repeatedly calls step. Each step
 * advances the main looper, opens activities requested through the callback or started by the app,
 * starts services, and hands finished screens' results to their openers. It then lets a User act
 * on the top screen. Only requested is shared across threads; screens stays on the test thread.
 */
package com.xiaomi.gamecenter.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;

import com.xiaomi.payment.data.PaymentUtils;

import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.StubServer;

/**
 * The host's and the game's part, for the tests and the example: the device (a game package
 * installed under the caller's uid, the device account), the game (binds Service4SDKNew, calls it
 * on a worker thread as its binder thread would, starts our screens when its callback is asked to)
 * and the activity manager (starts screens, hands results back to the screen that asked).
 */
public final class GameHost {
    /**
     * The game's package name, mapped to this process's uid by installGame, so the service sees
     * calls as coming from it.
     */
    public static final String GAME = "com.example.tvgame";

    /** What the user does while a binder call waits; called with the screen on top. */
    public interface User {
        void act(Activity top);
    }

    /**
     * A User that does nothing, for calls that need no input.
     */
    public static final User WAIT = top -> { };

    /**
     * The Application Robolectric created for this test; freshProcess runs its onCreate again.
     */
    public final Application app = RuntimeEnvironment.getApplication();
    /**
     * Field initialisers run before the constructor body, so the server exists when freshProcess
     * resets it.
     */
    public final StubServer server = StubServer.start();
    public final IBinder binder;
    public final IGameCenterSDKTV sdk;
    /** The game's callback: the service asks it to start our screens by class name. */
    public final IServiceCallback callback = new IServiceCallback.Stub() {
        @Override
        public void startActivity(String pkg, String cls, Bundle extras) {
            // Runs on the binder thread and only queues the Intent; step opens it later, so
            // activities are built on the test thread.
            requested.add(new Intent().setClassName(pkg, cls).putExtras(extras));
        }
    };
    /**
     * Synchronized because the callback adds from the binder thread while step removes on the test
     * thread.
     */
    final List<Intent> requested = Collections.synchronizedList(new ArrayList<>());
    /**
     * Open screens in start order; the last unfinished one is the top.
     */
    final List<Screen> screens = new ArrayList<>();

    /**
     * Keeps the start Intent and the opener with the controller, so a finished screen's result can
     * reach its opener with the original request Intent.
     */
    static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final Activity parent;

        Screen(ActivityController<? extends Activity> controller, Intent intent, Activity parent) {
            this.controller = controller;
            this.intent = intent;
            this.parent = parent;
        }
    }

    /** remote: call through GameCenterSDKTVProxy, i.e. through Parcels, as a game in its own process does. */
    public GameHost(boolean remote) {
        // Singletons are reset and onCreate run before the game is installed and the service
        // created, so the service starts on the new state.
        freshProcess();
        installGame();
        // The service is created once and bound directly through onBind; the binder returned is
        // its stub.
        binder = Robolectric.buildService(Service4SDKNew.class).create().get()
                .onBind(new Intent(app, Service4SDKNew.class));
        // The remote choice wraps the binder in the proxy so every call is marshalled; otherwise
        // asInterface gives the stub itself.
        sdk = remote ? new GameCenterSDKTVProxy(binder) : IGameCenterSDKTV.Stub.asInterface(binder);
    }

    /**
     * Robolectric makes a new Application for every test but keeps the classes, so the singletons
     * the Application sets up would still hold the last test's: start them afresh, as a new
     * process would.
     */
    private void freshProcess() {
        try {
            for (Class<?> c : new Class<?>[] {AccountCache.class, cn.com.evteria.basetool.PreferenceStore.class,
                    com.xiaomi.gamecenter.sdk.ui.window.PkgInfoStore.class, com.xiaomi.gamecenter.sdk.ui.window.MsgTaskStore.class}) {
                // Each of these classes holds its singleton in a static field named instance;
                // nulling it drops the previous test's object.
                setStatic(c, "instance", null);
            }
            setStatic(com.xiaomi.gamecenter.sdk.report.StatsReporter.class, "self", null);
            setStatic(com.xiaomi.gamecenter.sdk.protocol.LocalSession.class, "current", null);
            // entries gets a new empty map rather than null.
            setStatic(AccountCache.class, "entries", new java.util.concurrent.ConcurrentHashMap<>());
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field surfaces as an IllegalStateException when the host is
            // built.
            throw new IllegalStateException(e);
        }
        // Runs the Application's set-up again on the emptied singletons, then clears what the
        // server recorded.
        app.onCreate();
        server.reset();
    }

    private static void setStatic(Class<?> c, String name, Object value) throws ReflectiveOperationException {
        java.lang.reflect.Field f = c.getDeclaredField(name);
        // setAccessible allows writing private fields; the null target in set works only because
        // the fields are static.
        f.setAccessible(true);
        f.set(null, value);
    }

    private void installGame() {
        // A missing /game-cert.pem leaves in null; the resulting NullPointerException is rethrown
        // as IllegalStateException below.
        try (InputStream in = GameHost.class.getResourceAsStream("/game-cert.pem")) {
            // Strips the PEM header and footer and all whitespace, leaving the Base64 body that
            // decodes to the certificate bytes.
            String pem = new String(in.readAllBytes(), "US-ASCII")
                    .replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
            PackageInfo info = new PackageInfo();
            info.packageName = GAME;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = GAME;
            info.applicationInfo.nonLocalizedLabel = "TV Game";
            info.signatures = new Signature[] {new Signature(Base64.getDecoder().decode(pem))};
            shadowOf(app.getPackageManager()).installPackage(info);
            // this app is installed signed too (the server is told its signature)
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = info.signatures;
            shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(), new android.graphics.drawable.ColorDrawable());
            // Maps this process's uid to the game package, so calls from this process look like
            // calls from the game.
            shadowOf(app.getPackageManager()).setPackagesForUid(Process.myUid(), GAME);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user of the device signs in with an account the stand-in sign-in service knows. */
    public Account signInDevice(String name, long uid, String nickname) {
        // The server learns the account first, so the tokens issued below are ones it accepts.
        server.addAccount(name, uid, nickname);
        AccountManager am = AccountManager.get(app);
        Account account = new Account(name, "com.xiaomi");
        // No password or user data; the account exists so tokens can be stored under it.
        am.addAccountExplicitly(account, null, null);
        // One token per token type, each issued by the server for this account name.
        am.setAuthToken(account, GameSdkManager.getInstance().getString(360082052), server.loginToken(name));
        am.setAuthToken(account, PaymentUtils.AUTH_TOKEN_TYPE, server.walletToken(name));
        am.setAuthToken(account, "passportapi", server.passportToken(name));
        return account;
    }

    /** The game connects as the app the stand-in knows (with the account login gave it, or none) and registers its callback. */
    public void connect(com.xiaomi.gamecenter.sdk.entry.MiAccountInfo account) throws Exception {
        // Registers the app first so the verify request made by ConnService succeeds.
        server.addApp(String.valueOf(ConnectJobTest.APP_ID), ConnectJobTest.APP_KEY);
        // Run through call so the looper and screens advance while ConnService waits; a refusal
        // fails the caller's test.
        if (!call(() -> sdk.ConnService(ConnectJobTest.app(ConnectJobTest.APP_ID, ConnectJobTest.APP_KEY, account), "sign"), WAIT)) {
            throw new AssertionError("ConnService refused");
        }
        // Registered only after a successful connect, since other calls are refused before it.
        sdk.registCallback(callback, "sign");
    }

    /** The device's user signs in and the game logs in; the account the game gets. */
    public com.xiaomi.gamecenter.sdk.entry.MiAccountInfo logIn() throws Exception {
        signInDevice("player@example.com", 10001L, "Player One");
        // A null login result, as when a forced upgrade is put off, makes this throw
        // NullPointerException.
        return call(() -> sdk.miLogin("sign"), WAIT).getAccountInfo();
    }

    /** Runs a binder call as the game's binder thread would, driving the screens it opens until it returns. */
    public <T> T call(Callable<T> binderCall, User user) throws Exception {
        // FutureTask keeps the call's result or exception for task.get below.
        FutureTask<T> task = new FutureTask<>(binderCall);
        new Thread(task, "binder").start();
        // A 90-second wall-clock limit turns a stuck call into an AssertionError naming the open
        // screens.
        long end = System.currentTimeMillis() + 90_000;
        while (!task.isDone()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("binder call still waits; screens: " + names());
            }
            step(user);
        }
        // Five extra idle steps after the call returns let posted work finish, such as screens
        // closing and results being delivered.
        for (int i = 0; i < 5; i++) {
            step(WAIT);
        }
        // The task is already done, so the timeout is never hit; an exception from the call comes
        // back wrapped in ExecutionException.
        return task.get(1, TimeUnit.SECONDS);
    }

    /** Drives the screens for a while without a binder call (e.g. a screen started directly). */
    public void run(long millis, User user) throws Exception {
        // Wall-clock bound, so the number of steps depends on how long each step takes.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            step(user);
        }
    }

    /** The user presses the remote's back key. */
    public static void pressBack(Activity activity) {
        // Both down and up are sent because Android handles back on key up after tracking it on
        // key down.
        activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
    }

    /** The first view of that type on the screen, or null. */
    public static <T extends android.view.View> T find(android.view.View root, Class<T> type) {
        // Depth-first with the root checked first and children in index order, so the first match
        // in that order wins.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public Activity start(Intent intent) {
        // No parent, so the result of this screen is delivered nowhere.
        return open(intent, null).controller.get();
    }

    public Activity top() {
        // Scans from the newest screen down, skipping ones that called finish but step has not yet
        // removed.
        for (int i = screens.size() - 1; i >= 0; i--) {
            Activity a = screens.get(i).controller.get();
            if (!a.isFinishing()) {
                return a;
            }
        }
        return null;
    }

    public List<String> names() {
        List<String> list = new ArrayList<>();
        for (Screen s : screens) {
            list.add(s.controller.get().getClass().getSimpleName());
        }
        return list;
    }

    private void step(User user) throws Exception {
        // Advances the main looper by 100 ms of simulated time, running due messages and posted
        // work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        while (!requested.isEmpty()) {
            // Screens the service asked the game to start have no parent among our screens.
            open(requested.remove(0), null);
        }
        Intent started;
        // Only this app's components are opened, others are dropped; top() is read per Intent, so
        // a chain of starts gets the latest screen as parent.
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            if (started.getComponent() != null && started.getComponent().getPackageName().equals(app.getPackageName())) {
                open(started, top());
            }
        }
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            // Each started service is built and given one start command, startId 1.
            startService(service);
        }
        // Iterates a copy because finished screens are removed inside the loop.
        for (Screen s : new ArrayList<>(screens)) {
            Activity a = s.controller.get();
            if (a.isFinishing()) {
                screens.remove(s);
                // The result is delivered only while the parent is still open, together with the
                // Intent that started the screen.
                if (s.parent != null && !s.parent.isFinishing()) {
                    shadowOf(s.parent).receiveResult(s.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
                }
                // Runs the rest of the lifecycle so the finished activity ends destroyed.
                s.controller.pause().stop().destroy();
            }
        }
        Activity top = top();
        if (top != null) {
            // The User acts last, so it sees the screen that is on top after all opening and
            // closing.
            user.act(top);
        }
        // A short real sleep gives the binder thread time to run between steps.
        Thread.sleep(10);
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) throws ClassNotFoundException {
        // The component's class is loaded by name; the unchecked cast takes it to be a Service.
        Class<? extends android.app.Service> cls = (Class<? extends android.app.Service>) Class.forName(intent.getComponent().getClassName());
        Robolectric.buildService(cls, intent).create().startCommand(0, 1);
    }

    @SuppressWarnings("unchecked")
    private Screen open(Intent intent, Activity parent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // Added before setup runs create, start and resume; activities it starts are queued
            // and opened by a later step with this screen as top.
            Screen s = new Screen(Robolectric.buildActivity(cls, intent), intent, parent);
            screens.add(s);
            s.controller.setup();
            return s;
        } catch (ClassNotFoundException e) {
            // An unknown class name becomes an unchecked exception that fails the step or start
            // that opened it.
            throw new IllegalStateException(e);
        }
    }
}
