/*
 * Renders a leaf row of the three-level knowledge point tree, showing a sub-point's name, its
 * done-over-public question count and a rating taken from its stats. Binding fills the texts and
 * the rating, then sets the connector lines from this row's place among the root item's children,
 * which it reaches through its parent and grandparent links.
 */
package com.weldemex.kuozhi.clean.module.exam.widget.RecyclerView;

import android.support.annotation.NonNull;
import android.view.View;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.bean.examLibrary.KnowledgePoint;
import com.weldemex.kuozhi.clean.module.exam.widget.RecyclerView.base.ViewHolder;
import com.weldemex.kuozhi.clean.module.exam.widget.RecyclerView.item.TreeItem;
import com.weldemex.kuozhi.clean.module.exam.widget.RecyclerView.manager.ItemManager;
import com.weldemex.kuozhi.clean.module.exam.widget.ScorePointView;

public class KnowledgePointItem extends TreeItem<KnowledgePoint.ParentSubs.ChildSubs> {
    @Override
    public int getLayoutId() {
        return R.layout.knowledge_point_item_three;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder) {
        holder.setText(R.id.tv_parent_name, data.getName());
        // When the stats object is null, both the done count and the rating fall back to 0, so a
        // point never practised shows, for example, "0/12" and an empty rating.
        holder.setText(R.id.tv_parent_question_num, String.format("%s/%s",data.getKnowledgeStats() != null ? data.getKnowledgeStats().doQuestionNum: 0,
                data.getPublicNum()));
        ((ScorePointView) holder.getView(R.id.tv_parent_point)).setRating(data.getKnowledgeStats() != null ? data.getKnowledgeStats().point: 0f);
        ItemManager itemManager = getItemManager();
        int index = 0;
        if (itemManager != null) {
            // indexOf returns -1 when this row is not among the grandparent's children, which
            // makes index 0 here.
            index = getParentItem().getParentItem().getAllChilds().indexOf(this) + 1;
        }
        holder.getView(R.id.parent_up_line).setVisibility(View.VISIBLE);
        // Walks two levels up to the root, so both parent and grandparent must be set before
        // binding. The down line stays visible while more of the root's rows follow this one.
        if (getParentItem().getParentItem().getAllChilds().size() > index) {
            holder.getView(R.id.parent_down_line).setVisibility(View.VISIBLE);
        }else {
            holder.getView(R.id.parent_down_line).setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public int getSpanSize(int position) {
        // Integer division: position 13 gives span 2, and positions 0 to 5 all give 0.
        return position/6;
    }

    @Override
    public void onClick(ViewHolder holder) {
        // Only delegates, so click handling is the base TreeItem's.
        super.onClick(holder);
    }

}
