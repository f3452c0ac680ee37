/*
 * A compound view that inflates a layout holding a title TextView and a Spinner, and fills the
 * spinner with warehouse or inventory-type names. DefineSpinner puts a disabled blank entry at
 * position 0 and adds one display name per object, in the language from getLanguageId. On each
 * real selection it finds the object whose name matches the chosen text and posts that object's
 * code through EventBus as an UltimateSpinnerEvent. Because names are matched back by text rather
 * than by position, entries with a blank name can be skipped without breaking the lookup.
 */
package com.quavitec.motakamelinventory.Utilities;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.quavitec.motakamelinventory.DataBase.Tbl_InventoryTypes;
import com.quavitec.motakamelinventory.DataBase.Tbl_Warehouse;
import com.quavitec.motakamelinventory.EventBusObjects.UltimateSpinnerEvent;
import com.quavitec.motakamelinventory.R;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class UltimateSpinner extends RelativeLayout{

    Context mContext;
    Spinner mSpinner;
    /**
     * SpinnerType values for DefineSpinner; each decides which class the list items are cast to
     * and which code is posted.
     */
    public static final int WAREHOUSE_SPINNER = 1;
    public static final int INV_TYPE_SPINNER = 2;
    public TextView TxtSpinnerTitle;


    public UltimateSpinner(Context context, AttributeSet attrs, Context Context) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public UltimateSpinner(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    /**
     * The two-argument form is the one used when the view is inflated from XML.
     */
    public UltimateSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }


    public UltimateSpinner(Context context, AttributeSet attrs, int defStyleAttr, Context Context) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }


    /**
     * Every constructor calls this, so mSpinner and TxtSpinnerTitle are set before any other
     * method runs. Passing this as root attaches the layout's views as children, which is why
     * findViewById finds them here.
     */
    private void init() {
        inflate(getContext(), R.layout.ultimatespinner, this);
        TxtSpinnerTitle = findViewById(R.id.spinner_title);
        mSpinner = findViewById(R.id.spinner);

    }

    public Spinner getSpinner() {
        return mSpinner;
    }

    public void SetTitle(String title) {
        // HideTitle may have hidden the title, so it is made visible again.
        TxtSpinnerTitle.setVisibility(View.VISIBLE);
        TxtSpinnerTitle.setText(title);
    }

    public void HideTitle() {
        TxtSpinnerTitle.setVisibility(View.GONE);
    }

    /**
     * Replaces the spinner's adapter and listener on each call. Items must be Tbl_Warehouse for
     * WAREHOUSE_SPINNER and Tbl_InventoryTypes for INV_TYPE_SPINNER, or the casts throw
     * ClassCastException. Any other SpinnerType adds no entries and posts nothing, and a null list
     * gives a spinner with only the blank entry.
     */
    public void DefineSpinner(final List<Object> mListOfObject, final int SpinnerType) {

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(mContext,
                android.R.layout.simple_spinner_dropdown_item) {
            @Override
            public boolean isEnabled(int position) {
                // Position 0 is the blank placeholder, which cannot be picked from the dropdown.
                if (position == 0) {

                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View mView = super.getDropDownView(position, convertView, parent);
                TextView mTextView = (TextView) mView;
                if (position == 0) {

                    mTextView.setTextColor(Color.GRAY);
                } else {
                    mTextView.setTextColor(Color.BLACK);
                }
                return mView;
            }
        };
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Placeholder at position 0; the spinner starts on it, so its initial selection event
        // posts nothing.
        dataAdapter.add("");
        if (mListOfObject != null) {
            for (int i = 0; i < mListOfObject.size(); i++) {
                String mSpinnerText = "";
                switch (SpinnerType){
                    case WAREHOUSE_SPINNER:
                        Tbl_Warehouse tbl_warehouse = (Tbl_Warehouse) mListOfObject.get(i);
                        // Arabic (id 0) uses W_NAME; any other language uses W_E_NAME, falling
                        // back to W_NAME when the English name is empty.
                        if (getLanguageId() == 0) {
                            mSpinnerText = tbl_warehouse.getW_NAME();
                        } else {
                            if (tbl_warehouse.getW_E_NAME().length() > 0)
                                mSpinnerText = tbl_warehouse.getW_E_NAME();
                            else
                                mSpinnerText = tbl_warehouse.getW_NAME();
                        }
                    break;
                    case INV_TYPE_SPINNER:
                        Tbl_InventoryTypes  tbl_inventoryTypes = (Tbl_InventoryTypes) mListOfObject.get(i);
                        if (getLanguageId() == 0) {
                            mSpinnerText = tbl_inventoryTypes.getInv_Type_Name();
                        } else {

                                // Unlike warehouses, inventory types have no fallback: an empty
                                // Inv_Type_Ename leaves the text blank, and the item is then
                                // skipped below.
                                mSpinnerText = tbl_inventoryTypes.getInv_Type_Ename();

                        }
                    break;
                }


                // Blank or whitespace-only names are not added, so adapter positions need not line
                // up with list indexes.
                if (!mSpinnerText.trim().equalsIgnoreCase("")) {
                    dataAdapter.add(mSpinnerText);
                }
            }
        }

        mSpinner.setAdapter(dataAdapter);
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                               @Override
                                               public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                                   String mSpinnerText = (String) mSpinner.getSelectedItem();

                                                   // Example: with language en, warehouse A (W_NAME
                                                   // "Main", W_E_NAME "") and warehouse B (both names
                                                   // ""), the entries are "" and "Main". Picking
                                                   // position 1 gives "Main", which matches A, so A's
                                                   // W_CODE is posted.
                                                   if (i > 0) {
                                                       switch (SpinnerType){
                                                           case WAREHOUSE_SPINNER:
                                                               int mWareHouseCode = 0;
                                                               // Compares case-insensitively with both names and
                                                               // has no break, so the last matching object wins; if
                                                               // nothing matches, the code stays 0.
                                                               for (int j = 0; j < mListOfObject.size(); j++) {
                                                                   Tbl_Warehouse warehouse = (Tbl_Warehouse) mListOfObject.get(j);
                                                                   if (warehouse.getW_NAME().equalsIgnoreCase(mSpinnerText) || warehouse.getW_E_NAME().equalsIgnoreCase(mSpinnerText)) {
                                                                       mWareHouseCode = warehouse.getW_CODE();
                                                                   }
                                                               }

                                                               // The code is posted as a String together with the
                                                               // spinner type, so a subscriber receives which kind
                                                               // of spinner fired.
                                                               EventBus.getDefault().post(new UltimateSpinnerEvent(WAREHOUSE_SPINNER, mWareHouseCode + ""));
                                                               break;
                                                               case INV_TYPE_SPINNER:
                                                                   int mInvTypeCode = 0;
                                                                   for (int j = 0; j < mListOfObject.size(); j++) {
                                                                       Tbl_InventoryTypes type = (Tbl_InventoryTypes) mListOfObject.get(j);
                                                                       if (type.getInv_Type_Name().equalsIgnoreCase(mSpinnerText) || type.getInv_Type_Ename().equalsIgnoreCase(mSpinnerText)) {

                                                                           // Same rule as the warehouse loop: the last match
                                                                           // wins, and the code is 0 if none matches.
                                                                           mInvTypeCode = type.getInv_Type_No();
                                                                       }
                                                                   }
                                                                   EventBus.getDefault().post(new UltimateSpinnerEvent(INV_TYPE_SPINNER, mInvTypeCode + ""));
                                                                   break;
                                                       }


                                                   }

                                               }

                                               @Override
                                               public void onNothingSelected(AdapterView<?> adapterView) {

                                               }
                                           }
        );

    }

    /**
     * Reads the saved language, or the device language if none was saved. Returns 0 for "ar", 2
     * for "fr" and 1 for "en" or any other value, such as "tr"; matching ignores case.
     */
    public int getLanguageId() {
        String language = SharedPreferenceHelper.getSharedPreferenceString(mContext, SharedPreferenceHelper.LANGUAGE_KEY, Locale.getDefault().getLanguage());
        if (language.equalsIgnoreCase("ar")) {
            return 0;
        } else {
            if (language.equalsIgnoreCase("en")) {
                return 1;
            } else if (language.equalsIgnoreCase("fr")) {
                return 2;
            }
        }
        return 1;
    }
}
