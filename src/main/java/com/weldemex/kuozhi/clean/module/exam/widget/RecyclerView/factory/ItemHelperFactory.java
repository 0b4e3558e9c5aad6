/*
 * Turns data lists into tree rows by reflection, creating each row through its class's no-argument
 * constructor and then setting its parent and its data. createTreeItemList uses one given row
 * class for every datum, while createItems reads each datum's row class from its TreeDataType
 * annotation. A null list gives an empty list.
 */
package com.weldemex.kuozhi.clean.module.exam.widget.RecyclerView.factory;

import com.weldemex.kuozhi.clean.module.exam.widget.RecyclerView.annotation.TreeDataType;
import com.weldemex.kuozhi.clean.module.exam.widget.RecyclerView.item.TreeItem;
import com.weldemex.kuozhi.clean.module.exam.widget.RecyclerView.item.TreeItemGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes tree items for data, of a given item class or of the class its data type names.
 */
public class ItemHelperFactory {

    public static List<TreeItem> createTreeItemList(List<?> data, Class<? extends TreeItem> itemClass, TreeItemGroup parent) {
        List<TreeItem> items = new ArrayList<>();
        if (data != null) {
            for (Object datum : data) {
                items.add(createItem(datum, itemClass, parent));
            }
        }
        return items;
    }

    public static List<TreeItem> createItems(List<?> data, TreeItemGroup parent) {
        List<TreeItem> items = new ArrayList<>();
        if (data != null) {
            for (Object datum : data) {
                items.add(createItem(datum, datum.getClass().getAnnotation(TreeDataType.class).iClass(), parent));
            }
        }
        return items;
    }

    @SuppressWarnings("unchecked")
    private static TreeItem createItem(Object datum, Class<? extends TreeItem> itemClass, TreeItemGroup parent) {
        try {
            // The row class needs an accessible no-argument constructor; any reflection failure is
            // rethrown as IllegalStateException.
            TreeItem item = itemClass.newInstance();
            item.setParentItem(parent);
            // For a group, setData builds its children at once, so the whole subtree exists when
            // this returns.
            item.setData(datum);
            return item;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
