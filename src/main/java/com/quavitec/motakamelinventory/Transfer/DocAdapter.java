package com.quavitec.motakamelinventory.Transfer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.quavitec.motakamelinventory.DataBase.Tbl_INV_Machine_Mst;
import com.quavitec.motakamelinventory.EventBusObjects.TransferDataEvent;
import com.quavitec.motakamelinventory.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Lists machine documents. Each row has a checkbox that adds or removes its document in
 * TransferDataActivity.SelectedDocList, and a button that posts a TransferDataEvent for that one
 * document.
 */
public class DocAdapter extends RecyclerView.Adapter<DocAdapter.MyViewHolder> {
    Context mcontext;
    private List<Tbl_INV_Machine_Mst> DocList;


    public class MyViewHolder extends RecyclerView.ViewHolder {

        public CheckBox chkBxDocName;
        public Button btnTransfer;

        public MyViewHolder(View view) {
            super(view);
            chkBxDocName = view.findViewById(R.id.chkBxDoc);
            btnTransfer = view.findViewById(R.id.btnTransfer);
            chkBxDocName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The position is read when the event fires, not when the holder is built,
                    // because holders are reused across rows. contains and remove find the entry
                    // through the document's equals; binding a row that is already selected
                    // checks its box again without adding the document twice.
                    if (isChecked && !TransferDataActivity.SelectedDocList.contains(DocList.get(getAdapterPosition())))
                        TransferDataActivity.SelectedDocList.add(DocList.get(getAdapterPosition()));
                    else if (!isChecked)
                        TransferDataActivity.SelectedDocList.remove(DocList.get(getAdapterPosition()));
                }
            });
            btnTransfer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new TransferDataEvent(DocList.get(getAdapterPosition()), null));
                }
            });
        }
    }


    public DocAdapter(List<Tbl_INV_Machine_Mst> docList, Context mcontext) {
        this.DocList = docList;
        this.mcontext = mcontext;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.doc_list_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The checked state comes from SelectedDocList, not from the view, since a reused view
        // still holds the state of the row it showed before.
        Tbl_INV_Machine_Mst doc = DocList.get(position);
        holder.chkBxDocName.setText(doc.getInv_Details());
        holder.chkBxDocName.setChecked(TransferDataActivity.SelectedDocList.contains(doc));

    }

    @Override
    public int getItemCount() {
        return DocList.size();
    }
}
