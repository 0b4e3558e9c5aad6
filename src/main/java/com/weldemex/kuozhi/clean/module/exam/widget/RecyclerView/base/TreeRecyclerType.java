package com.weldemex.kuozhi.clean.module.exam.widget.RecyclerView.base;

/**
 * SHOW_DEFAULT: groups open and close on a tap; SHOW_ALL: every group stays open.
 */
public enum TreeRecyclerType {
    SHOW_DEFAULT, SHOW_ALL
}
