/*
 * Middle row of the wrong-question or favourite tree, built from a ParentSubs. Its children come
 * from createItems, which picks each child's row class from the TreeDataType annotation on the
 * child's data class. bindGroup is also used by the top row, so both levels bind the same way.
 */
package com.weldemex.kuozhi.clean.module.exam.widget.RecyclerView;

import android.support.annotation.NonNull;
import android.view.View;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.bean.examLibrary.KnowledgePointWrong;
import com.weldemex.kuozhi.clean.module.exam.widget.RecyclerView.base.ViewHolder;
import com.weldemex.kuozhi.clean.module.exam.widget.RecyclerView.factory.ItemHelperFactory;
import com.weldemex.kuozhi.clean.module.exam.widget.RecyclerView.item.TreeItem;
import com.weldemex.kuozhi.clean.module.exam.widget.RecyclerView.item.TreeItemGroup;

import java.util.List;

/**
 * Middle row of the wrong-question (or favourite) tree; its children are leaf rows.
 */
public class KnowledgePointWrongItemChild extends TreeItemGroup<KnowledgePointWrong.ParentSubs> {

    @Override
    public List<TreeItem> initChildList(KnowledgePointWrong.ParentSubs subs) {
        // Each sub's class must carry TreeDataType, since createItems reads the row class from it.
        return ItemHelperFactory.createItems(subs.getSubs(), this);
    }

    @Override
    public int getLayoutId() {
        // Uses the same layout as the top row.
        return R.layout.knowledge_point_wrong_item_three;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder) {
        bindGroup(holder, this, data.getName(), data.getWrongNumber(), data.getFavoriteNumber());
    }

    /**
     * A group row: its name, its favourite count when it has one or else its wrong count, and
     * the expand icon of its state.
     */
    static void bindGroup(ViewHolder holder, TreeItemGroup<?> group, String name, String wrongNumber, String favoriteNumber) {
        holder.setText(R.id.tv_parent_name, name);
        // A non-null favourite count switches the row to favourite mode: it changes the label and
        // button text and shows that count instead of the wrong count.
        if (favoriteNumber != null) {
            holder.setText(R.id.tv_parent_label, "收藏量");
            holder.setText(R.id.tv_parent_do_test_btn, "开始做题");
            holder.setText(R.id.tv_wrong_num, favoriteNumber);
        } else {
            holder.setText(R.id.tv_wrong_num, wrongNumber);
        }
        // The line under the row shows only while the group is expanded and has children.
        holder.getView(R.id.parent_down_line).setVisibility(group.isExpand() && group.getChildCount() != 0 ? View.VISIBLE : View.INVISIBLE);
        // A row with no children shows a bullet; otherwise the icon follows the expanded state.
        int icon = group.getChildCount() == 0 ? R.drawable.butllet : group.isExpand() ? R.drawable.tree_child_expnaded : R.drawable.tree_child_expand;
        holder.getView(R.id.cb_parent_expand_btn).setBackgroundResource(icon);
    }
}
