/*
 * Adapter for the wrong-question tree that sets click handlers on two buttons of each bound row.
 * The do-test button finds the row's tree item, reads the wrong-answer count and id from whichever
 * of the three point levels it holds, and opens TestPaperActivity in exam mode for those
 * questions. The expand button toggles a group open or shut unless its parent intercepts the
 * click. It then sends the click to the item-click listener or, if there is none, to the item
 * itself.
 */
package com.weldemex.kuozhi.clean.module.main.mine.practice.wrong;

import android.support.annotation.NonNull;
import android.view.View;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.bean.examLibrary.ExamLibraryEnum;
import com.weldemex.kuozhi.clean.bean.examLibrary.KnowledgePointWrong;
import com.weldemex.kuozhi.clean.module.exam.SpacialExercise.SpacialExerciseAdapter;
import com.weldemex.kuozhi.clean.module.exam.base.TestPaperActivity;
import com.weldemex.kuozhi.clean.module.exam.widget.RecyclerView.base.TreeRecyclerType;
import com.weldemex.kuozhi.clean.module.exam.widget.RecyclerView.base.ViewHolder;
import com.weldemex.kuozhi.clean.module.exam.widget.RecyclerView.item.TreeItem;
import com.weldemex.kuozhi.clean.module.exam.widget.RecyclerView.item.TreeItemGroup;

public class MyWrongQuestionAdapter extends SpacialExerciseAdapter {

    MyWrongQuestionActivity mActivity;

    public MyWrongQuestionAdapter(MyWrongQuestionActivity activity) {
        super(activity);
        this.mActivity = activity;
    }

    @Override
    public void onBindViewHolderClick(@NonNull ViewHolder holder, View view) {
        holder.getView(R.id.tv_parent_do_test_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, not at bind time, so rows shifted
                // by expanding or collapsing still resolve to the right item.
                int position = holder.getLayoutPosition();
                int realPosition = checkPosition(position);
                TreeItem item = getData(realPosition);
                // Both values stay 0 if the item's data is none of the three point types.
                int exerciseNum = 0;
                int knowledgePointId = 0;
                if (item.getData() instanceof KnowledgePointWrong) {
                    // parseInt throws NumberFormatException if the wrong count is not a numeric
                    // string; for example "12" becomes 12 questions.
                    exerciseNum = Integer.parseInt(((KnowledgePointWrong) item.getData()).getWrongNumber());
                    knowledgePointId = ((KnowledgePointWrong) item.getData()).getId();
                }
                // These are separate ifs rather than else-ifs, so if data matched more than one
                // type, the last match would set the values.
                if (item.getData() instanceof KnowledgePointWrong.ParentSubs) {
                    exerciseNum = Integer.parseInt(((KnowledgePointWrong.ParentSubs) item.getData()).getWrongNumber());
                    knowledgePointId = ((KnowledgePointWrong.ParentSubs) item.getData()).getId();
                }
                if (item.getData() instanceof KnowledgePointWrong.ParentSubs.ChildSubs) {
                    exerciseNum = Integer.parseInt(((KnowledgePointWrong.ParentSubs.ChildSubs) item.getData()).getWrongNumber());
                    knowledgePointId = ((KnowledgePointWrong.ParentSubs.ChildSubs) item.getData()).getId();
                }
                // The test opens with the library id set through setLibraryId, the chosen point id
                // and the count, for example point 7 with 12 wrong questions.
                TestPaperActivity.launch(mContext, ExamLibraryEnum.DoMode.EXAM_MODE.name(), "wrongtopic", mLibraryId, knowledgePointId, exerciseNum,"");
            }
        });

        holder.getView(R.id.cb_parent_expand_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getLayoutPosition();
                int realPosition = checkPosition(position);
                TreeItem item = getData(realPosition);
                TreeItemGroup parent = item.getParentItem();
                // When the parent intercepts the click, nothing else runs: no toggle and no
                // listener call.
                if (parent != null && parent.onInterceptClick(item)) {
                    return;
                }
                // Only groups toggle, and in SHOW_ALL mode they keep their current expansion.
                if (item instanceof TreeItemGroup && type != TreeRecyclerType.SHOW_ALL) {
                    ((TreeItemGroup) item).setExpand(!((TreeItemGroup) item).isExpand());
                }
                // A registered listener takes the place of the item's own onClick, so only one of
                // the two handles the click.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(holder, realPosition);
                } else {
                    item.onClick(holder);
                }

            }
        });
    }
}
