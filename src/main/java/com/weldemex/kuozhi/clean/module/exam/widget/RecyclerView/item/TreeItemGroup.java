package com.weldemex.kuozhi.clean.module.exam.widget.RecyclerView.item;

import com.weldemex.kuozhi.clean.module.exam.widget.RecyclerView.manager.ItemManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A row with child rows, which show below it while it is expanded.
 */
public abstract class TreeItemGroup<D> extends TreeItem<D> {
    private List<TreeItem> mChilds = new ArrayList<>();
    private boolean mExpand;

    public abstract List<TreeItem> initChildList(D data);

    @Override
    public void setData(D data) {
        super.setData(data);
        List<TreeItem> childs = initChildList(data);
        mChilds = childs == null ? new ArrayList<>() : childs;
    }

    public boolean isExpand() {
        return mExpand;
    }

    public void setExpand(boolean expand) {
        if (expand == mExpand) {
            return;
        }
        if (expand) {
            mExpand = true;
            if (getItemManager() != null) {
                onExpand();
            }
        } else {
            if (getItemManager() != null) {
                onCollapse();
            }
            mExpand = false;
        }
    }

    /**
     * Shows the expanded children right below this row.
     */
    protected void onExpand() {
        ItemManager itemManager = getItemManager();
        itemManager.addItems(itemManager.getItemPosition(this) + 1, getExpandChild());
    }

    protected void onCollapse() {
        getItemManager().removeItems(getExpandChild());
    }

    public boolean onInterceptClick(TreeItem child) {
        return false;
    }

    public int getChildCount() {
        return mChilds.size();
    }

    /**
     * All rows below this one, at every depth.
     */
    public List<TreeItem> getAllChilds() {
        List<TreeItem> all = new ArrayList<>();
        for (TreeItem child : mChilds) {
            all.add(child);
            if (child instanceof TreeItemGroup) {
                all.addAll(((TreeItemGroup<?>) child).getAllChilds());
            }
        }
        return all;
    }

    /**
     * The rows that show below this one: its children and, under each expanded child, that
     * child's shown rows.
     */
    public List<TreeItem> getExpandChild() {
        List<TreeItem> shown = new ArrayList<>();
        for (TreeItem child : mChilds) {
            shown.add(child);
            if (child instanceof TreeItemGroup && ((TreeItemGroup<?>) child).isExpand()) {
                shown.addAll(((TreeItemGroup<?>) child).getExpandChild());
            }
        }
        return shown;
    }
}
