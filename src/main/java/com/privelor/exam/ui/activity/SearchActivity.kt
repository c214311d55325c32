/*
 * Hosts a search box above one container that holds two fragments, a record list and a result
 * list, and keeps exactly one of them visible. A submitted query is trimmed, posted on FlowBus
 * under "添加搜索词" and, through withStick, under "发起搜索", and then the result fragment is shown. A
 * tapped record arrives on "点击了搜索记录", fills the box and starts the same search. Clearing the box
 * to blank switches back to the record list. The fragment fields must be set in initView before
 * initEvent runs, because every handler reads them.
 */
package com.privelor.exam.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.privelor.exam.R
import com.privelor.exam.tool.EmojiFilter
import com.privelor.exam.ui.fragment.SearchRecordFragment
import com.privelor.exam.ui.fragment.SearchResultFragment
import com.privelor.exam.ui.viewModel.SearchExamViewModel
import com.module.base.activity.BaseViewModelActivity
import com.module.common.bus.FlowBus
import com.module.common.ext.click
import com.module.common.toast.ToastUtils
import com.module.common.weight.xpopup.util.KeyboardUtils
import kotlinx.android.synthetic.main.activity_search.*

/**
 * 搜索页面
 */
class SearchActivity : BaseViewModelActivity<SearchExamViewModel>() {

    companion object {
        /**
         * Each map entry becomes a string extra, and a null map adds none; with a null context
         * nothing is started.
         */
        fun start(context: Context?, keyValue: HashMap<String, String>? = HashMap()) {
            val intent = Intent(context, SearchActivity::class.java)
            keyValue?.forEach { (key, value) ->
                intent.putExtra(key, value)
            }
            context?.startActivity(intent)
        }
    }

    // Both fields stay null until initView assigns them; handlers reach them through ?.let, so a
    // null fragment is skipped rather than crashing.
    var searchRecordFragment: SearchRecordFragment? = null
    var searchResultFragment: SearchResultFragment? = null


    override fun layoutRes(): Int = R.layout.activity_search

    // This map starts empty and is handed to both fragment factories; nothing in this activity
    // adds entries to it.
    private val map: HashMap<String, String> = HashMap()

    override fun initView(savedInstanceState: Bundle?) {
        // A recreated activity gets both fragments back from the fragment manager, shown or hidden
        // as they were.
        searchRecordFragment = supportFragmentManager.findFragmentByTag("record") as SearchRecordFragment? ?: SearchRecordFragment.newInstance(map)
        // The tags looked up here must match those given in the add calls below; if they differ,
        // the lookup fails and a new, unattached fragment is built.
        searchResultFragment = supportFragmentManager.findFragmentByTag("result") as SearchResultFragment? ?: SearchResultFragment.newInstance(map)

        // The fragments are added only on first creation, because after recreation the fragment
        // manager already holds them and adding them again would duplicate them.
        if (savedInstanceState == null) {
            val beginTransaction = supportFragmentManager.beginTransaction()
            beginTransaction.add(R.id.frameLayout, searchRecordFragment!!, "record")
            beginTransaction.add(R.id.frameLayout, searchResultFragment!!, "result")
            beginTransaction.show(searchRecordFragment!!)
            beginTransaction.hide(searchResultFragment!!)

            beginTransaction.commitAllowingStateLoss()
        }

        // Emoji are filtered out and the text is capped at 10 characters, so pasting 12 characters
        // keeps the first 10.
        et_search_item.filters = arrayOf(EmojiFilter(), InputFilter.LengthFilter(10))
        initEvent()
    }

    fun initBusEvent() {
        // The tapped record text replaces the box contents, and the cursor is put at its end, for
        // example at index 3 for "abc".
        FlowBus.with<String>("点击了搜索记录").register(this) {
            et_search_item.setText(it)
            et_search_item.setSelection(it.length)
            //隐藏键盘
            KeyboardUtils.hideSoftInput(et_search_item)
            val beginTransaction = supportFragmentManager.beginTransaction()
            searchResultFragment?.let { beginTransaction.show(it) }
            searchRecordFragment?.let { beginTransaction.hide(it) }
            beginTransaction.commit()
            // Unlike the editor-action path, this path posts no "添加搜索词", so tapping a record does
            // not add it again.
            FlowBus.withStick<String>("发起搜索").post(this@SearchActivity,
                it
            )
        }
    }


    private fun initEvent() {
        initBusEvent()
        cancel_actv.click {
            finish()
        }
        et_search_item.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The predicate trim strips spaces and control characters, so "   " counts as
                // empty and brings back the records; non-blank edits leave the results showing
                // until the next submit.
                if (et_search_item.text.toString().trim { it <= ' ' }.isEmpty()) {
                    val beginTransaction = supportFragmentManager.beginTransaction()
                    searchRecordFragment?.let { beginTransaction.show(it) }
                    searchResultFragment?.let { beginTransaction.hide(it) }
                    beginTransaction.commit()
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
        et_search_item.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                when (actionId) {
                    // IME_NULL also covers the hardware Enter key, so it searches as well.
                    EditorInfo.IME_ACTION_SEARCH, EditorInfo.IME_NULL -> {
                        // A hardware Enter reports key down and key up; only the key down searches.
                        if (event?.action == KeyEvent.ACTION_UP) return true
                        // Blank input hides the keyboard, shows a toast and returns false, so the
                        // action is not consumed and no search is posted.
                        if (TextUtils.isEmpty(et_search_item.text.toString().trim())) {
                            //隐藏键盘
                            KeyboardUtils.hideSoftInput(et_search_item)
                            ToastUtils.show("请输入搜索内容")
                            return false
                        }

                        //隐藏键盘
                        KeyboardUtils.hideSoftInput(et_search_item)
                        // Both posts send the same trimmed text, so " java " goes out as "java".
                        FlowBus.with<String>("添加搜索词").post(this@SearchActivity,
                            et_search_item.text.toString().trim()
                        )
                        FlowBus.withStick<String>("发起搜索").post(this@SearchActivity,
                            et_search_item.text.toString().trim()
                        )
                        val beginTransaction = supportFragmentManager.beginTransaction()
                        searchResultFragment?.let { beginTransaction.show(it) }
                        searchRecordFragment?.let { beginTransaction.hide(it) }
                        beginTransaction.commit()

                        return true
                    }
                }
                // Any other IME action is left unhandled.
                return false
            }
        })


    }

}
