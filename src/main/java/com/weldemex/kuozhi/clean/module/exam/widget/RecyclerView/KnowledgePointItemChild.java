/*
 * Renders the middle level of the knowledge point tree: a group whose data holds its own sub-point
 * list, turned into leaf rows by ItemHelperFactory.createItems. Binding shows the name,
 * done/public count and rating in the same way as the leaf row, then picks the down connector and
 * the expander icon from the expand state and child count. Expanding runs the base expand step
 * first and then asks the item manager to refresh the whole list, so a manager must be attached by
 * then.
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

public class KnowledgePointItemChild extends TreeItemGroup<KnowledgePoint.ParentSubs> {

    @Override
    public List<TreeItem> initChildList(KnowledgePoint.ParentSubs  subs) {
        // The children are built from data's sub list with this group as their parent, which is
        // what lets each leaf row reach its grandparent when it binds.
        return ItemHelperFactory.createItems(subs.getSubs(), this);
    }

    @Override
    protected void onExpand() {
        super.onExpand();
        getItemManager().notifyDataChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.knowledge_point_item_two;
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder) {
        holder.setText(R.id.tv_parent_name, data.getName());
        holder.setText(R.id.tv_parent_question_num, String.format("%s/%s",data.getKnowledgeStats() != null ? data.getKnowledgeStats().doQuestionNum: 0,
                data.getPublicNum()));
        ((ScorePointView) holder.getView(R.id.tv_parent_point)).setRating(data.getKnowledgeStats() != null ? data.getKnowledgeStats().point: 0f);
        ItemManager itemManager = getItemManager();
        int index = 0;
        if (itemManager != null) {
             // Unlike the leaf row, index here is this group's position in the adapter, not its
             // place among siblings.
             index = itemManager.getItemPosition(this);
        }
        holder.getView(R.id.parent_up_line).setVisibility(View.VISIBLE);
        // The down line hides only when collapsed and the child count is at most that position;
        // for example, collapsed with 3 children at position 5 hides it, while at position 1 it
        // stays visible. An expanded group always keeps it at this step.
        if (!isExpand() && getAllChilds().size() <=index) {
            holder.getView(R.id.parent_down_line).setVisibility(View.INVISIBLE);
        }else {
            holder.getView(R.id.parent_down_line).setVisibility(View.VISIBLE);
        }
        holder.getView(R.id.parent_up_line).setVisibility(View.VISIBLE);
        // A group with no children shows the bullet icon and hides the down line, overriding the
        // choice made above; otherwise the icon shows the expanded or collapsed arrow.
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
