package com.privelor.exam.ui.adapter;

import androidx.appcompat.widget.AppCompatTextView;

import com.privelor.exam.R;
import com.privelor.exam.entity.ExamPagerSearchDataEntity;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.adapter.base.viewholder.BaseViewHolder;
import com.module.common.view.SuffixTextView;

import java.util.ArrayList;

/**
 * Binds each search result into an item_brush_mode_search_list row: the name in title_actv, plus
 * optional counts in count_stv.
 */
public final class BrushModeSearchListAdapter extends BaseQuickAdapter<ExamPagerSearchDataEntity, BaseViewHolder> {
    public BrushModeSearchListAdapter(ArrayList<ExamPagerSearchDataEntity> dataList) {
        super(R.layout.item_brush_mode_search_list, dataList);
    }

    @Override
    public void convert(BaseViewHolder holder, ExamPagerSearchDataEntity item) {
        ((AppCompatTextView) holder.itemView.findViewById(R.id.title_actv)).setText(item.getName());
        CharSequence questionNum = item.getQuestionNum();
        // The prefix and the " | " separator are set only when the question count is non-null and
        // non-empty, and cleared otherwise so a recycled row drops the last item's counts.
        if (questionNum != null && questionNum.length() != 0) {
            ((SuffixTextView) holder.itemView.findViewById(R.id.count_stv)).setPrefixText("共" + item.getQuestionNum() + (char) 39064);
            ((SuffixTextView) holder.itemView.findViewById(R.id.count_stv)).setContentText(" | ");
        } else {
            ((SuffixTextView) holder.itemView.findViewById(R.id.count_stv)).setPrefixText("");
            ((SuffixTextView) holder.itemView.findViewById(R.id.count_stv)).setContentText("");
        }
        CharSequence writeNum = item.getWriteNum();
        // Checked independently of the question count, so the suffix can be set (or cleared) without
        // the prefix or separator.
        if (writeNum != null && writeNum.length() != 0) {
            ((SuffixTextView) holder.itemView.findViewById(R.id.count_stv)).setSuffixText("已练习" + item.getWriteNum() + (char) 39064);
        } else {
            ((SuffixTextView) holder.itemView.findViewById(R.id.count_stv)).setSuffixText("");
        }
    }
}
