package com.quavitec.motakamelinventory.Utilities;

import com.quavitec.motakamelinventory.DataBase.LocalLoginData;
import com.quavitec.motakamelinventory.DataBase.Tbl_InventoryTypes;
import com.quavitec.motakamelinventory.DataBase.Tbl_Items;
import com.quavitec.motakamelinventory.DataBase.Tbl_ItemsAvlQty;
import com.quavitec.motakamelinventory.DataBase.Tbl_Settings;
import com.quavitec.motakamelinventory.DataBase.Tbl_User;
import com.quavitec.motakamelinventory.DataBase.Tbl_Warehouse;
import com.quavitec.motakamelinventory.ServerConnection.UsersObjectJson;
import com.quavitec.motakamelinventory.UpdateData.InventroyTypesObjectJson;
import com.quavitec.motakamelinventory.UpdateData.WarehouseObjectJson;

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;

/**
 * Static database helpers; the controllers extend this class, so they are also reached as, for
 * example, SettingsControllers.getSettings(realm). As in the controllers, each returns early if the
 * realm is closed, and writers join a transaction the caller already began.
 */
public class DatabaseHelper {

    public static Realm OpenConnection() {
        return Realm.getDefaultInstance();
    }

    public static void CloseConnection(Realm realm) {
        realm.close();
    }

    public static Tbl_Settings getSettings(Realm realm) {
        if (realm.isClosed()) return null;
        return realm.where(Tbl_Settings.class).findFirst();
    }

    public static LocalLoginData getLocalLogin(Realm realm) {
        if (realm.isClosed()) return null;
        return realm.where(LocalLoginData.class).findFirst();
    }

    public static RealmResults<Tbl_User> getUser(Realm realm) {
        if (realm.isClosed()) return null;
        return realm.where(Tbl_User.class).findAll();
    }

    public static RealmResults<Tbl_Warehouse> getWarehouses(Realm realm) {
        if (realm.isClosed()) return null;
        return realm.where(Tbl_Warehouse.class).findAll();
    }

    public static RealmResults<Tbl_InventoryTypes> getInvTypes(Realm realm) {
        if (realm.isClosed()) return null;
        return realm.where(Tbl_InventoryTypes.class).findAll();
    }

    public static RealmResults<Tbl_Items> getItems(Realm realm) {
        if (realm.isClosed()) return null;
        return realm.where(Tbl_Items.class).findAll();
    }

    public static RealmResults<Tbl_ItemsAvlQty> getItemAvlQnty(Realm realm) {
        if (realm.isClosed()) return null;
        return realm.where(Tbl_ItemsAvlQty.class).findAll();
    }

    /**
     * Replaces the stored users with the downloaded ones and commits. As in UpdateActivity, an
     * empty list leaves the stored users as they are.
     */
    public static void SaveUser(Realm realm, List<UsersObjectJson> users, String year, String activeNo, String branchNo) {
        if (realm.isClosed()) return;
        if (!realm.isInTransaction()) {
            realm.beginTransaction();
        }
        if (users.size() > 0) realm.delete(Tbl_User.class);
        for (UsersObjectJson user : users) {
            SaveUser(realm, user, year, activeNo, branchNo);
        }
        realm.commitTransaction();
    }

    /**
     * BRN_YEAR and BRN_USR hold the year and active number the user logs in with, BRN_NO the
     * branch. The transaction is begun but not committed, so the caller commits after the batch.
     */
    public static void SaveUser(Realm realm, UsersObjectJson json, String year, String activeNo, String branchNo) {
        if (realm.isClosed()) return;
        if (!realm.isInTransaction()) {
            realm.beginTransaction();
        }
        Tbl_User user = realm.createObject(Tbl_User.class);
        user.setUser_ID(json.getUser_ID());
        user.setUser_Name(json.getUser_Name());
        user.setUser_FName(json.getUser_FName());
        user.setUser_Password(json.getUser_Password());
        user.setCMP_NO(json.getCMP_NO());
        user.setUse_Batch_No(json.getUse_Batch_No());
        user.setUse_Expire_Date(json.getUse_Expire_Date());
        user.setBRN_YEAR(Integer.parseInt(year));
        user.setBRN_USR(Integer.parseInt(activeNo));
        user.setBRN_NO(Integer.parseInt(branchNo));
    }

