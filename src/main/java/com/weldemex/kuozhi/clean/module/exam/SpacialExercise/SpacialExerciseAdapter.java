/*
 * Adapts a flat list of TreeItem rows to a RecyclerView, letting each item supply its layout id as
 * the view type and bind its own holder. Click listeners are attached once per holder when it is
 * created, and each tap looks up the row's item from the holder's current position. The do-test
 * button either practises favourites through TestPaperActivity (after setFavoriteAdapter) or opens
 * the exercise setting dialog with the point and library id. The expand button toggles a group
 * unless the type is SHOW_ALL.
 */
package com.weldemex.kuozhi.clean.module.exam.SpacialExercise;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.bean.examLibrary.ExamLibraryEnum;
import com.weldemex.kuozhi.clean.bean.examLibrary.KnowledgePointWrong;
import com.weldemex.kuozhi.clean.module.exam.base.TestPaperActivity;
import com.weldemex.kuozhi.clean.module.main.mine.practice.favorite.MyFavoriteQuestionActivity;
import com.weldemex.kuozhi.clean.module.exam.widget.RecyclerView.base.TreeRecyclerType;
import com.weldemex.kuozhi.clean.module.exam.widget.RecyclerView.base.ViewHolder;
import com.weldemex.kuozhi.clean.module.exam.widget.RecyclerView.item.TreeItem;
import com.weldemex.kuozhi.clean.module.exam.widget.RecyclerView.item.TreeItemGroup;
import com.weldemex.kuozhi.clean.module.exam.widget.RecyclerView.manager.ItemManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The knowledge-point tree: a tap on a row's expand button opens or closes it, and its do-test
 * button opens the exercise setting for that point (or, for favourites, practises them).
 */
public class SpacialExerciseAdapter extends RecyclerView.Adapter<ViewHolder> {
    protected Activity mContext;
    /**
     * Passed to both the favourite practice screen and the setting dialog, so it must be set
     * before any do-test tap.
     */
    protected int mLibraryId;
    /**
     * SHOW_ALL keeps expand taps from changing any group.
     */
    protected TreeRecyclerType type;
    protected OnItemClickListener mOnItemClickListener;
    private boolean mFavorite;
    /**
     * Final and returned by getDatas, so callers change the rows by editing this list.
     */
    private final List<TreeItem> mDatas = new ArrayList<>();
    /**
     * The item manager is handed this adapter when the adapter is built.
     */
    private final ItemManager mItemManager = new ItemManager(this);

    public interface OnItemClickListener {
        void onItemClick(ViewHolder holder, int position);
    }

    public SpacialExerciseAdapter(Activity context) {
        // Defaults to SHOW_DEFAULT, where the expand button toggles groups.
        this(context, TreeRecyclerType.SHOW_DEFAULT);
    }

    public SpacialExerciseAdapter(Activity context, TreeRecyclerType type) {
        mContext = context;
        this.type = type;
    }

    /**
     * Makes the do-test button practise the favourite questions of the row's knowledge point,
     * instead of opening the exercise setting.
     */
    public void setFavoriteAdapter() {
        mFavorite = true;
    }

    public void setLibraryId(int libraryId) {
        mLibraryId = libraryId;
    }

    public ItemManager getItemManager() {
        return mItemManager;
    }

    public List<TreeItem> getDatas() {
        return mDatas;
    }

    public TreeItem getData(int position) {
        return mDatas.get(position);
    }

    /**
     * Returns the position unchanged here; both click handlers route through it, so overriding it
     * changes which item a tap resolves to.
     */
    public int checkPosition(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The layout id doubles as the view type, so onCreateViewHolder receives the layout to
        // inflate and items with the same layout share holders.
        return getData(position).getLayoutId();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int layoutId) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(mContext).inflate(layoutId, parent, false));
        // Binding listeners at creation rather than in onBindViewHolder sets them once per holder
        // instead of on every rebind.
        onBindViewHolderClick(holder, holder.itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        getData(position).onBindViewHolder(holder);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public void onBindViewHolderClick(@NonNull ViewHolder holder, View view) {
        holder.getView(R.id.tv_parent_do_test_btn).setOnClickListener(v -> {
            // The position is read at tap time, so the item matches the row even after the list
            // has shifted.
            Object point = getData(checkPosition(holder.getLayoutPosition())).getData();
            if (mFavorite) {
                // The point must be a KnowledgePointWrong, a ParentSubs or a ChildSubs; any other
                // type fails the final cast with ClassCastException.
                int pointId = point instanceof KnowledgePointWrong ? ((KnowledgePointWrong) point).getId()
                        : point instanceof KnowledgePointWrong.ParentSubs ? ((KnowledgePointWrong.ParentSubs) point).getId()
                        : ((KnowledgePointWrong.ParentSubs.ChildSubs) point).getId();
                String number = point instanceof KnowledgePointWrong ? ((KnowledgePointWrong) point).getFavoriteNumber()
                        : point instanceof KnowledgePointWrong.ParentSubs ? ((KnowledgePointWrong.ParentSubs) point).getFavoriteNumber()
                        : ((KnowledgePointWrong.ParentSubs.ChildSubs) point).getFavoriteNumber();
                // The favourite number is parsed as an int, so a non-numeric string throws
                // NumberFormatException.
                TestPaperActivity.launch(mContext, ExamLibraryEnum.DoMode.EXAM_MODE.name(), MyFavoriteQuestionActivity.MY_FAVORITE_TYPE,
                        mLibraryId, pointId, Integer.parseInt(number), "");
                // Returning here keeps the setting dialog from also opening in favourite mode.
                return;
            }
            Bundle args = new Bundle();
            // The point is cast to Serializable to go into the dialog's arguments, so the row's
            // data must implement it.
            args.putSerializable("knowledgePoint", (Serializable) point);
            args.putInt(SpacialExerciseSettingDialog.LIBRARY_ID, mLibraryId);
            // The dialog is shown with the activity's platform fragment manager under a fixed tag.
            SpacialExerciseSettingDialog.newInstance(args).show(mContext.getFragmentManager(), "ESAlertDialog");
        });
        holder.getView(R.id.cb_parent_expand_btn).setOnClickListener(v -> {
            TreeItem item = getData(checkPosition(holder.getLayoutPosition()));
            // Only group items toggle; under SHOW_ALL, or for a plain item, the tap changes
            // nothing.
            if (item instanceof TreeItemGroup && type != TreeRecyclerType.SHOW_ALL) {
                ((TreeItemGroup) item).setExpand(!((TreeItemGroup) item).isExpand());
            }
        });
    }
}
