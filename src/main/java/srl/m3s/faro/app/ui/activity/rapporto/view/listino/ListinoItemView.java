/*
 * Shows one material with its name, price and an editable quantity, and reports each edit by
 * material id. The text watcher is attached at construction but reads data and listener, which
 * only setContextValues sets, so setContextValues must come before any text change. The starting
 * quantity comes from the shared map, with a missing entry treated as 0.
 */
package srl.m3s.faro.app.ui.activity.rapporto.view.listino;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.util.HashMap;

import srl.m3s.faro.app.R;
import srl.m3s.faro.app.ui.activity.rapporto.model.listino.MaterialiModel;
import srl.m3s.faro.app.ui.activity.rapporto.view.listino.listener.MaterialItemQuantityChangeListener;

public class ListinoItemView extends LinearLayout {
    private static final String TAG = "ListinoItemView";

    private MaterialiModel data;
    private HashMap<String, Integer> materialQuantityMap;
    private MaterialItemQuantityChangeListener listener;
    private TextView materialNameTv;
    private TextView materialPriceTv;
    private EditText materialQuantityEt;

    public ListinoItemView(Context context) {
        super(context);
        init(context);
    }

    public ListinoItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ListinoItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ListinoItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Inflating with attachToRoot true makes the layout's views children of this view, which
     * setupViews needs before it looks them up.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.listino_item_view, this, true);
        setOrientation(VERTICAL);
        setupViews();
    }

    public void setContextValues(
            MaterialiModel data,
            HashMap<String, Integer> materialQuantityMap,
            MaterialItemQuantityChangeListener listener
    ) {
        this.data = data;
        this.materialQuantityMap = materialQuantityMap;
        this.listener = listener;
        // Fields are stored before populateUI because its setText fires the watcher, which uses
        // listener and data.
        populateUI();
    }

    private void setupViews() {
        this.materialNameTv = findViewById(R.id.material_name_tv);
        this.materialPriceTv = findViewById(R.id.material_price_tv);
        this.materialQuantityEt = findViewById(R.id.material_quantity_et);

        this.materialQuantityEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                int number;
                try {
                    // Blank or whitespace-only text counts as 0; other text goes to parseInt, so
                    // "12" reports 12 and "-3" reports -3.
                    number = !charSequence.toString().isBlank() ? Integer.parseInt(charSequence.toString()) : 0;
                } catch (NumberFormatException e) {
                    // Text that does not fit an int is not reported.
                    return;
                }
                // Runs on every change, so typing "25" reports 2 and then 25, and the last value
                // wins in the map.
                listener.onMaterialItemQuantityChanged(data.getId(), number);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    private void populateUI() {
        this.materialNameTv.setText(data.getNome());
        // A missing price is shown as ND instead of the text null.
        String materialPriceValue = data.getPrezzo() != null ?
                data.getPrezzo() :
                "ND";
        this.materialPriceTv.setText(
                String.format(
                        "Prezzo: %1$s",
                        materialPriceValue
                )
        );
        Integer result = materialQuantityMap.get(data.getId());
        int quantity = result != null ? result : 0;
        // A zero quantity appears only as a hint, leaving the field empty, and empty text parses
        // back to 0, so the two agree. A non-zero value is set as text, which fires the watcher
        // and writes the same value back; for example, 4 stays 4.
        if (quantity == 0) {
            this.materialQuantityEt.setHint(String.valueOf(quantity));
        } else {
            this.materialQuantityEt.setText(String.valueOf(quantity));
        }
    }
}
