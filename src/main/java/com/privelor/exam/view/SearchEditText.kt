/*
 * Wraps a search input, an icon and a clear button in one FrameLayout. Construction inflates the
 * layout into this view, focuses the input and adds a text watcher that relays each change to the
 * single OnTextChangedListener, showing the clear button only while there is text. The keyboard
 * action and the clear button lead into the same listener, so afterTextChanged is where a caller
 * gets the query.
 */
package com.privelor.exam.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView

import com.privelor.exam.R
import com.module.common.ext.click

class SearchEditText @JvmOverloads constructor(
    private val mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(mContext, attrs, defStyleAttr) {

    private lateinit var searchIconAciv: AppCompatImageView
    private lateinit var searchInputAcet: AppCompatEditText
    private lateinit var searchClearAciv: AppCompatImageView

    private var onTextChangedListener: OnTextChangedListener? = null
    private var onClearClickListener: OnClickListener? = null


    init {
        initTypedArray(mContext, attrs)
        initView()
    }

    private fun initTypedArray(context: Context, attrs: AttributeSet?) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.SearchEditText)
        ta.recycle()
    }

    private fun initView() {
        // Inflating with this as root attaches the layout's children directly, so the lookups
        // below search among them.
        val view = LayoutInflater.from(mContext).inflate(R.layout.view_search_edittext, this)
        searchIconAciv = view.findViewById(R.id.search_icon_aciv)
        searchInputAcet = view.findViewById(R.id.search_input_acet)
        searchClearAciv = view.findViewById(R.id.search_clear_aciv)
        searchInputAcet.requestFocus()

        searchInputAcet.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                onTextChangedListener?.beforeTextChanged(s, start, count, after)
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                onTextChangedListener?.onTextChanged(s, start, before, count)
            }

            override fun afterTextChanged(s: Editable) {
                // Runs after every edit, including the one setText("") makes, so the clear button
                // hides whenever the field empties.
                if (s.isEmpty()) {
                    searchClearAciv.visibility = View.GONE
                } else {
                    searchClearAciv.visibility = View.VISIBLE
                }
                onTextChangedListener?.afterTextChanged(s)
            }

        })

        // Returning true marks every editor action as handled, so the default handling for it does
        // not run; with empty text the listener is not called.
        searchInputAcet.setOnEditorActionListener { v, actionId, event ->
            if (v.text.isNotEmpty()) {
                // Sends afterTextChanged again with unchanged text, so the listener must accept
                // repeat calls for the same query.
                onTextChangedListener?.afterTextChanged(v.editableText)
            }
            true
        }

        searchClearAciv.click {
            // setText("") fires the watcher first, so the listener sees afterTextChanged with
            // empty text before onClearClickListener runs.
            searchInputAcet.setText("")
            onClearClickListener?.onClick(it)
        }

    }

    fun getText(): String {
        return searchInputAcet.text.toString()
    }

    fun setOnTextChangedListener(onTextChangedListener: OnTextChangedListener) {
        this.onTextChangedListener = onTextChangedListener
    }

    fun setOnClearClickListener(onClearClickListener: OnClickListener) {
        this.onClearClickListener = onClearClickListener
    }

    interface OnTextChangedListener {
        fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int)
        fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int)
        fun afterTextChanged(s: Editable)
    }
}