    /**
     * Keeps a single login row: the old one is replaced at each login.
     */
    public static void SaveUserLoginData(Realm realm, String year, String activeNo, String branchNo, String userId, String machineId) {
        if (realm.isClosed()) return;
        if (!realm.isInTransaction()) {
            realm.beginTransaction();
        }
        realm.delete(LocalLoginData.class);
        LocalLoginData login = realm.createObject(LocalLoginData.class);
        login.setYear(year);
        login.setActiveNo(activeNo);
        login.setBranchNo(branchNo);
        login.setUserID(userId);
        login.setMachineId(machineId);
        realm.commitTransaction();
    }

    /**
     * The transaction is begun but not committed, so the caller commits after the batch.
     */
    public static void SaveWarehouseData(Realm realm, WarehouseObjectJson json) {
        if (realm.isClosed()) return;
        if (!realm.isInTransaction()) {
            realm.beginTransaction();
        }
        Tbl_Warehouse warehouse = realm.createObject(Tbl_Warehouse.class);
        warehouse.setW_CODE(json.getW_CODE());
        warehouse.setW_NAME(json.getW_NAME());
        warehouse.setW_E_NAME(json.getW_E_NAME());
    }

    /**
     * The transaction is begun but not committed, so the caller commits after the batch.
     */
    public static void SaveInvType(Realm realm, InventroyTypesObjectJson json) {
        if (realm.isClosed()) return;
        if (!realm.isInTransaction()) {
            realm.beginTransaction();
        }
        Tbl_InventoryTypes type = realm.createObject(Tbl_InventoryTypes.class);
        type.setInv_Type_No(json.getInv_Type_No());
        type.setInv_Type_Name(json.getInv_Type_Name());
        type.setInv_Type_Ename(json.getInv_Type_Ename());
    }

    /**
     * True when stored users belong to this year and active number.
     */
    public static boolean CheckYearAndActiveNo(Realm realm, int year, int activeNo) {
        if (realm.isClosed()) return false;
        return realm.where(Tbl_User.class).equalTo("BRN_YEAR", year).equalTo("BRN_USR", activeNo).count() > 0;
    }

    /**
     * Keys of the empty tables: 1 warehouses, 2 inventory types, 3 items.
     */
    public static ArrayList<Integer> databaseNeedsUpdate(Realm realm) {
        ArrayList<Integer> tables = new ArrayList<>();
        if (realm.isClosed()) return tables;
        if (getWarehouses(realm).size() == 0) tables.add(1);
        if (getInvTypes(realm).size() == 0) tables.add(2);
        if (getItems(realm).size() == 0) tables.add(3);
        return tables;
    }

    /**
     * Sum of AVL_QTY of the item in the warehouse, limited to the expiry date when one is given.
     * Returns -1 when the realm is closed.
     */
    public static double getScannedItemAvlQnty(Realm realm, Tbl_Items item, String warehouseCode, String expireDate) {
        if (realm.isClosed()) return -1;
        RealmQuery<Tbl_ItemsAvlQty> query = realm.where(Tbl_ItemsAvlQty.class)
                .equalTo("I_CODE", item.getI_CODE())
                .equalTo("W_CODE", warehouseCode);
        if (expireDate != null && expireDate.length() > 0) {
            query = query.equalTo("EXPIRE_DATE", expireDate);
        }
        return query.sum("AVL_QTY").doubleValue();
    }

    /**
     * Clears the whole table of the given row and commits; callers pass the first row of a table
     * they are about to download again.
     */
    public static void DeleteRealmObject(Realm realm, RealmObject object) {
        if (realm.isClosed()) return;
        if (!realm.isInTransaction()) {
            realm.beginTransaction();
        }
        realm.delete(object.getClass());
        realm.commitTransaction();
    }
}
