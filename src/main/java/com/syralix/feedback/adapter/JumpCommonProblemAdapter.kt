/*
 * Shows a numbered list of common-problem entries, each row with a one-based index and the item's
 * name. Each holder's bind step fills the text and colours the index of the first three rows. It
 * also makes the whole row open ProblemDetailActivity with that item's fields. The constructor
 * context is used only to look up colours.
 */
package com.syralix.feedback.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.syralix.business.feedback.R
import com.syralix.business.feedback.databinding.ItemJumpCommonProblemBinding
import com.syralix.feedback.activity.ProblemDetailActivity
import com.syralix.feedback.base.BaseListAdapter
import com.syralix.feedback.http.entites.MediaItem

/*
 * 跳转的常见问题适配器
 */

@Suppress("NAME_SHADOWING")
class JumpCommonProblemAdapter(private val context: Context) :
    BaseListAdapter<MediaItem>() {
    companion object {
        private const val TAG = "JumpCommonProblemAdapter"
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder<out ViewBinding, MediaItem> {
        // Inflated with attachToRoot false so that the list itself attaches the row view.
        val binding =
            ItemJumpCommonProblemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return mViewHolder(binding)
    }

    inner class mViewHolder(binding: ItemJumpCommonProblemBinding) :
        ViewHolder<ItemJumpCommonProblemBinding, MediaItem>(binding) {

        override fun bind(position: Int, item: MediaItem) {
            val binding = this.binding
            // Position is zero-based, so the first row shows "1" and the tenth shows "10".
            binding.tvJumpProblemNum.text = (position + 1).toString()
            binding.tvJumpProblemContent.text = item.name
            // The listener captures the item passed to this bind, so a tap opens the entry most
            // recently bound to this row.
            binding.root.setOnClickListener {
                val intent = Intent(binding.root.context, ProblemDetailActivity::class.java)
                // Extras go under the literal keys ID, NAME, CONTENT and IMAGE, and the detail
                // screen must read them with the same spelling.
                intent.putExtra("ID", item.id)
                intent.putExtra("NAME", item.name)
                intent.putExtra("CONTENT", item.content)
                intent.putExtra("IMAGE", item.imgUrl)
                binding.root.context.startActivity(intent)
            }
            // Only positions 0, 1 and 2 get their own number colour; later rows leave the text
            // colour unchanged.
            when (position) {
                0 -> {
                    binding.tvJumpProblemNum.setTextColor(context.getColor(R.color.common_problem_num_one))
                }
                1 -> {
                    binding.tvJumpProblemNum.setTextColor(context.getColor(R.color.common_problem_num_two))
                }
                2 -> {
                    binding.tvJumpProblemNum.setTextColor(context.getColor(R.color.common_problem_num_three))
                }
                else -> {}
            }
        }
    }
}
