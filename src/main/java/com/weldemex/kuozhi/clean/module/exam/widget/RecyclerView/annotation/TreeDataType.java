package com.weldemex.kuozhi.clean.module.exam.widget.RecyclerView.annotation;

import com.weldemex.kuozhi.clean.module.exam.widget.RecyclerView.item.TreeItem;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the tree item class that shows a data class.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TreeDataType {
    Class<? extends TreeItem> iClass();
}
