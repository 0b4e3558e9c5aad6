/*
 * Keeps a tree adapter's row list in step with its items. replaceAllItem rebuilds the list from
 * root items, placing each expanded group's expanded children right after that group, while
 * addItems and removeItems edit the list in place. Roots and all of a group's children get this
 * manager set on them first. Every change ends by notifying the adapter.
 */
package com.weldemex.kuozhi.clean.module.exam.widget.RecyclerView.manager;

import com.weldemex.kuozhi.clean.module.exam.SpacialExercise.SpacialExerciseAdapter;
import com.weldemex.kuozhi.clean.module.exam.widget.RecyclerView.item.TreeItem;
import com.weldemex.kuozhi.clean.module.exam.widget.RecyclerView.item.TreeItemGroup;

import java.util.List;

/**
 * Changes the rows a tree adapter shows.
 */
public class ItemManager {
    private final SpacialExerciseAdapter mAdapter;

    public ItemManager(SpacialExerciseAdapter adapter) {
        mAdapter = adapter;
    }

    public SpacialExerciseAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Shows these root rows, with the rows of their expanded groups.
     */
    public void replaceAllItem(List<TreeItem> items) {
        // Works on the list that getDatas returns, in place, so the adapter sees the new rows once
        // it is notified.
        List<TreeItem> datas = mAdapter.getDatas();
        datas.clear();
        for (TreeItem item : items) {
            manage(item);
            datas.add(item);
            // For example, roots A (expanded, with children b and c) and D give the rows A, b, c,
            // D; a collapsed group adds only itself.
            if (item instanceof TreeItemGroup && ((TreeItemGroup<?>) item).isExpand()) {
                datas.addAll(((TreeItemGroup<?>) item).getExpandChild());
            }
        }
        notifyDataChanged();
    }

    public void addItems(int position, List<TreeItem> items) {
        mAdapter.getDatas().addAll(position, items);
        mAdapter.notifyItemRangeInserted(position, items.size());
    }

    public void removeItems(List<TreeItem> items) {
        mAdapter.getDatas().removeAll(items);
        notifyDataChanged();
    }

    public int getItemPosition(TreeItem item) {
        return mAdapter.getDatas().indexOf(item);
    }

    public void notifyDataChanged() {
        mAdapter.notifyDataSetChanged();
    }

    private void manage(TreeItem item) {
        item.setItemManager(this);
        if (item instanceof TreeItemGroup) {
            for (Object child : ((TreeItemGroup<?>) item).getAllChilds()) {
                ((TreeItem) child).setItemManager(this);
            }
        }
    }
}
