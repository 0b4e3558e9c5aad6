/*
 * Binds click handling for the knowledge-point tree in the test paper report. The do-test button
 * opens SpacialExerciseSettingDialog with arguments holding the tapped node under
 * "knowledgePoint", the library id and the whole report. The expand button toggles a group unless
 * its parent intercepts the click, then passes the click to the item listener or to the item
 * itself. setReport must be called before any tap, or the dialog receives a null report.
 */
package com.weldemex.kuozhi.clean.module.exam.base.adapter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.bean.examLibrary.KnowledgePointReport;
import com.weldemex.kuozhi.clean.bean.examLibrary.TestPaperReport;
import com.weldemex.kuozhi.clean.module.exam.SpacialExercise.SpacialExerciseAdapter;
import com.weldemex.kuozhi.clean.module.exam.SpacialExercise.SpacialExerciseSettingDialog;
import com.weldemex.kuozhi.clean.module.exam.base.TestPaperReportActivity;
import com.weldemex.kuozhi.clean.module.exam.widget.RecyclerView.base.TreeRecyclerType;
import com.weldemex.kuozhi.clean.module.exam.widget.RecyclerView.base.ViewHolder;
import com.weldemex.kuozhi.clean.module.exam.widget.RecyclerView.item.TreeItem;
import com.weldemex.kuozhi.clean.module.exam.widget.RecyclerView.item.TreeItemGroup;

public class TestPaperReportAdapter extends SpacialExerciseAdapter {


    TestPaperReportActivity mActivity;
    TestPaperReport         mReport;

    public TestPaperReportAdapter(TestPaperReportActivity activity) {
        super(activity);
        mActivity = activity;
    }

    public void setReport(TestPaperReport report) {
        mReport = report;
    }

    @Override
    public void onBindViewHolderClick(@NonNull ViewHolder holder, View view) {
        holder.getView(R.id.tv_parent_do_test_btn).setOnClickListener(v -> {
            // The position is read when the tap happens, not when the view is bound, so it follows
            // rows shifted by expanding or collapsing. It goes through checkPosition before the
            // lookup.
            int position = holder.getLayoutPosition();
            position = checkPosition(position);
            TreeItem item = getData(position);
            Bundle args = new Bundle();
            // All three node kinds share the "knowledgePoint" key; if none matches, the arguments
            // carry no knowledge point.
            if (item.getData() instanceof KnowledgePointReport) {
                KnowledgePointReport knowledgePointReport = (KnowledgePointReport) item.getData();
                args.putSerializable("knowledgePoint", knowledgePointReport);
            }
            if (item.getData() instanceof KnowledgePointReport.ParentSubs) {
                KnowledgePointReport.ParentSubs parentSubs = (KnowledgePointReport.ParentSubs) item.getData();
                args.putSerializable("knowledgePoint", parentSubs);
            }
            if (item.getData() instanceof KnowledgePointReport.ParentSubs.ChildSubs) {
                KnowledgePointReport.ParentSubs.ChildSubs childSubs = (KnowledgePointReport.ParentSubs.ChildSubs) item.getData();
                args.putSerializable("knowledgePoint", childSubs);
            }
            // mLibraryId is the value the activity passed to setLibraryId.
            args.putInt("library_id", mLibraryId);
            args.putSerializable("exam_report", mReport);
            // Uses the platform FragmentManager, not the support one, with the tag
            // "ESAlertDialog".
            SpacialExerciseSettingDialog.newInstance(args).show(mActivity.getFragmentManager(), "ESAlertDialog");
        });
        holder.getView(R.id.cb_parent_expand_btn).setOnClickListener(v -> {
            int position = holder.getLayoutPosition();
            position = checkPosition(position);
            TreeItem item = getData(position);
            TreeItemGroup parentItem = item.getParentItem();
            // A parent that returns true from onInterceptClick cancels both the toggle and the
            // click callbacks.
            if (parentItem == null || !parentItem.onInterceptClick(item)) {
                // In SHOW_ALL mode groups never toggle, but the click is still passed on.
                if (item instanceof TreeItemGroup && type != TreeRecyclerType.SHOW_ALL) {
                    TreeItemGroup treeItemGroup = (TreeItemGroup) item;
                    treeItemGroup.setExpand(!treeItemGroup.isExpand());
                }

                // A registered listener takes the place of the item's own onClick; the two never
                // both run.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(holder, position);
                } else {
                    item.onClick(holder);
                }
            }
        });
    }
}
