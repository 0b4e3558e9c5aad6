/*
 * Renders the top level of the knowledge point tree, a group whose children are
 * KnowledgePointItemChild rows made from the point's sub list. Instead of running the base expand
 * step, expanding refreshes through the item manager and then splices the visible child rows into
 * the adapter's data list right after this row, announcing the inserted range. Binding shows the
 * same count and rating as the lower rows and draws the down connector only when the group is
 * expanded and has children.
 */
package com.weldemex.kuozhi.clean.module.exam.widget.RecyclerView;

import android.support.annotation.NonNull;
import android.view.View;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.bean.examLibrary.KnowledgePoint;
import com.weldemex.kuozhi.clean.module.exam.widget.RecyclerView.base.ViewHolder;
import com.weldemex.kuozhi.clean.module.exam.widget.RecyclerView.factory.ItemHelperFactory;
import com.weldemex.kuozhi.clean.module.exam.widget.RecyclerView.item.TreeItem;
import com.weldemex.kuozhi.clean.module.exam.widget.RecyclerView.item.TreeItemGroup;
import com.weldemex.kuozhi.clean.module.exam.widget.RecyclerView.manager.ItemManager;
import com.weldemex.kuozhi.clean.module.exam.widget.ScorePointView;

import java.util.List;

public class KnowledgePointItemParent extends TreeItemGroup<KnowledgePoint> {

    @Override
    public List<TreeItem> initChildList(KnowledgePoint point) {
        // createTreeItemList makes one KnowledgePointItemChild per sub entry, each with this item
        // as its parent.
        return ItemHelperFactory.createTreeItemList(point.getSubs(), KnowledgePointItemChild.class, this);
    }
    @Override
    public int getLayoutId() {
        return R.layout.knowledge_point_itme_one;
    }
    @Override
    protected void onExpand() {
        ItemManager itemManager = getItemManager();
        // An attached item manager is required, as it is used here before any check.
        itemManager.notifyDataChanged();
        if (itemManager != null) {
            int position = itemManager.getItemPosition(this);
            List<TreeItem> datas = itemManager.getAdapter().getDatas();
            // Children are inserted at position+1 so they sit directly under this row; a parent at
            // position 2 with 3 expanded children fills positions 3 to 5 and pushes later rows
            // down by 3.
            datas.addAll(position+1, getExpandChild());
            // The announced range must match what was added, so getExpandChild() is relied on to
            // return the same number of rows on both calls.
            itemManager.getAdapter().notifyItemRangeInserted(position+1, getExpandChild().size());
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder) {
        holder.setText(R.id.tv_parent_name, data.getName());
        // Null stats give "0/" plus the public count and a zero rating.
        holder.setText(R.id.tv_parent_question_num, String.format("%s/%s",data.getKnowledgeStats() != null ? data.getKnowledgeStats().doQuestionNum: 0,
                data.getPublicNum()));
        ((ScorePointView) holder.getView(R.id.tv_parent_point)).setRating(data.getKnowledgeStats() != null ? data.getKnowledgeStats().point: 0f);
        // The down connector links only to children that are on screen, so a collapsed or empty
        // parent hides it.
        if (isExpand() && getChildCount() != 0) {
            holder.getView(R.id.parent_down_line).setVisibility(View.VISIBLE);
        }else {
            holder.getView(R.id.parent_down_line).setVisibility(View.INVISIBLE);
        }
        // Icon choice: no children gives the bullet; otherwise the expanded or collapsed arrow
        // follows isExpand().
        if(getChildCount() == 0) {
            holder.getView(R.id.cb_parent_expand_btn).setBackground(holder.getContext().getResources().getDrawable(R.drawable.butllet));
        }else if(isExpand()) {
            holder.getView(R.id.cb_parent_expand_btn).setBackground(holder.getContext().getResources().getDrawable(R.drawable.tree_child_expnaded));
        } else {
            holder.getView(R.id.cb_parent_expand_btn).setBackground(holder.getContext().getResources().getDrawable(R.drawable.tree_child_expand));
        }

    }

}
