/*
 * Item view types shared by the chapter adapter and its two providers to pair nodes with layouts.
 */
package com.privelor.exam.ui.adapter;

public interface CourseChapterItemType {
    /**
     * 一级章节
     */
    int CHAPTER_ITEM_TYPE_ONE = 1;

    /**
     * 二级课时列表
     */
    int CHAPTER_ITEM_TYPE_TWO = 2;

}
