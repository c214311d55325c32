package com.module.base.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class BaseRVHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun setText(id: Int, text: CharSequence?): BaseRVHolder {
        itemView.findViewById<TextView>(id).text = text
        return this
    }
}
