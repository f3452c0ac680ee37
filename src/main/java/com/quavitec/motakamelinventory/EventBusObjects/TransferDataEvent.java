/*
 * Carries one Tbl_INV_Machine_Mst record and a list of such records, both set in the constructor.
 * Only the single record has a getter; the list field is package-private.
 */
package com.quavitec.motakamelinventory.EventBusObjects;

import com.quavitec.motakamelinventory.DataBase.Tbl_INV_Machine_Mst;

import java.util.List;

public class TransferDataEvent {
    Tbl_INV_Machine_Mst tblInvMachineMst;
    List<Tbl_INV_Machine_Mst> SelectedDocs;

    public TransferDataEvent(Tbl_INV_Machine_Mst tblInvMachineMst, List<Tbl_INV_Machine_Mst> selectedDocs) {
        this.tblInvMachineMst = tblInvMachineMst;
        SelectedDocs = selectedDocs;
    }

    public Tbl_INV_Machine_Mst getTblInvMachineMst() {
        return tblInvMachineMst;
    }
}
