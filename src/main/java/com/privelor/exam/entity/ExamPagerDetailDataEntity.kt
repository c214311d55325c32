/*
 * Carries one exam question (its text, image, options, correct answers and explanation) together
 * with the user's chosen answers, whether the explanation is shown and the answer status, all as
 * mutable properties so the object can be Serializable and passed whole.
 */
package com.privelor.exam.entity

import java.io.Serializable

/**
 * Every property has a default, so it can be built with no arguments; the three answer lists and
 * the option list then start as empty, non-null ArrayLists.
 */
data class ExamPagerDetailDataEntity(
        var analyse: String?=null,                   //答案解析
        var answer: ArrayList<String> = arrayListOf(),                    //正确答案
        var id: String?= "",                         //问题ID
        var ifStore: String?= "",                    //是否收藏
        var isDel: String?=null,                     //是否删除
        var optionsList: ArrayList<ExamPagerDetailOptionsItemEntity> = arrayListOf(),         //选项列表
        var paperId: String="",                   //题目所属试卷ID
        var sortNum: String? =null,                  //题目排序
        var title: String? = null,                   //题目标题
        var titleImg: String?= null,                 //题目图片
        var type: String?=null,                      //题目类型
        var optionResult: ArrayList<String> = arrayListOf(),              // 我的答案选项列表result包含选中answer(多选同)
        var isShowParse: Boolean = false,           //是否显示解析
        var answerStatus: Int = 0,// 0  未选中  1 选中正确  2选中错误
        var myAnswer: ArrayList<String> = arrayListOf()              // 我的答案选项列表result包含选中answer(多选)
) : Serializable
