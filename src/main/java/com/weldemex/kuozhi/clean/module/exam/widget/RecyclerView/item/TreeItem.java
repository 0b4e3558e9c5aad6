/*
 * Base of every row in the tree list: it holds the row's data, its parent group and the
 * ItemManager, and subclasses give the layout and the binding. getSpanSize returns 0 and onClick
 * does nothing unless a subclass overrides them.
 */
package com.weldemex.kuozhi.clean.module.exam.widget.RecyclerView.item;

import android.support.annotation.NonNull;

import com.weldemex.kuozhi.clean.module.exam.widget.RecyclerView.base.ViewHolder;
import com.weldemex.kuozhi.clean.module.exam.widget.RecyclerView.manager.ItemManager;

/**
 * A row of a tree list, showing one datum.
 */
public abstract class TreeItem<D> {
    /**
     * Set by the factory through setData; groups override setData to build their children from it.
     */
    protected D data;
    private TreeItemGroup mParentItem;
    /**
     * Null until set; TreeItemGroup.setExpand changes only its flag, without adding or removing
     * rows, while this is null.
     */
    private ItemManager mItemManager;

    public abstract int getLayoutId();

    public abstract void onBindViewHolder(@NonNull ViewHolder holder);

    public int getSpanSize(int position) {
        return 0;
    }

    public void onClick(ViewHolder holder) {
    }

    public D getData() {
        return data;
    }

    public void setData(D data) {
        this.data = data;
    }

    public TreeItemGroup getParentItem() {
        return mParentItem;
    }

    public void setParentItem(TreeItemGroup parentItem) {
        mParentItem = parentItem;
    }

    public ItemManager getItemManager() {
        return mItemManager;
    }

    public void setItemManager(ItemManager itemManager) {
        mItemManager = itemManager;
    }
}
