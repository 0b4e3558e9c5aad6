/*
 * Renders a leaf row of the knowledge point report tree: correct over total questions, accuracy
 * and ability-change labels, a rating derived from accuracy, and an up or down arrow next to the
 * change amount. The connector lines follow the same rule as the practice tree's leaf row, using
 * the root item's children found through the parent and grandparent links.
 */
package com.weldemex.kuozhi.clean.module.exam.widget.RecyclerView;

import android.support.annotation.NonNull;
import android.view.View;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.bean.examLibrary.KnowledgePointReport;
import com.weldemex.kuozhi.clean.module.exam.widget.RecyclerView.base.ViewHolder;
import com.weldemex.kuozhi.clean.module.exam.widget.RecyclerView.item.TreeItem;
import com.weldemex.kuozhi.clean.module.exam.widget.RecyclerView.manager.ItemManager;
import com.weldemex.kuozhi.clean.module.exam.widget.ScorePointView;

public class KnowledgePointReportItem extends TreeItem<KnowledgePointReport.ParentSubs.ChildSubs> {
    @Override
    public int getLayoutId() {
        return R.layout.knowledge_point_item_three;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder) {
        holder.setText(R.id.tv_parent_name, data.name);
        // Both numbers go through %s, so 7 correct out of 10 shows as "7/10".
        holder.setText(R.id.tv_parent_question_num, String.format("%s/%s", data.correctNum, data.questionNum));
        holder.setText(R.id.tv_parent_question_num_label, "正确率：");
        // The layout is shared with the practice tree, so its labels are replaced here; the rating
        // set next is the accuracy percent divided by 100.
        holder.setText(R.id.tv_parent_label, "能力变化：");
        ((ScorePointView) holder.getView(R.id.tv_parent_point)).setRating(data.getAccuracyPercent() / 100);
        holder.setText(R.id.tv_point_change_num, data.diff);
        // Only the exact string "up" selects the up arrow; any other value shows the down arrow,
        // and getChangePoint must not return null.
        if (data.getChangePoint().equals("up")) {
            holder.getImageView(R.id.tv_point_change).setBackground(holder.getContext().getResources().getDrawable(R.drawable.exam_score_point_up));
        }else {
            holder.getImageView(R.id.tv_point_change).setBackground(holder.getContext().getResources().getDrawable(R.drawable.exam_score_point_down));
        }
        // Both change views are made visible on every bind, so a recycled view always shows them.
        holder.getImageView(R.id.tv_point_change).setVisibility(View.VISIBLE);
        holder.getTextView(R.id.tv_point_change_num).setVisibility(View.VISIBLE);
        ItemManager itemManager = getItemManager();
        int index = 0;
        if (itemManager != null) {
            // indexOf gives -1 when the row is missing from the root's children, making index 0.
            index = getParentItem().getParentItem().getAllChilds().indexOf(this) + 1;
        }
        holder.getView(R.id.parent_up_line).setVisibility(View.VISIBLE);
        // Needs both a parent and a grandparent. The down line shows while more of the root's rows
        // follow this one; with no manager the index falls back to 0.
        if (getParentItem().getParentItem().getAllChilds().size() > index) {
            holder.getView(R.id.parent_down_line).setVisibility(View.VISIBLE);
        }else {
            holder.getView(R.id.parent_down_line).setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public int getSpanSize(int position) {
        // Integer division: position 12 gives span 2.
        return position/6;
    }

    @Override
    public void onClick(ViewHolder holder) {
        // Only delegates to the base click handling.
        super.onClick(holder);
    }

}
