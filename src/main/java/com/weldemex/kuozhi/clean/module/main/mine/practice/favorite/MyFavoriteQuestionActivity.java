/*
 * Reuses the special-exercise screen to list the user's favorited questions for one library,
 * hiding its category bar and titling it 我的收藏. The library id travels in the launching intent.
 * initData reads the id and asks a new presenter for the favorites. The presenter's callback,
 * showMyFavorites, then fills the inherited adapter with a collapsed tree.
 */
package com.weldemex.kuozhi.clean.module.main.mine.practice.favorite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.weldemex.kuozhi.clean.bean.examLibrary.KnowledgePointWrong;
import com.weldemex.kuozhi.clean.module.exam.SpacialExercise.SpacialExerciseActivity;
import com.weldemex.kuozhi.clean.module.exam.SpacialExercise.SpacialExercisePresenter;
import com.weldemex.kuozhi.clean.module.exam.widget.RecyclerView.KnowledgePointWrongItemParent;
import com.weldemex.kuozhi.clean.module.exam.widget.RecyclerView.factory.ItemHelperFactory;
import com.weldemex.kuozhi.clean.module.exam.widget.RecyclerView.item.TreeItem;
import com.weldemex.kuozhi.clean.module.exam.widget.RecyclerView.item.TreeItemGroup;

import java.util.List;

/**
 * 功能：显示我收藏的题目列表
 */

public class MyFavoriteQuestionActivity extends SpacialExerciseActivity {
    public static String MY_FAVORITE_TYPE = "favorite";
    private static String LIBRARY_ID = "library_id";
    private int mLibraryId;
    public static void launch(Context context, String libraryId) {
        Intent intent = new Intent(context, MyFavoriteQuestionActivity.class);
        // Integer.parseInt throws NumberFormatException for a non-numeric id, so callers must pass
        // digits; the extra is stored as an int.
        intent.putExtra(LIBRARY_ID, Integer.parseInt(libraryId));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        mRlCategory.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Falls back to 0 when the extra is missing.
        mLibraryId = intent.getIntExtra(LIBRARY_ID, 0);
        // Replaces the parent's initData without calling super, so the presenter has to be built
        // here before the favorites request is made.
        mPresenter = new SpacialExercisePresenter(this);
        mPresenter.getMyFavorite(mLibraryId);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }

    @Override
    protected void setToolBarTitle() {
        super.setToolBarTitle("我的收藏");
    }

    @Override
    public void showMyFavorites(List<KnowledgePointWrong> knowledgePointWrongList) {

        ItemHelperFactory.createTreeItemList(knowledgePointWrongList, KnowledgePointWrongItemParent.class, null);
        //构建要显示多级树的列表
        final List<TreeItem> items = ItemHelperFactory.createItems(knowledgePointWrongList, null);
        // Groups start collapsed, so only top-level entries show until the user expands one.
        for (TreeItem item : items) {
            if (item instanceof TreeItemGroup) {
                ((TreeItemGroup) item).setExpand(false);
            }
        }
        // Replaces rather than appends, so each callback shows the latest full list; the library
        // id and favorite mode are set on the adapter after the items.
        mAdapter.getItemManager().replaceAllItem(items);
        mAdapter.setLibraryId(mLibraryId);
        mAdapter.setFavoriteAdapter();
    }
}
