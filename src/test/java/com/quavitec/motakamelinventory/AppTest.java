package com.quavitec.motakamelinventory;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.quavitec.motakamelinventory.Controllers.InventoryControllers;
import com.quavitec.motakamelinventory.Controllers.SettingsControllers;
import com.quavitec.motakamelinventory.DataBase.Tbl_INV_Machine_Dtl;
import com.quavitec.motakamelinventory.DataBase.Tbl_INV_Machine_Mst;
import com.quavitec.motakamelinventory.DataBase.Tbl_User;
import com.quavitec.motakamelinventory.Login.LoginActivity;
import com.quavitec.motakamelinventory.Main.MainActivity;
import com.quavitec.motakamelinventory.Utilities.BaseActivity;
import com.quavitec.motakamelinventory.Utilities.DatabaseHelper;
import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/**
 * Base of the job tests: the app under Robolectric with the Realm stand-in (a fresh database per
 * test) and one shop-server stand-in on a free loopback port for the whole run (RetrofitClient
 * keeps the first address it is given).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTest {
    private static HttpServer server;
    private final List<ActivityController<?>> started = new ArrayList<>();

    /** The address a user types into the server settings dialog. */
    protected static String serverAddress() throws Exception {
        if (server == null) server = ShopServer.start(0);
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    /** Android creates the manifest's providers at process start; Robolectric only on first use. */
    @Before
    public void startProviders() {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.quavitec.motakamelinventory.com.squareup.picasso");
    }

    @After
    public void destroyActivities() {
        for (ActivityController<?> controller : started) {
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
    }

    /** As Android does, a finished activity is destroyed once the next one has started. */
    protected void destroyFinished() {
        for (ActivityController<?> controller : started) {
            if (controller.get().isFinishing() && !controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
    }

    protected <A extends Activity> A start(Class<A> activity) {
        return activity.cast(startWith(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), activity)));
    }

    /** Starts the activity an intent names, as Android does for startActivity. */
    protected Activity startWith(Intent intent) {
        try {
            Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(activity, intent).setup();
            destroyFinished();
            started.add(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the activity that the given one asked for last. */
    protected Activity startNext(Activity from) {
        return startWith(shadowOf(from).getNextStartedActivity());
    }

    /** Runs the main looper until the condition holds (network replies and AsyncTasks land there). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }

    /**
     * Runs the app's delayed restart (start SplashActivity, then Runtime.exit(0)) with a
     * SecurityManager that turns the exit into an exception, then destroys every activity as the
     * end of the process would (closing the database). Returns the restart intent.
     */
    protected Intent restartFrom(Activity from) throws Exception {
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            for (int i = 0; i < 1000; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(10);
            }
            throw new AssertionError("the app did not exit");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        Intent restart = shadowOf(from).getNextStartedActivity();
        destroyActivities();
        return restart;
    }

    /** The server settings as the settings dialog stores them (machine 3, version 5). */
    protected static void storeServerSettings() throws Exception {
        Realm realm = DatabaseHelper.OpenConnection();
        SettingsControllers.setServerUrl(realm, serverAddress(), "3", "5");
        DatabaseHelper.CloseConnection(realm);
    }

    /**
     * Stores document docNo with one line through the app's controllers. A document past Posted 0
     * has its line posted and holds invoice 15 serial 2, as a transfer leaves it.
     */
    protected static void saveDocument(long docNo, int posted) {
        Realm realm = DatabaseHelper.OpenConnection();
        Tbl_INV_Machine_Mst document = new Tbl_INV_Machine_Mst();
        document.setDoc_No(docNo);
        document.setW_CODE(1);
        document.setPosted(posted);
        InventoryControllers.SaveInvMachineMaster(realm, document);
        Tbl_INV_Machine_Dtl line = new Tbl_INV_Machine_Dtl();
        line.setDoc_No((int) docNo);
        line.setI_CODE("1001");
        line.setiQty(2.0);
        line.setI_SQty(0.0);
        line.setRecNo(1);
        line.setGrbNo(1);
        line.setPosted(posted > 0 ? 1 : 0);
        InventoryControllers.SaveInvMachineDtl(realm, line);
        realm.commitTransaction();
        if (posted > 0) {
            InventoryControllers.UpdateMstInv(realm, realm.where(Tbl_INV_Machine_Mst.class).equalTo("Doc_No", docNo).findFirst(), "15", "2", posted);
        }
        DatabaseHelper.CloseConnection(realm);
    }

    protected static void typeLogin(LoginActivity login, String year, String user, String password) {
        typeLogin(login, year, "1", "1", user, password);
    }

    protected static void typeLogin(LoginActivity login, String year, String activeNo, String branchNo, String user, String password) {
        ((EditText) login.findViewById(R.id.edYear)).setText(year);
        ((EditText) login.findViewById(R.id.edActiveNo)).setText(activeNo);
        ((EditText) login.findViewById(R.id.edBranchNo)).setText(branchNo);
        ((EditText) login.findViewById(R.id.edUserId)).setText(user);
        ((EditText) login.findViewById(R.id.edUserPass)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
    }

    /** Downloads the users with user 1 / init123 on a new database (two confirmations). */
    protected LoginActivity initUsers() throws Exception {
        storeServerSettings();
        LoginActivity login = start(LoginActivity.class);
        typeLogin(login, "2026", "1", "init123");
        for (int i = 0; i < 2; i++) {
            AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
            confirm.findViewById(R.id.btn_confirm).performClick();
        }
        waitFor(() -> BaseActivity.realm.where(Tbl_User.class).count() == 3);
        return login;
    }

    /** Logs user 1 in and returns the main screen, with the download it starts on an empty database done. */
    protected MainActivity loggedIn() throws Exception {
        LoginActivity login = initUsers();
        typeLogin(login, "2026", "1", "1234");
        MainActivity main = (MainActivity) startNext(login);
        Activity update = startNext(main);
        waitFor(update::isFinishing);
        destroyFinished();
        return main;
    }
}
