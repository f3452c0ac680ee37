/*
 * A TextView styled as a table cell for a TableRow. Type 1 (TextHeaderType) gets the header border
 * and white text, type 2 (TextDetailType) gets the row background and primary-colour text, and any
 * other type gets neither. Both constructors apply 20 px padding and 14 sp text; one sizes the
 * cell to its content, the other to a fixed width.
 */
package com.quavitec.motakamelinventory.Utilities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.widget.TableRow;
import android.widget.TextView;

import com.quavitec.motakamelinventory.R;

@SuppressLint("AppCompatCustomView")
public class TableTextView extends TextView {
    Context context;
    int TextViewType;
    /**
     * Stays 0 unless the three-argument constructor is used.
     */
    int width;
    public static int TextHeaderType = 1;
    public static int TextDetailType = 2;
    public TableTextView(Context context,int TextViewType) {
        super(context);
        this.context= context;
        this.TextViewType = TextViewType;
        SetTextViewProperties();
    }


    /**
     * width goes straight into TableRow.LayoutParams, so it is in pixels, not dp.
     */
    public TableTextView(Context context, int TextViewType, int width) {
        super(context);
        this.context = context;
        this.TextViewType = TextViewType;
        this.width = width;
        SetTextViewProperties(width);
    }

    private void SetTextViewProperties() {
        TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.MATCH_PARENT);
        // setPadding takes pixels, so the padding does not scale with screen density.
        this.setPadding(20,20,20,20);
        if(TextViewType == TextHeaderType){
            SetHeaderProperties();
        }else if(TextViewType == TextDetailType)
            SetDetailsProperties();
        this.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        this.setLayoutParams(params);
    }
    private void SetTextViewProperties(int width) {
        TableRow.LayoutParams params = new TableRow.LayoutParams(width,TableRow.LayoutParams.MATCH_PARENT);
        this.setPadding(20,20,20,20);
        this.setLayoutParams(params);
        if(TextViewType == TextHeaderType){
            SetHeaderProperties();
        }else if(TextViewType == TextDetailType)
            SetDetailsProperties();
        this.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
    }
    private void SetHeaderProperties(){
        setBackgroundResource(R.drawable.table_border);
        setTextColor(context.getResources().getColor(R.color.white));
    }
    private void SetDetailsProperties(){
        setBackgroundResource(R.drawable.table_row_item);
        setTextColor(context.getResources().getColor(R.color.colorPrimary));
    }

    /**
     * Returns this same view, typed as TextView.
     */
    public TextView getTextViewInstance(){
        return this;
    }
}
