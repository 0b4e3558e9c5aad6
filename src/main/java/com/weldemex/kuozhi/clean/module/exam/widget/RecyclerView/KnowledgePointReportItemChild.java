/*
 * Renders the middle level of the report tree: a group whose childs list becomes
 * KnowledgePointReportItem leaves. Binding fills the same report fields as the leaf row, which are
 * the correct/total count, labels, rating and change arrow, then picks the down connector and
 * expander icon in the same way as the practice tree's middle group. Expanding runs the base
 * expand step and then refreshes the whole list through the item manager, which must be attached
 * by then.
 */
package com.weldemex.kuozhi.clean.module.exam.widget.RecyclerView;

import android.support.annotation.NonNull;
import android.view.View;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.bean.examLibrary.KnowledgePointReport;
import com.weldemex.kuozhi.clean.module.exam.widget.RecyclerView.base.ViewHolder;
import com.weldemex.kuozhi.clean.module.exam.widget.RecyclerView.factory.ItemHelperFactory;
import com.weldemex.kuozhi.clean.module.exam.widget.RecyclerView.item.TreeItem;
import com.weldemex.kuozhi.clean.module.exam.widget.RecyclerView.item.TreeItemGroup;
import com.weldemex.kuozhi.clean.module.exam.widget.RecyclerView.manager.ItemManager;
import com.weldemex.kuozhi.clean.module.exam.widget.ScorePointView;

import java.util.List;

public class KnowledgePointReportItemChild extends TreeItemGroup<KnowledgePointReport.ParentSubs> {

    @Override
    public List<TreeItem> initChildList(KnowledgePointReport.ParentSubs  subs) {
        // The leaves are created with this group as their parent, giving each one the grandparent
        // link that its bind walks.
        return ItemHelperFactory.createItems(subs.childs, this);
    }

    @Override
    protected void onExpand() {
        super.onExpand();
        // Refreshes the whole list after the base step has updated the expand state.
        getItemManager().notifyDataChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.knowledge_point_item_two;
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder) {
        holder.setText(R.id.tv_parent_name, data.name);
        // For example, 4 correct out of 5 shows as "4/5".
        holder.setText(R.id.tv_parent_question_num, String.format("%s/%s", data.correctNum, data.questionNum));
        holder.setText(R.id.tv_parent_question_num_label, "正确率：");
        holder.setText(R.id.tv_parent_label, "能力变化：");
        ((ScorePointView) holder.getView(R.id.tv_parent_point)).setRating(data.getAccuracyPercent() / 100);
        holder.setText(R.id.tv_point_change_num, data.diff);
        // Any value other than exactly "up" falls to the down arrow; a null change point is not
        // handled.
        if (data.getChangePoint().equals("up")) {
            holder.getImageView(R.id.tv_point_change).setBackground(holder.getContext().getResources().getDrawable(R.drawable.exam_score_point_up));
        }else {
            holder.getImageView(R.id.tv_point_change).setBackground(holder.getContext().getResources().getDrawable(R.drawable.exam_score_point_down));
        }
        holder.getImageView(R.id.tv_point_change).setVisibility(View.VISIBLE);
        // Forced visible on every bind so that recycled views keep showing the change.
        holder.getTextView(R.id.tv_point_change_num).setVisibility(View.VISIBLE);
        ItemManager itemManager = getItemManager();
        int index = 0;
        if (itemManager != null) {
            // index is this group's adapter position, not its place among siblings.
            index = itemManager.getItemPosition(this);
        }
        holder.getView(R.id.parent_up_line).setVisibility(View.VISIBLE);
        // Collapsed with 2 children at position 4 hides the line; at position 1 it stays visible,
        // and any expanded group keeps it.
        if (!isExpand() && getAllChilds().size() <=index) {
            holder.getView(R.id.parent_down_line).setVisibility(View.INVISIBLE);
        }else {
            holder.getView(R.id.parent_down_line).setVisibility(View.VISIBLE);
        }
        holder.getView(R.id.parent_up_line).setVisibility(View.VISIBLE);
        // No children means the bullet icon and a hidden down line, which overrides the choice
        // just made.
        if(getChildCount() == 0) {
            holder.getView(R.id.cb_parent_expand_btn).setBackground(holder.getContext().getResources().getDrawable(R.drawable.butllet));
            holder.getView(R.id.parent_down_line).setVisibility(View.INVISIBLE);
        }else if(isExpand()) {
            holder.getView(R.id.cb_parent_expand_btn).setBackground(holder.getContext().getResources().getDrawable(R.drawable.tree_child_expnaded));
        } else {
            holder.getView(R.id.cb_parent_expand_btn).setBackground(holder.getContext().getResources().getDrawable(R.drawable.tree_child_expand));
        }
    }

}
