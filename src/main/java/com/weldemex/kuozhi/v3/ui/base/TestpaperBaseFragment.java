package com.weldemex.kuozhi.v3.ui.base;

/**
 * A page of a test paper, with its title.
 */
public abstract class TestpaperBaseFragment extends BaseFragment {

    public abstract String getTitle();
}
