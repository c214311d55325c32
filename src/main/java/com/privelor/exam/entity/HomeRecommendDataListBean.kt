/*
 * Holds one item of home-screen recommendation data as a single Kotlin data class with no
 * behaviour of its own. It mixes course, live, activity and teacher fields with a block of author
 * and comment fields. Every property is a constructor parameter, so the generated equals,
 * hashCode, toString and copy all cover the whole field set. Implementing Serializable lets
 * instances go through Java object serialization.
 */
package com.privelor.exam.entity

import java.io.Serializable

/**
 * The properties up to activity_column are nullable vars defaulting to null, so any of them may be
 * left out or changed later. The final block of vals from author_tag to yun_id has no defaults and
 * non-null types, so every constructor call must supply all of them. Because these required
 * parameters follow the defaulted ones, a caller that passes only the required values has to use
 * named arguments, for example HomeRecommendDataListBean(author_tag = ..., avatar = ..., ...).
 * Otherwise positional calls must fill in every earlier parameter first.
 */
data class HomeRecommendDataListBean(

    var active_live_desc: String? = null,
    var active_live_status: Int? = null,
    var class_id: String? = null,
    var class_id2: String? = null,
    var column: HomeRecommendDataListBeanColumn? = null,
    var column_id: String? = null,
    var content_type: Int? = null,
    var cover: String? = null,
    var cover_img: String? = null,
    var desp: String? = null,
    var end_ts: String? = null,
    var hits: Int? = null,


    var icon: String? = null,
    var activity_id: String? = null,
    var id: String? = null,
    var img: String? = null,
    var img_home: String? = null,
    var right_img: String? = null,
    var index_img: String? = null,
    var introduce: String? = null,
    var is_playback: Int? = null,
    var is_sign_in: Int? = null,
    var is_sign_up: Int? = null,
    var is_str: Int? = null,
    var level1: Int? = null,
    var level2: Int? = null,
    var link: String? = null,
    var name: String? = null,
    var order: Int? = null,
    var pos_img: String? = null,
    var sign_up_count: Int? = null,
    var small_column_id: String? = null,
    var sort: Int? = null,
    var start_ts: String? = null,
    var state: Int? = null,
    var str: String? = null,
    var teacherid: String? = null,
    var teacherLabel: String? = null,
    var teacherName: String? = null,
    var title: String? = null,
    var type: Int? = null,
    var t_img: String? = null,
    var t_name: String? = null,
    var t_introduction: String? = null,

    var url: String? = null,
    var activity_title: String? = null,
    var activity_synopsis: String? = null,
    var activity_drawing: String? = null,
    var active_live_day: String? = null,
    var page_hits: String? = null,
    var activity_start_time: String? = null,
    var enroll_end_time: String? = null,
    var view_times: Int? = null,
    var activity_column: List<String>? = null,

    //作者标签
    val author_tag: String,
    //头像
    val avatar: String,
    //评论数量
    val comments_number: Int,
    val content: String,
    //创建时间
    val created_at: String,


    //是否是作者
    val is_author: Int,

    //是否是最优解
    val is_best: Int,

    val is_selected_change: Int,

    val mobile: String,
    val nickname: String,
    val outimg: ArrayList<String>,
    val outimgs: String,
    val pm_id: String,
    val praise_number: Int,
    val qa_team: Int,
    val status: Int,
    val userid: Int,
    val username: String,
    val yun_id: Int

) : Serializable
