/*
 * Shows a library's wrong-answer knowledge points as a collapsible tree by reusing the
 * special-exercise screen with its category row hidden. launch passes the library id as an int
 * extra. initData reads that id back, builds the presenter and asks it for the wrong topics.
 * showMyWrongTopic turns a list of points into tree items, collapses every group, loads them into
 * the adapter and gives the adapter the same library id.
 */
package com.weldemex.kuozhi.clean.module.main.mine.practice.wrong;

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

public class MyWrongQuestionActivity extends SpacialExerciseActivity {

    private static String LIBRARY_ID = "library_id";
    public static String MY_WRONG_TYPE = "wrong";
    private int mLibraryId;

    MyWrongQuestionAdapter mAdapter;

    public static void launch(Context context, String libraryId) {
        Intent intent = new Intent(context, MyWrongQuestionActivity.class);
        // Integer.parseInt throws NumberFormatException when libraryId is null or not a decimal
        // integer, so a bad id fails here before the screen starts.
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
        // The category row from the parent screen is hidden because this screen lists only wrong
        // topics.
        mRlCategory.setVisibility(View.GONE);
    }

    @Override
    protected void setAdapter() {
        mAdapter = new MyWrongQuestionAdapter(this);
        mRvContent.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // If the extra is missing the id falls back to 0, and that 0 is still sent to the
        // presenter and the adapter.
        mLibraryId = getIntent().getIntExtra(LIBRARY_ID, 0);
            mPresenter = new SpacialExercisePresenter(this);
        mPresenter.getMyWrongTopic(mLibraryId);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }

    @Override
    protected void setToolBarTitle() {
        super.setToolBarTitle("我的错题");
    }

    @Override
    public void showMyWrongTopic(List<KnowledgePointWrong> result) {
        ItemHelperFactory.createTreeItemList(result, KnowledgePointWrongItemParent.class, null);
        List<TreeItem> treeItemList = ItemHelperFactory.createItems(result, null);
        // Each group is set collapsed, so the tree first shows only its top-level rows until the
        // user expands one.
        for (TreeItem treeItem : treeItemList) {
            if (treeItem instanceof TreeItemGroup) {
                ((TreeItemGroup) treeItem).setExpand(false);
            }
        }
        mAdapter.getItemManager().replaceAllItem(treeItemList);
        // The do-test button in the adapter uses this library id when it opens a test.
        mAdapter.setLibraryId(mLibraryId);
    }
}
