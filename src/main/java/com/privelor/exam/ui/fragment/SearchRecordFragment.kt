/*
 * Keeps the search history as a JSON list in SetManager.searchRecord and shows it as a four-column
 * grid. addSearchRecord runs for words posted on "添加搜索词" and for grid clicks. It parses the stored
 * list, drops entries with the same keyword, puts the word first and writes the list back.
 * getHistoryRecord then reloads historyRecordList from storage and shows or hides the history
 * section. A click also posts the tapped keyword on "点击了搜索记录".
 */
package com.privelor.exam.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.privelor.exam.R
import com.privelor.exam.entity.SearchRecordBean
import com.privelor.exam.manager.SetManager
import com.privelor.exam.ui.adapter.SearchRecordAdapter
import com.privelor.exam.ui.viewModel.BrushQuestionsListViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.module.base.fragment.LazyViewModelFragment
import com.module.common.bus.FlowBus
import java.lang.reflect.Type

class SearchRecordFragment : LazyViewModelFragment<BrushQuestionsListViewModel>() {
    private var searchRecordAdapter: SearchRecordAdapter? = null   //历史搜索记录适配器
    /**
     * Refilled in place by getHistoryRecord; this is the list given to the adapter.
     */
    private val historyRecordList: MutableList<SearchRecordBean> = ArrayList()

    companion object {
        fun newInstance(keyValue: HashMap<String, String>? = HashMap()) =
            SearchRecordFragment().apply {
                val bundle = Bundle()
                keyValue?.forEach {
                    bundle.putString(it.key, it.value)
                }
                arguments = bundle
            }
    }

    override fun layoutRes(): Int {
        return R.layout.fragment_search_record
    }

    /**
     * A grid click reads the keyword from historyRecordList by position, posts it, and then moves
     * it to the front of the stored history.
     */
    override fun initView(view: View, savedInstanceState: Bundle?) {
        //搜索记录
        searchRecordAdapter = SearchRecordAdapter(activity, historyRecordList)
        requireView().findViewById<RecyclerView>(R.id.rv_search_history_course).layoutManager =
            GridLayoutManager(context, 4)
        requireView().findViewById<RecyclerView>(R.id.rv_search_history_course).adapter =
            searchRecordAdapter

        //搜索历史词条点击监听
        searchRecordAdapter?.setOnItemClickListener { view, i, bean ->
            FlowBus.with<String>("点击了搜索记录").post(this, historyRecordList[i].keyword)
            // This rewrites the stored order and reloads the grid.
            addSearchRecord(historyRecordList[i].keyword)
        }

    }

    override fun initData(view: View, savedInstanceState: Bundle?) {
        super.initData(view, savedInstanceState)
        //初始化事件总线接受
        initBusEvent()
        //清空
        requireView().findViewById<TextView>(R.id.tv_clear_history_course).setOnClickListener {
            // Reloading after clearing empties the grid and hides the title, clear button and
            // grid.
            SetManager.getInstance().clearRecord()
            getHistoryRecord()
        }
        getHistoryRecord()

    }

    private fun initBusEvent() {
        // Each posted word is stored as the newest history entry.
        FlowBus.with<String>("添加搜索词").register(this) {
            addSearchRecord(it)
        }
    }

    /**
     * 添加搜索记录
     */
    private fun addSearchRecord(searchWord: String) {
        val json = SetManager.getInstance().searchRecord
        val type: Type =
            object : TypeToken<MutableList<SearchRecordBean?>?>() {}.type
        val gson = Gson()
        var searchRecordList: MutableList<SearchRecordBean>? =
            gson.fromJson(json, type)
        // When nothing parses from storage, Gson returns null, so history starts from an empty
        // list.
        if (searchRecordList == null) {
            searchRecordList = ArrayList()
        }
        val removeList: MutableList<SearchRecordBean> = ArrayList()
        // Matches are collected first and removed afterwards, because removing inside the for loop
        // would throw ConcurrentModificationException.
        for (searchRecord in searchRecordList) {
            //如果这个搜索词已有，则删除，然后在置顶
            if (searchRecord.keyword == searchWord) {
                removeList.add(searchRecord)
            }
        }
        searchRecordList.removeAll(removeList)
        // Re-adding an existing word moves it to the front. For example, stored [b, a, c] plus a
        // becomes [a, b, c], with no duplicate.
        searchRecordList.add(0, SearchRecordBean(0, 0, searchWord))
        SetManager.getInstance().searchRecord = ""
        SetManager.getInstance().searchRecord = gson.toJson(searchRecordList)
        // Reloading from storage keeps the grid in the saved order.
        getHistoryRecord()

    }

    //获取历史记录
    private fun getHistoryRecord() {
        val json = SetManager.getInstance().searchRecord
        val type: Type =
            object : TypeToken<MutableList<SearchRecordBean?>?>() {}.type
        val gson = Gson()
        val searchRecordList: MutableList<SearchRecordBean>? =
            gson.fromJson(json, type)
        // The list is cleared and refilled, not replaced, so the adapter keeps the same list.
        historyRecordList.clear()
        if (searchRecordList != null) {
            historyRecordList.addAll(searchRecordList)
        }
        searchRecordAdapter?.notifyDataSetChanged()
        //判断是否需要显示历史记录
        if (historyRecordList.isNotEmpty()) {
            requireView().findViewById<TextView>(R.id.tv_search_history_course).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_clear_history_course).visibility =
                View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.rv_search_history_course).visibility =
                View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.tv_search_history_course).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.tv_clear_history_course).visibility =
                View.GONE
            requireView().findViewById<RecyclerView>(R.id.rv_search_history_course).visibility =
                View.GONE
        }
    }


}
