/*
 * A bottom sheet for picking one product model, listed with an extra entry with an empty name
 * appended at the end. The choice goes to onConfirmed only when the confirm button is pressed;
 * closing the sheet any other way reports nothing. The private adapter tracks the highlighted row
 * and passes each tap through onSelected into selectedModel, which the confirm button reads. The
 * sheet is capped at 440 dp wide and draws behind a transparent navigation bar. Its panel is
 * padded by the navigation bar inset.
 */
package com.syralix.feedback.dialog

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.syralix.business.feedback.R
import com.syralix.feedback.util.ProductModel
import kotlin.math.roundToInt

class ProductModelDialog(
    context: Context,
    private val productModels: List<ProductModel>,
    selectedProductModel: ProductModel?,
    private val onConfirmed: (ProductModel) -> Unit
) : BottomSheetDialog(context, R.style.ThemeOverlay_HollyFeedback_ProductModelDialog) {

    /**
     * This empty-named last entry is labelled with the "none" string and serves as the fallback
     * choice.
     */
    private val models = productModels + ProductModel("", R.drawable.ic_product_model_none)
    /**
     * If a model is passed whose name matches no row, no row is highlighted, yet confirming still
     * returns that passed model.
     */
    private var selectedModel: ProductModel? = selectedProductModel ?: models.last()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_product_model)
        // Must come after setContentView, or the panel lookup returns null and no inset padding is
        // applied.
        applyNavigationBarInset()

        findViewById<TextView>(R.id.tv_product_model_title)?.setText(R.string.all_devices)
        findViewById<View>(R.id.iv_product_model_close)?.setOnClickListener {
            dismiss()
        }

        val modelList = findViewById<RecyclerView>(R.id.rv_product_models)
        modelList?.let { recyclerView ->
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
            // With no item animator, the notifyItemChanged calls on selection switch the radio
            // without a fade.
            recyclerView.itemAnimator = null
            // Shows at most five 52 dp rows, and longer lists scroll. Example: at density 2.5 a
            // row is 130 px, so 8 models give a 650 px list.
            val visibleItemCount = models.size.coerceAtMost(5)
            val itemHeightPx = (52f * recyclerView.resources.displayMetrics.density).roundToInt()
            recyclerView.layoutParams.height = itemHeightPx * visibleItemCount
            recyclerView.adapter = ProductModelAdapter(
                models = models,
                selectedName = selectedModel?.name,
                onSelected = { selectedModel = it }
            )
        }

        findViewById<Button>(R.id.btn_product_model_confirm)?.let { button ->
            button.backgroundTintList = null
            button.setOnClickListener {
                onConfirmed(selectedModel ?: models.last())
                dismiss()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Example: at density 2.0 the cap is 880 px, so on a 720 px wide screen the sheet takes
        // the full 720 px.
        val dialogWidth = (440f * context.resources.displayMetrics.density).toInt()
        val screenWidth = context.resources.displayMetrics.widthPixels
        window?.setLayout(dialogWidth.coerceAtMost(screenWidth), ViewGroup.LayoutParams.MATCH_PARENT)
        @Suppress("DEPRECATION")
        window?.navigationBarColor = Color.TRANSPARENT
        window?.let { dialogWindow ->
            @Suppress("DEPRECATION")
            WindowCompat.setDecorFitsSystemWindows(dialogWindow, false)
            val controller = WindowCompat.getInsetsController(dialogWindow, dialogWindow.decorView)
            // Asks for dark navigation bar icons whatever the feedback theme is.
            controller.isAppearanceLightNavigationBars = true
        }
        // These window properties exist only from API 29. They keep the system from drawing a
        // contrast scrim or divider over the transparent bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window?.isNavigationBarContrastEnforced = false
            @Suppress("DEPRECATION")
            window?.navigationBarDividerColor = Color.TRANSPARENT
        }
    }

    private fun applyNavigationBarInset() {
        val panel = findViewById<View>(R.id.layout_product_model_dialog) ?: return
        // Captured once, so repeated inset passes add to the layout's own padding instead of
        // stacking on an earlier result.
        val baseBottomPadding = panel.paddingBottom
        ViewCompat.setOnApplyWindowInsetsListener(panel) { view, windowInsets ->
            val navigationBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
            view.updatePadding(bottom = baseBottomPadding + navigationBarInsets.bottom)
            // Returned unconsumed, so child views still receive the insets.
            windowInsets
        }
        ViewCompat.requestApplyInsets(panel)
    }

    private class ProductModelAdapter(
        private val models: List<ProductModel>,
        selectedName: String?,
        private val onSelected: (ProductModel) -> Unit
    ) : RecyclerView.Adapter<ProductModelAdapter.ViewHolder>() {

        /**
         * Matches by name, so the first model with that name wins. The result is -1, the same
         * value as NO_POSITION, when nothing matches.
         */
        private var selectedPosition = models.indexOfFirst { it.name == selectedName }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_product_model, parent, false)
            return ViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val model = models[position]
            // A blank name, as on the appended entry, shows the localized "none" text.
            holder.name.text = model.name.ifBlank {
                holder.itemView.context.getString(R.string.product_model_none)
            }
            // An image value of 0 means no image. INVISIBLE instead of GONE keeps the icon's
            // space, so row layout stays the same.
            holder.image.visibility = if (model.imageRes == 0) View.INVISIBLE else View.VISIBLE
            if (model.imageRes != 0) {
                holder.image.setImageResource(model.imageRes)
            }
            holder.radio.isSelected = position == selectedPosition
            holder.itemView.setOnClickListener {
                val previousPosition = selectedPosition
                // Tapping the row that is already selected does nothing, so onSelected fires only
                // on a real change.
                if (previousPosition == position) return@setOnClickListener
                selectedPosition = position
                // Skipped when no row was highlighted, because -1 is not an adapter position.
                if (previousPosition != RecyclerView.NO_POSITION) {
                    notifyItemChanged(previousPosition)
                }
                notifyItemChanged(position)
                onSelected(models[position])
            }
        }

        override fun getItemCount(): Int = models.size

        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * The !! makes a view id missing from the item layout fail at once, when the holder is
             * created.
             */
            val image: ImageView = itemView.findViewById(R.id.iv_product_model)!!
            val name: TextView = itemView.findViewById(R.id.tv_product_model)!!
            val radio: ImageView = itemView.findViewById(R.id.iv_product_model_radio)!!
        }
    }
}
