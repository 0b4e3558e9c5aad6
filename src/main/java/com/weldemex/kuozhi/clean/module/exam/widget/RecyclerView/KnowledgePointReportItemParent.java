/*
 * Renders the top level of the report tree, a group whose KnowledgePointReportItemChild rows are
 * built from the report's childs list. Binding shows the correct/total count, the accuracy and
 * ability-change labels, the rating and the up or down change arrow, then draws the down connector
 * only when the group is expanded and has children. Expanding does not run the base step: it
 * refreshes through the item manager, inserts the visible children into the adapter's data list
 * right after this row and announces that range.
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

public class KnowledgePointReportItemParent extends TreeItemGroup<KnowledgePointReport> {

    @Override
    public List<TreeItem> initChildList(KnowledgePointReport point) {
        // Each childs entry becomes one KnowledgePointReportItemChild with this item as its
        // parent.
        return ItemHelperFactory.createTreeItemList(point.childs, KnowledgePointReportItemChild.class, this);
    }
    @Override
    public int getLayoutId() {
        return R.layout.knowledge_point_itme_one;
    }
    @Override
    protected void onExpand() {
        ItemManager itemManager = getItemManager();
        // The item manager must be attached, as it is used here before any check.
        itemManager.notifyDataChanged();
        if (itemManager != null) {
            int position = itemManager.getItemPosition(this);
            List<TreeItem> datas = itemManager.getAdapter().getDatas();
            // Inserting at position+1 keeps the children directly under this row; a parent at
            // position 0 with 4 children fills positions 1 to 4.
            datas.addAll(position+1, getExpandChild());
            // The count passed here must equal the number of rows just inserted, so both
            // getExpandChild() calls are relied on to give the same size.
            itemManager.getAdapter().notifyItemRangeInserted(position+1, getExpandChild().size());
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder) {
        holder.setText(R.id.tv_parent_name, data.name);
        holder.setText(R.id.tv_parent_question_num, String.format("%s/%s", data.correctNum, data.questionNum));
        holder.setText(R.id.tv_parent_question_num_label, "正确率：");
        // These labels overwrite the shared layout's practice texts.
        holder.setText(R.id.tv_parent_label, "能力变化：");
        ((ScorePointView) holder.getView(R.id.tv_parent_point)).setRating(data.getAccuracyPercent() / 100);
        holder.setText(R.id.tv_point_change_num, data.diff);
        // Only "up" gives the up arrow; everything else shows the down arrow.
        if (data.getChangePoint().equals("up")) {
            holder.getImageView(R.id.tv_point_change).setBackground(holder.getContext().getResources().getDrawable(R.drawable.exam_score_point_up));
        }else {
            holder.getImageView(R.id.tv_point_change).setBackground(holder.getContext().getResources().getDrawable(R.drawable.exam_score_point_down));
        }
        holder.getImageView(R.id.tv_point_change).setVisibility(View.VISIBLE);
        // Made visible on each bind so recycled views show the change.
        holder.getTextView(R.id.tv_point_change_num).setVisibility(View.VISIBLE);
        // The line connects only to visible children; collapsed or childless groups hide it.
        if (isExpand() && getChildCount() != 0) {
            holder.getView(R.id.parent_down_line).setVisibility(View.VISIBLE);
        }else {
            holder.getView(R.id.parent_down_line).setVisibility(View.INVISIBLE);
        }
        // Icon: the bullet when there are no children, otherwise the expanded or collapsed arrow.
        if(getChildCount() == 0) {
            holder.getView(R.id.cb_parent_expand_btn).setBackground(holder.getContext().getResources().getDrawable(R.drawable.butllet));
        }else if(isExpand()) {
            holder.getView(R.id.cb_parent_expand_btn).setBackground(holder.getContext().getResources().getDrawable(R.drawable.tree_child_expnaded));
        } else {
            holder.getView(R.id.cb_parent_expand_btn).setBackground(holder.getContext().getResources().getDrawable(R.drawable.tree_child_expand));
        }

    }

}
