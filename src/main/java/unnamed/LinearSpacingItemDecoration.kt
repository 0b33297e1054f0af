package unnamed

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts [spacing] pixels between the items of a linear list (beside each other in a horizontal
 * list, above each other in a vertical one); none before the first item.
 */
class LinearSpacingItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) <= 0) return
        val horizontal = (parent.layoutManager as? LinearLayoutManager)?.orientation != RecyclerView.VERTICAL
        if (horizontal) outRect.left = spacing else outRect.top = spacing
    }
}
