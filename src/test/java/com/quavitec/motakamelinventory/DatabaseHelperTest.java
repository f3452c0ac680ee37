/*
 * Checks DatabaseHelper and ItemsControlleres directly on a Realm from RealmTest, with no screen
 * involved. Rows are built from JSON through Gson, the way downloaded data arrives, then saved and
 * read back. The tests cover users tied to a year and active number, the list of empty tables to
 * download, summed stock on hand, and the single stored login row that survives reopening the
 * database.
 */
package com.quavitec.motakamelinventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavitec.motakamelinventory.Controllers.ItemsControlleres;
import com.quavitec.motakamelinventory.DataBase.LocalLoginData;
import com.quavitec.motakamelinventory.DataBase.Tbl_Items;
import com.quavitec.motakamelinventory.DataBase.Tbl_ItemsAvlQty;
import com.quavitec.motakamelinventory.DataBase.Tbl_User;
import com.quavitec.motakamelinventory.ServerConnection.UsersObjectJson;
import com.quavitec.motakamelinventory.UpdateData.InventroyTypesObjectJson;
import com.quavitec.motakamelinventory.UpdateData.ListGetItemsObjectJson;
import com.quavitec.motakamelinventory.UpdateData.WarehouseObjectJson;
import com.quavitec.motakamelinventory.Utilities.DatabaseHelper;

import org.junit.Test;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DatabaseHelperTest extends RealmTest {
    /** Downloaded rows as Retrofit's Gson converter reads them (single quotes stand for double). */
    private static <T> T json(String json, Type type) {
        // Swapping quotes lets the JSON sit in Java strings without escapes; keys such as _USER_ID
        // have to match the names Gson maps to fields.
        return new Gson().fromJson(json.replace('\'', '"'), type);
    }

    @Test
    public void usersBelongToTheYearAndActiveNoTheyWereDownloadedFor() {
        List<UsersObjectJson> users = json("[{'_USER_ID':'1'},{'_USER_ID':'4'}]",
                new TypeToken<List<UsersObjectJson>>() {}.getType());
        // Both users are saved for year 2026 and active number 1, so only that pair passes
        // CheckYearAndActiveNo.
        DatabaseHelper.SaveUser(realm, users, "2026", "1", "1");
        assertEquals(2, DatabaseHelper.getUser(realm).size());
        assertTrue(DatabaseHelper.CheckYearAndActiveNo(realm, 2026, 1));
        assertFalse(DatabaseHelper.CheckYearAndActiveNo(realm, 2025, 1));
        assertFalse(DatabaseHelper.CheckYearAndActiveNo(realm, 2026, 2));

        // An empty list for 2027 leaves the two 2026 users in place.
        DatabaseHelper.SaveUser(realm, Collections.<UsersObjectJson>emptyList(), "2027", "1", "1");
        assertEquals(2, DatabaseHelper.getUser(realm).size());
        // A non-empty list replaces them: only user 4 remains, one row in all, now under 2027.
        DatabaseHelper.SaveUser(realm, users.subList(1, 2), "2027", "1", "1");
        assertEquals("4", DatabaseHelper.getUser(realm).first().getUser_ID());
        assertEquals(1, realm.where(Tbl_User.class).count());
        assertTrue(DatabaseHelper.CheckYearAndActiveNo(realm, 2027, 1));
    }

    @Test
    public void emptyTablesAreListedForDownload() {
        // As this test shows the numbers, 1 is warehouses, 2 is inventory types and 3 is items.
        // Each is listed while it holds no rows.
        assertEquals(Arrays.asList(1, 2, 3), DatabaseHelper.databaseNeedsUpdate(realm));
        DatabaseHelper.SaveWarehouseData(realm, json("{'_W_CODE':1}", WarehouseObjectJson.class));
        DatabaseHelper.SaveWarehouseData(realm, json("{'_W_CODE':2}", WarehouseObjectJson.class));
        ItemsControlleres.SaveItem(realm, json("{'I_CODE':'1001'}", ListGetItemsObjectJson.class));
        realm.commitTransaction();
        assertEquals(Arrays.asList(2), DatabaseHelper.databaseNeedsUpdate(realm));
        DatabaseHelper.SaveInvType(realm, json("{'_Inv_Type_No':1}", InventroyTypesObjectJson.class));
        realm.commitTransaction();
        assertEquals(new ArrayList<Integer>(), DatabaseHelper.databaseNeedsUpdate(realm));

        DatabaseHelper.DeleteRealmObject(realm, DatabaseHelper.getWarehouses(realm).first());
        // After the first warehouse row is deleted, table 1 is expected in the list again.
        assertEquals(Arrays.asList(1), DatabaseHelper.databaseNeedsUpdate(realm));
    }

    @Test
    public void stockOnHandIsSummedForItemAndWarehouseAndExpiry() {
        // Item 1001 has 5 and 7 in warehouse 1 under two expiry dates and 100 in warehouse 2, and
        // item 1002 has 50 in warehouse 1.
        List<Tbl_ItemsAvlQty> stock = json("[{'I_CODE':'1001','W_CODE':'1','EXPIRE_DATE':'2026-06-01','AVL_QTY':5},"
                + "{'I_CODE':'1001','W_CODE':'1','EXPIRE_DATE':'2027-01-01','AVL_QTY':7},"
                + "{'I_CODE':'1001','W_CODE':'2','EXPIRE_DATE':'2026-06-01','AVL_QTY':100},"
                + "{'I_CODE':'1002','W_CODE':'1','EXPIRE_DATE':'2026-06-01','AVL_QTY':50}]",
                new TypeToken<List<Tbl_ItemsAvlQty>>() {}.getType());
        for (Tbl_ItemsAvlQty row : stock) ItemsControlleres.SaveItemAvalQuntities(realm, row);
        realm.commitTransaction();

        Tbl_Items item = new Tbl_Items();
        item.setI_CODE("1001");
        // An empty expiry date sums every date for the item in that warehouse: 5 + 7 = 12.
        // Warehouse 2 and item 1002 are left out.
        assertEquals(12, DatabaseHelper.getScannedItemAvlQnty(realm, item, "1", ""), 0);
        // A given date narrows the sum to that row alone: 7.
        assertEquals(7, DatabaseHelper.getScannedItemAvlQnty(realm, item, "1", "2027-01-01"), 0);
        // A warehouse with no rows gives 0.
        assertEquals(0, DatabaseHelper.getScannedItemAvlQnty(realm, item, "3", ""), 0);
    }

    @Test
    public void loginKeepsOneRowThatSurvivesReopeningTheDatabase() {
        DatabaseHelper.SaveUserLoginData(realm, "2026", "1", "1", "1", "3");
        // Saving again replaces the row instead of adding one, so the later user ID 4 is what
        // remains.
        DatabaseHelper.SaveUserLoginData(realm, "2026", "1", "1", "4", "3");
        assertEquals(1, realm.where(LocalLoginData.class).count());
        LocalLoginData before = DatabaseHelper.getLocalLogin(realm);
        assertEquals("4", before.getUserID());

        DatabaseHelper.CloseConnection(realm);
        realm = DatabaseHelper.OpenConnection();
        LocalLoginData after = DatabaseHelper.getLocalLogin(realm);
        // Closing and reopening gives a new Realm and a different object, yet the same values, so
        // the login row was stored in the database.
        assertNotSame(before, after);
        assertEquals("4", after.getUserID());
        assertEquals("3", after.getMachineId());
        assertEquals(1, realm.where(LocalLoginData.class).count());
    }
}
