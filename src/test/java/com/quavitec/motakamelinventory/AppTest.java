package com.quavitec.motakamelinventory;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.quavitec.motakamelinventory.Controllers.InventoryControllers;
import com.quavitec.motakamelinventory.Controllers.SettingsControllers;
import com.quavitec.motakamelinventory.DataBase.Tbl_INV_Machine_Dtl;
import com.quavitec.motakamelinventory.DataBase.Tbl_INV_Machine_Mst;
import com.quavitec.motakamelinventory.DataBase.Tbl_Items;
import com.quavitec.motakamelinventory.DataBase.Tbl_Settings;
import com.quavitec.motakamelinventory.DataBase.Tbl_User;
import com.quavitec.motakamelinventory.Login.LoginActivity;
import com.quavitec.motakamelinventory.Main.MainActivity;
import com.quavitec.motakamelinventory.Operations.InventoryActivity;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/**
 * Base of the job tests: the app under Robolectric with the Realm stand-in (a fresh database per
 * test) and one shop-server stand-in on a free loopback port for the whole run. Also holds the
 * helpers for documents, counted lines and the screens; the rule tests (RealmTest) use the static
 * ones with their own Realm.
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

    /** A loopback port nothing listens on: the address of a server that is down. */
    protected static int closedPort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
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
     * Stores document docNo of warehouse 1 with one line (2 of item 1001) through the app's
     * controllers. A document past Posted 0 has its line posted and holds invoice 15 serial 2, as a
     * transfer leaves it.
     */
    protected static void saveDocument(long docNo, int posted) {
        Realm realm = DatabaseHelper.OpenConnection();
        saveDocumentHeader(realm, docNo, 1, "Shelf A", posted);
        saveCountedLine(realm, (int) docNo, 1, 1, "1001", "Piece", 2, posted > 0 ? 1 : 0);
        if (posted > 0) InventoryControllers.UpdateMstInv(realm, storedDocument(realm, docNo), "15", "2", posted);
        DatabaseHelper.CloseConnection(realm);
    }

    /** Stores a document header through the controller the new-document screen saves with (type 1, user 1, machine 3). */
    protected static void saveDocumentHeader(Realm realm, long docNo, int warehouse, String description, int posted) {
        Tbl_INV_Machine_Mst document = new Tbl_INV_Machine_Mst();
        document.setDoc_No(docNo);
        document.setW_CODE(warehouse);
        document.setInv_Details(description);
        document.setiDate("2026-01-15");
        document.setInv_Type(1);
        document.setUser_Id(1);
        document.setMachine_Id(3);
        document.setPosted(posted);
        InventoryControllers.SaveInvMachineMaster(realm, document);
    }

    /** A line as the edit dialog names it: document, record number and item. */
    protected static Tbl_INV_Machine_Dtl lineKey(int docNo, int recNo, String itemCode) {
        Tbl_INV_Machine_Dtl line = new Tbl_INV_Machine_Dtl();
        line.setDoc_No(docNo);
        line.setRecNo(recNo);
        line.setI_CODE(itemCode);
        return line;
    }

    /**
     * Stores a counted line of warehouse 1 (user 1, machine 3) through the controller the count
     * screen saves with, committed as it does. Where the items are downloaded, the item's row of that
     * unit gives the line its name, barcode, batch, expiry and pack size, as the scanned item does.
     */
    protected static void saveCountedLine(Realm realm, int docNo, int recNo, int groupNo, String itemCode, String unit, double quantity, int posted) {
        saveCountedLine(realm, docNo, recNo, groupNo, itemCode, unit, quantity, 0.0, posted);
    }

    /** The same with loose units (I_SQty) beside the packs. */
    protected static void saveCountedLine(Realm realm, int docNo, int recNo, int groupNo, String itemCode, String unit, double quantity, double units, int posted) {
        Tbl_INV_Machine_Dtl line = lineKey(docNo, recNo, itemCode);
        line.setGrbNo(groupNo);
        line.setI_Unit(unit);
        line.setiQty(quantity);
        line.setI_SQty(units);
        line.setPosted(posted);
        line.setW_CODE(1);
        line.setUser_Id(1);
        line.setMachine_Id(3);
        Tbl_Items item = realm.where(Tbl_Items.class).equalTo("I_CODE", itemCode).equalTo("ITM_UNT", unit).findFirst();
        if (item != null) {
            line.setI_NAME(item.getI_NAME());
            line.setBarcode(item.getBARCODE());
            line.setBATCH_NO(item.getBATCH_NO());
            line.setEXPIRE_DATE(item.getEXPIRE_DATE());
            line.setP_Size(item.getP_SIZE());
        }
        InventoryControllers.SaveInvMachineDtl(realm, line);
        realm.commitTransaction();
    }

    /** The stored header of a document. */
    protected static Tbl_INV_Machine_Mst storedDocument(Realm realm, long docNo) {
        return realm.where(Tbl_INV_Machine_Mst.class).equalTo("Doc_No", docNo).findFirst();
    }

    /** The settings screen's reader options (row count 1000, nothing closed or deleted after transfer). */
    protected static void readerSettings(int readerType, int manualEntry, int groupSize) {
        SettingsControllers.SaveBarcodeSettings(BaseActivity.realm, manualEntry, readerType, 1000, groupSize, 0, 0);
    }

    /** The stored reader options in SaveBarcodeSettings' order: manual entry, reader type, row count, group size, close and delete after transfer. */
    protected static List<Integer> readerOptions(Tbl_Settings settings) {
        return Arrays.asList(settings.getUse_manual_Inv(), settings.getBarcode_reader_type(), settings.getRowCounts(),
                settings.getGroupRecords(), settings.getCloseDocAfterMigrate(), settings.getDeleteDocAfterMigrate());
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
        for (int i = 0; i < 2; i++) confirm();
        waitFor(() -> BaseActivity.realm.where(Tbl_User.class).count() == 3);
        return login;
    }

    /** Logs user 1 in and returns the main screen, with the download it starts on an empty database done. */
    protected MainActivity loggedIn() throws Exception {
        return loggedIn("1", "1234");
    }

    /** The same for the given user. */
    protected MainActivity loggedIn(String user, String password) throws Exception {
        LoginActivity login = initUsers();
        typeLogin(login, "2026", user, password);
        MainActivity main = (MainActivity) startNext(login);
        Activity update = startNext(main);
        waitFor(update::isFinishing);
        destroyFinished();
        return main;
    }

    /** Opens the arc menu and taps item i (0 update, 1 open document, 2 report, 3 migrate data). */
    protected static void tapArcItem(MainActivity main, int i) {
        ViewGroup arc = main.findViewById(R.id.arcMenu);
        arc.performClick();
        ViewGroup row = (ViewGroup) arc.getChildAt(i);
        row.getChildAt(row.getChildCount() - 1).performClick();
    }

    /** Stores document 1 of the main store and starts its count screen with the extras the document menu gives it. */
    protected InventoryActivity countScreenForNewDocument(boolean byPiece) {
        saveDocumentHeader(BaseActivity.realm, 1, 1, "Main store", 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InventoryActivity.class).putExtra("docNo", 1L);
        if (byPiece) intent.putExtra("ByPiece", true);
        return (InventoryActivity) startWith(intent);
    }

    /** A hardware scanner (reader type 1): the code, then Enter; then the screen's delayed steps. */
    protected static void scan(Activity count, String code) {
        EditText field = count.findViewById(R.id.edScannedBarcode);
        field.setText(code);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        idle();
    }

    protected static void save(Activity count, String quantity) {
        ((EditText) count.findViewById(R.id.edItemQuantity)).setText(quantity);
        count.findViewById(R.id.btnSave).performClick();
        idle();
    }

    /** Runs what the screens post with a delay (the count screen waits 500 ms after a scan). */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Presses the confirm button of the app's latest confirmation dialog. */
    protected static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_confirm).performClick();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String cell(TableLayout table, int row, int column) {
        return ((TextView) ((TableRow) table.getChildAt(row)).getChildAt(column)).getText().toString();
    }

    /** The texts of the given cells of a table row. */
    protected static List<String> cells(TableLayout table, int row, int... columns) {
        List<String> texts = new ArrayList<>();
        for (int column : columns) texts.add(cell(table, row, column));
        return texts;
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
