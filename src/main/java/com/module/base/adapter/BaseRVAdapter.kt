package com.module.base.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

/**
 * One layout per row over a list the caller keeps; call notifyDataSetChanged after changing it.
 */
abstract class BaseRVAdapter<T>(
    protected val context: Context?,
    private val data: List<T>,
    @LayoutRes private val layoutRes: Int
) : RecyclerView.Adapter<BaseRVHolder>() {

    fun interface OnItemClickListener<T> {
        fun onItemClick(view: View, position: Int, bean: T)
    }

    private var onItemClickListener: OnItemClickListener<T>? = null

    fun setOnItemClickListener(listener: OnItemClickListener<T>?) {
        onItemClickListener = listener
    }

    protected abstract fun onBindData(holder: BaseRVHolder, position: Int, bean: T)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRVHolder =
        BaseRVHolder(LayoutInflater.from(context ?: parent.context).inflate(layoutRes, parent, false))

    override fun onBindViewHolder(holder: BaseRVHolder, position: Int) {
        val bean = data[position]
        onBindData(holder, position, bean)
        holder.itemView.setOnClickListener { onItemClickListener?.onItemClick(it, position, bean) }
    }

    override fun getItemCount(): Int = data.size
}
