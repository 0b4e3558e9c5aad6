/*
 * Renders a leaf row of the wrong-question tree, showing the point's name and either a favourites
 * count, with relabelled texts, or a wrong-answer count. The connector lines follow the root
 * item's children through the parent and grandparent links, as in the other leaf rows.
 */
package com.weldemex.kuozhi.clean.module.exam.widget.RecyclerView;

import android.support.annotation.NonNull;
import android.view.View;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.bean.examLibrary.KnowledgePointWrong;
import com.weldemex.kuozhi.clean.module.exam.widget.RecyclerView.base.ViewHolder;
import com.weldemex.kuozhi.clean.module.exam.widget.RecyclerView.item.TreeItem;
import com.weldemex.kuozhi.clean.module.exam.widget.RecyclerView.manager.ItemManager;

public class KnowledgePointWrongItem extends TreeItem<KnowledgePointWrong.ParentSubs.ChildSubs> {
    @Override
    public int getLayoutId() {
        return R.layout.knowledge_point_wrong_item_three;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder) {
        holder.setText(R.id.tv_parent_name, data.getName());
        // A non-null favourite number switches the row to favourites mode, replacing the count
        // label and the button text; otherwise only the wrong count is set and the layout's own
        // labels are kept.
        if (data.getFavoriteNumber() != null) {
            holder.setText(R.id.tv_parent_label, "收藏量");
            holder.setText(R.id.tv_parent_do_test_btn, "开始做题");
            holder.setText(R.id.tv_wrong_num, data.getFavoriteNumber());
        }else {
            holder.setText(R.id.tv_wrong_num, data.getWrongNumber());
        }

        ItemManager itemManager = getItemManager();
        int index = 0;
        if (itemManager != null) {
            // indexOf gives -1 when this row is not among the root's children, which makes index
            // 0.
            index = getParentItem().getParentItem().getAllChilds().indexOf(this) + 1;
        }
        holder.getView(R.id.parent_up_line).setVisibility(View.VISIBLE);
        // Needs parent and grandparent. The line stays visible while more of the root's rows
        // follow this one.
        if (getParentItem().getParentItem().getAllChilds().size() > index) {
            holder.getView(R.id.parent_down_line).setVisibility(View.VISIBLE);
        }else {
            holder.getView(R.id.parent_down_line).setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public int getSpanSize(int position) {
        // Integer division: position 7 gives span 1.
        return position/6;
    }

    @Override
    public void onClick(ViewHolder holder) {
        // Only delegates, so the base TreeItem handles the click.
        super.onClick(holder);
    }

}
