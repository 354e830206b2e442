/*
 * Shows one material as a row with name, price and an editable quantity. The constructors inflate
 * the layout, find the views and attach a text watcher; setContextValues then supplies the
 * material, the quantity map used for the starting value, and the listener. The watcher reads the
 * lateinit data and listener, so no text may change before setContextValues has assigned them.
 */
package srl.m3s.faro.app.ui.rapporto.listino

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import srl.m3s.faro.app.R
import srl.m3s.faro.app.domain.model.ListinoDomainModel

class ListinoItemView : LinearLayout {

    private lateinit var data: ListinoDomainModel.MaterialiDomainModel

    private lateinit var materialNameTv: TextView
    private lateinit var materialPriceTv: TextView
    private lateinit var materialQuantityEt: EditText

    private lateinit var materialQuantityMap: Map<String, Int>
    private lateinit var listener: MaterialItemQuantityChangeListener

    constructor(context: Context):super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?):super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int):super(context, attrs, defStyleAttr) {
        init(context)
    }

    private fun init(context: Context) {
        // With attachToRoot set to true, the layout's children become children of this
        // LinearLayout, so setupViews can find them by id.
        LayoutInflater.from(context).inflate(R.layout.listino_item_view, this, true)
        orientation = VERTICAL

        setupViews()
    }

    fun setContextValues(
        data: ListinoDomainModel.MaterialiDomainModel,
        materialQuantityMap: Map<String, Int>,
        listener: MaterialItemQuantityChangeListener
    ) {
        this.data = data
        this.materialQuantityMap = materialQuantityMap
        this.listener = listener

        // populateUI may call setText, which fires the watcher, so data and listener must already
        // be assigned above.
        populateUI()
    }

    private fun setupViews() {
        materialNameTv = findViewById(R.id.material_name_tv)
        materialPriceTv = findViewById(R.id.material_price_tv)
        materialQuantityEt = findViewById<EditText>(R.id.material_quantity_et).apply {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

                override fun onTextChanged(newText: CharSequence?, start: Int, before: Int, count: Int) {
                    // Blank text counts as 0, so "" sends 0 and "12" sends 12. Text that
                    // toIntOrNull rejects, such as "-" or a number beyond Int range, returns
                    // without notifying, so the map keeps the last valid value.
                    val quantity = if (newText.isNullOrBlank()) 0 else newText.toString().toIntOrNull() ?: return
                    listener.onMaterialItemQuantityChanged(data.id, quantity)
                }

                override fun afterTextChanged(s: Editable?) { }
            })
        }
    }

    private fun populateUI() {
        data.apply {
            materialNameTv.text = nome
            // A null or empty price shows as "Prezzo: ND".
            materialPriceTv.text = "Prezzo: ${if (prezzo.isNullOrEmpty()) "ND" else prezzo}"

            val quantity = materialQuantityMap[id] ?: 0
            // A zero or missing quantity goes in the hint, leaving the field empty; a nonzero one
            // becomes real text, which fires the watcher and writes the same value back into the
            // map.
            if (quantity == 0) {
                materialQuantityEt.hint = quantity.toString()
            } else {
                materialQuantityEt.setText(quantity.toString())
            }
        }
    }
}
