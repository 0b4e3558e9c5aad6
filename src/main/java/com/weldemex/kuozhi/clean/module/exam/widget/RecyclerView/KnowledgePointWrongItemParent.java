/*
 * Top row of the wrong-question or favourite tree, built from a KnowledgePointWrong. Each of its
 * subs becomes a KnowledgePointWrongItemChild, whose own children are chosen by annotation.
 * Binding goes through KnowledgePointWrongItemChild.bindGroup, so top and middle rows look the
 * same.
 */
package com.weldemex.kuozhi.clean.module.exam.widget.RecyclerView;

import android.support.annotation.NonNull;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.bean.examLibrary.KnowledgePointWrong;
import com.weldemex.kuozhi.clean.module.exam.widget.RecyclerView.base.ViewHolder;
import com.weldemex.kuozhi.clean.module.exam.widget.RecyclerView.factory.ItemHelperFactory;
import com.weldemex.kuozhi.clean.module.exam.widget.RecyclerView.item.TreeItem;
import com.weldemex.kuozhi.clean.module.exam.widget.RecyclerView.item.TreeItemGroup;

import java.util.List;

/**
 * Top row of the wrong-question (or favourite) tree; its children come from the point's subs.
 */
public class KnowledgePointWrongItemParent extends TreeItemGroup<KnowledgePointWrong> {

    @Override
    public List<TreeItem> initChildList(KnowledgePointWrong point) {
        // The row class is given directly, so these subs need no TreeDataType annotation.
        return ItemHelperFactory.createTreeItemList(point.getSubs(), KnowledgePointWrongItemChild.class, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.knowledge_point_wrong_item_three;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder) {
        KnowledgePointWrongItemChild.bindGroup(holder, this, data.getName(), data.getWrongNumber(), data.getFavoriteNumber());
    }
}
