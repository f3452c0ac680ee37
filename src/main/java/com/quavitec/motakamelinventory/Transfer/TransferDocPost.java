/*
 * Bundles a connection parameter object with lists of document master and detail objects into one
 * PostObject for sending. The setters keep the caller's references, so later changes to those
 * lists show up here.
 */
package com.quavitec.motakamelinventory.Transfer;

import com.quavitec.motakamelinventory.Utilities.PostObject;

import java.util.List;

public class TransferDocPost extends PostObject {
    ConnParaObject ConnPara ;
    List<DocMasterDataObject> ListInv_MstObjct;
    List<DocDtlDataObject> ListInv_DtlObjct ;

    public ConnParaObject getConnPara() {
        return ConnPara;
    }

    public void setConnPara(ConnParaObject connPara) {
        this.ConnPara=connPara;
    }

    public List<DocMasterDataObject> getListInv_MstObjct() {
        return ListInv_MstObjct;
    }

    public void setListInv_MstObjct(List<DocMasterDataObject> ListInv_MstObjct) {
        this.ListInv_MstObjct=ListInv_MstObjct;
    }

    public List<DocDtlDataObject> getListInv_DtlObjct() {
        return ListInv_DtlObjct;
    }

    public void setListInv_DtlObjct(List<DocDtlDataObject> ListInv_DtlObjct) {
        this.ListInv_DtlObjct=ListInv_DtlObjct;
    }
}
