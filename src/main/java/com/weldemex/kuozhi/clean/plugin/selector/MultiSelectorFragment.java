/*
 * Shows a grid of the device's images, and in the mixed mode also its videos, read from MediaStore
 * through a loader, and tracks which of them the user has picked. Arguments from the host set the
 * mode, the maximum count, whether a camera tile shows, and any items already picked. The loader
 * callback turns each cursor row into a MultiSelectorItem, hands the list to MultiGridAdapter,
 * then marks the items in resultList again. A tap on a tile's indicator goes through
 * selectImageFromGrid, which checks preconditionSelector before adding to resultList and reports
 * to the host through Callback; a tap on the tile itself opens a viewer, a player or, for the
 * camera tile, the system camera, whose shot is added to resultList on success.
 */
package com.weldemex.kuozhi.clean.plugin.selector;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.Toast;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.bean.MultiSelectorItem;
import com.weldemex.kuozhi.clean.plugin.video.player.SimplePlayerActivity;
import com.weldemex.kuozhi.v3.view.photo.ViewPagerActivity;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import utils.ToastUtils;

/**
 * 多选相册Fragment
 */
public class MultiSelectorFragment extends Fragment {

    /**
     * Tag passed to Picasso's pauseTag and resumeTag by the grid's scroll listener, so loads under
     * this tag stop while the grid flings.
     */
    public static final String TAG = "MultiImageSelectorFragment";

    // 全部图片和视频
    private static final int LOADER_ALL = 0;
    // 指定目录图片
    private static final int LOADER_CATEGORY = 1;

    /**
     * Request code that onActivityResult matches to recognise the camera's result.
     */
    private static final int REQUEST_CAMERA = 100;

    // 结果数据
    private ArrayList<MultiSelectorItem> resultList = new ArrayList<MultiSelectorItem>();

    private GridView mGridView;
    /**
     * The host activity, cast in onAttach; it receives every select and unselect event.
     */
    private Callback mCallback;

    /**
     * True when there are no arguments or the key is absent, so the camera tile shows by default.
     */
    private boolean isShowCamera;

    private MultiGridAdapter mMultiGridAdapter;

    /**
     * One of the SelectorActivity MODE_* values; it decides which media rows are kept, whether
     * indicators show and which rules preconditionSelector applies.
     */
    private int mMode;

    /**
     * Upper bound checked by preconditionSelector: 6 without an arguments bundle, otherwise the
     * argument value, which getInt makes 0 if the key is missing.
     */
    private int mMaxImageCount;

    /**
     * Set by showCameraAction before the camera starts and read in onActivityResult; it is the
     * file behind the MediaStore row in mTmpFileUri.
     */
    private File mTmpFile;
    private Uri mTmpFileUri;

    /**
     * Callback for host activity
     */
    public interface Callback {
        /**
         * Called for single mode; the shown SelectorActivity then returns the item and finishes.
         */
        void onSingleImageSelected(MultiSelectorItem multiSelectorItem);

        /**
         * Called after the item has been added to resultList, both for grid picks and for camera
         * shots.
         */
        void onImageSelected(MultiSelectorItem multiSelectorItem);

        /**
         * Called after the item has been removed from resultList.
         */
        void onImageUnselected(MultiSelectorItem multiSelectorItem);

        void onCameraShot(File imageFile);
    }

    /**
     * scan image attr
     */
    private LoaderManager.LoaderCallbacks<Cursor> mLoaderCallback = new LoaderManager.LoaderCallbacks<Cursor>() {

        // Columns are read by index below (0 path, 1 name, 2 date, 3 media type, 6 id), so
        // reordering this array breaks every lookup.
        private final String[] IMAGE_PROJECTION = {
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.DATE_ADDED,
                MediaStore.Files.FileColumns.MEDIA_TYPE,
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.TITLE,
                MediaStore.Files.FileColumns._ID};

        // Keeps only rows whose media type is image or video, dropping audio, playlists and other
        // files from the Files table.
        private final String selection = "media_type=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE + " OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {

            // All images and videos on external storage, newest first by DATE_ADDED.
            if (id == LOADER_ALL) {
                return new CursorLoader(getActivity(),
                        MediaStore.Files.getContentUri("external"),
                        IMAGE_PROJECTION,
                        selection,
                        null,
                        IMAGE_PROJECTION[2] + " DESC");
            }

            // Images only, whose path contains args "path" as a substring, so args must be
            // non-null; for example a path of "DCIM" matches any file under a DCIM folder.
            if (id == LOADER_CATEGORY) {
                return new CursorLoader(getActivity(),
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        IMAGE_PROJECTION,
                        IMAGE_PROJECTION[0] + " like ?",
                        new String[]{"%" + args.getString("path") + "%"},
                        IMAGE_PROJECTION[2] + " DESC");

            }

            // Any other loader id yields no loader.
            return null;
        }

        // False for a null or empty path and for a path that no longer exists on disk, so such
        // rows are left out of the grid.
        private boolean fileExist(String path) {
            if (!TextUtils.isEmpty(path)) {
                return new File(path).exists();
            }
            return false;
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

            // A null or empty cursor leaves the adapter as it was, so the grid keeps its last
            // list.
            if (data != null && data.getCount() > 0) {
                List<MultiSelectorItem> images = new ArrayList<>();
                // The cursor is moved to the first row before the do-while, because the loop body
                // reads a row before it calls moveToNext.
                data.moveToFirst();
                do {
                    String path = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[0]));
                    String name = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[1]));
                    long dateTime = data.getLong(data.getColumnIndexOrThrow(IMAGE_PROJECTION[2]));
                    int type = data.getInt(data.getColumnIndexOrThrow(IMAGE_PROJECTION[3]));
                    int id = data.getInt(data.getColumnIndexOrThrow(IMAGE_PROJECTION[6]));
                    // Rows with a missing file or an empty display name are skipped.
                    if (fileExist(path) && !TextUtils.isEmpty(name)) {
                        // Only mixed mode keeps videos, and each video costs two extra queries by
                        // its id, one for the duration and one for the thumbnail path.
                        if (mMode == SelectorActivity.MODE_TURBID_MULTI) {
                            if (type == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE) {
                                images.add(new MultiSelectorItem(path, name, dateTime));
                            } else {
                                images.add(new MultiSelectorItem(path, name, dateTime, getVideoDuration(id + ""), getVideoThumbnail(id + "")));
                            }
                        } else {
                            // In the other modes video rows are dropped and only images are
                            // listed.
                            if (type == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE) {
                                images.add(new MultiSelectorItem(path, name, dateTime));
                            }
                        }
                    }
                } while (data.moveToNext());

                // The whole adapter list is replaced on each load, so rows deleted since the last
                // load disappear.
                mMultiGridAdapter.setData(images);

                // 设置默认选择
                mMultiGridAdapter.setDefaultSelected(resultList);
            }
        }

        // Nothing to release: rows were copied into MultiSelectorItem objects, so the adapter
        // never holds the cursor.
        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    };

    /**
     * 通过视频ID获取视频截图
     *
     * @param videoId 视频ID
     */
    private String getVideoThumbnail(String videoId) {
        // Stays empty when no thumbnail row exists for the video or the query returns null.
        String thumbnailPath = "";
        String[] proj = new String[]{MediaStore.Video.Thumbnails.DATA, MediaStore.Video.Thumbnails.VIDEO_ID};
        Cursor thumbCursor = getActivity().getContentResolver().query(
                MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, proj,
                MediaStore.Video.Thumbnails.VIDEO_ID + " = ?",
                new String[]{videoId},
                null
        );
        // If several thumbnail rows match, the last one read wins.
        if (thumbCursor != null && thumbCursor.moveToFirst()) {
            do {
                thumbnailPath = thumbCursor.getString(thumbCursor.getColumnIndex(MediaStore.Video.Thumbnails.DATA));
            } while (thumbCursor.moveToNext());
        }
        // The cursor is closed whether or not it had rows.
        if (thumbCursor != null) {
            thumbCursor.close();
        }
        return thumbnailPath;
    }

    /**
     * 获取视频时长
     *
     * @param videoId 视频ID
     */
    private long getVideoDuration(String videoId) {
        // Stays 0 when no video row matches the id; MediaStore stores the duration in
        // milliseconds.
        long duration = 0;
        String[] proj = new String[]{MediaStore.Video.VideoColumns._ID, MediaStore.Video.VideoColumns.DATA, MediaStore.Video.VideoColumns.DURATION};
        Cursor metaCursor = getActivity().getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj,
                MediaStore.Video.VideoColumns._ID + " = ?",
                new String[]{videoId},
                null
        );

        // As with thumbnails, the last matching row decides the value.
        if (metaCursor != null && metaCursor.moveToFirst()) {
            do {
                duration = metaCursor.getInt(metaCursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION));
            } while (metaCursor.moveToNext());
        }
        if (metaCursor != null) {
            metaCursor.close();
        }
        return duration;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The activity, not the context argument, is cast; a host that does not implement
            // Callback fails here with a clearer ClassCastException message.
            mCallback = ((Callback) getActivity());
        } catch (ClassCastException e) {
            throw new ClassCastException("The Activity must implement MultiImageSelectorFragment.Callback interface...");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarting on each resume makes the grid reflect media added while away, such as a
        // camera shot, and onLoadFinished then marks resultList again.
        getActivity().getSupportLoaderManager().restartLoader(LOADER_ALL, null, mLoaderCallback);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached to the container here, because the fragment manager adds the view itself.
        return inflater.inflate(R.layout.fragment_multi_selector, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle cfg = getArguments();
        // With arguments but no mode key, getInt returns 0, which is MODE_IMAGE_SINGLE, not the
        // multi-image default used when there are no arguments.
        mMode = cfg == null ? SelectorActivity.MODE_IMAGE_MULTI : cfg.getInt(SelectorActivity.EXTRA_SELECT_MODE);
        mMaxImageCount = cfg == null ? 6 : getArguments().getInt(SelectorActivity.EXTRA_SELECT_COUNT);
        isShowCamera = cfg == null || cfg.getBoolean(SelectorActivity.EXTRA_SHOW_CAMERA, true);
        // A list of earlier picks in the arguments replaces the empty resultList, so those items
        // are marked once data loads.
        if (cfg != null && cfg.getSerializable(SelectorActivity.EXTRA_RESULT) != null) {
            resultList = (ArrayList<MultiSelectorItem>) cfg.getSerializable(SelectorActivity.EXTRA_RESULT);
        }
        mGridView = view.findViewById(R.id.grid);
        mMultiGridAdapter = new MultiGridAdapter(getActivity(), isShowCamera, 4);
        // Indicators show only in the two multi modes.
        mMultiGridAdapter.showSelectIndicator(mMode == SelectorActivity.MODE_IMAGE_MULTI || mMode == SelectorActivity.MODE_TURBID_MULTI);
        // The tapped position is ignored; the item itself goes to selectImageFromGrid with the
        // current mode.
        mMultiGridAdapter.setIndicatorClickListener((indicator, position) -> selectImageFromGrid(indicator, mMode));
        mGridView.setAdapter(mMultiGridAdapter);
        // Tapping a tile previews it; only the indicator changes the selection.
        mGridView.setOnItemClickListener((parent, itemView, position, id) -> {
            MultiSelectorItem multiSelectorItem = (MultiSelectorItem) parent.getAdapter().getItem(position);
            if (mMultiGridAdapter.isShowCamera()) {
                // With the camera tile shown, position 0 is the camera; preconditionSelector(true)
                // blocks it when a video is already picked or the image count is full.
                if (position == 0) {
                    if (preconditionSelector(true, multiSelectorItem)) {
                        return;
                    }
                    showCameraAction();
                } else {
                    // The item's type picks the image viewer or the video player, which also gets
                    // the tile view and the thumbnail path.
                    if (multiSelectorItem.getType() == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE) {
                        ViewPagerActivity.launch(getActivity(), multiSelectorItem.getPath());
                    } else {
                        SimplePlayerActivity.launch(getActivity(), itemView, multiSelectorItem.getPath(), multiSelectorItem.getThumbnail());
                    }
                }

            } else {
                if (multiSelectorItem.getType() == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE) {
                    ViewPagerActivity.launch(getActivity(), multiSelectorItem.getPath());
                } else {
                    SimplePlayerActivity.launch(getActivity(), itemView, multiSelectorItem.getPath(), multiSelectorItem.getThumbnail());
                }
            }
        });

        mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Pauses Picasso loads during a fling and resumes them on idle or touch scrolling,
                // so a fast scroll does not start a load for every passing tile.
                if (scrollState == SCROLL_STATE_FLING) {
                    Picasso.with(view.getContext()).pauseTag(TAG);
                } else {
                    Picasso.with(view.getContext()).resumeTag(TAG);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }

        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The loader is created here and then restarted in onResume, including the first resume,
        // since onActivityCreated runs before it.
        super.onActivityCreated(savedInstanceState);
        // 初始化
        getActivity().getSupportLoaderManager().initLoader(LOADER_ALL, null, mLoaderCallback);
    }

    /**
     * Throws if no host callback was attached; a null item or an unknown mode changes nothing.
     */
    private void selectImageFromGrid(MultiSelectorItem multiSelectorItem, int mode) {
        if (mCallback == null) {
            throw new RuntimeException("Activity must be implement Callback");
        }
        if (multiSelectorItem != null) {
            switch (mode) {
                // 单选
                case SelectorActivity.MODE_IMAGE_SINGLE:
                    mCallback.onSingleImageSelected(multiSelectorItem);
                    break;
                // 多图片模式
                case SelectorActivity.MODE_IMAGE_MULTI:
                    // Toggles the item: one already in resultList by equals is removed, otherwise
                    // it is added only if preconditionSelector allows it, so unselecting is never
                    // blocked.
                    if (resultList.contains(multiSelectorItem)) {
                        resultList.remove(multiSelectorItem);
                        mCallback.onImageUnselected(multiSelectorItem);
                    } else {
                        if (preconditionSelector(false, multiSelectorItem)) {
                            return;
                        }
                        resultList.add(multiSelectorItem);
                        mCallback.onImageSelected(multiSelectorItem);
                    }
                    // The adapter's own mark is toggled only after resultList has changed; a
                    // blocked pick returns before reaching this.
                    mMultiGridAdapter.select(multiSelectorItem);
                    break;
                // 混选模式
                case SelectorActivity.MODE_TURBID_MULTI:
                    // Same toggle as multi-image mode, but preconditionSelector applies the mixed
                    // image and video rules.
                    if (resultList.contains(multiSelectorItem)) {
                        resultList.remove(multiSelectorItem);
                        mCallback.onImageUnselected(multiSelectorItem);
                    } else {
                        if (preconditionSelector(false, multiSelectorItem)) {
                            return;
                        }
                        resultList.add(multiSelectorItem);
                        mCallback.onImageSelected(multiSelectorItem);
                    }
                    mMultiGridAdapter.select(multiSelectorItem);
                    break;
            }
        }
    }

    /**
     * 选择之前的前置条件
     *
     * @param isCamera 是否是相机
     */
    private boolean preconditionSelector(boolean isCamera, MultiSelectorItem multiSelectorItem) {
        // Returns true, after showing a toast, when the pick must be blocked, and false to allow
        // it; only resultList.get(0) is read for type, which works because these rules keep the
        // list all images or a single video.
        if (isCamera) {
            if (resultList.size() == 0) {
                return false;
            }
            // Camera case: an empty list allows the shot; a video already picked blocks it, and so
            // does a full image list, for example 6 images with a maximum of 6.
            if (resultList.get(0).getType() == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                ToastUtils.showShort(getActivity().getString(R.string.multi_selector_image_video_error));
                return true;
            }
            if (resultList.get(0).getType() == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE && resultList.size() == mMaxImageCount) {
                ToastUtils.showShort(getActivity().getString(R.string.multi_selector_max_image_count), mMaxImageCount);
                return true;
            }
        } else {
            // Multi-image mode only checks the count, for example a fifth pick with a maximum of 4
            // is blocked.
            if (mMode == SelectorActivity.MODE_IMAGE_MULTI) {
                if (resultList.size() == mMaxImageCount) {
                    ToastUtils.showShort(String.format(getActivity().getString(R.string.multi_selector_max_image_count), mMaxImageCount));
                    return true;
                }
            } else if (mMode == SelectorActivity.MODE_TURBID_MULTI) {
                // Mixed mode with nothing picked allows either kind as the first item.
                if (resultList.size() == 0) {
                    return false;
                }
                MultiSelectorItem firstSelected = resultList.get(0);
                // A new video is blocked whether a video is already picked, since only one is
                // allowed, or an image is, since kinds cannot mix.
                if (multiSelectorItem.getType() == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                    if (firstSelected.getType() == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                        ToastUtils.showShort(getActivity().getString(R.string.multi_selector_max_video_count));
                        return true;
                    } else if (firstSelected.getType() == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE) {
                        ToastUtils.showShort(getActivity().getString(R.string.multi_selector_image_video_error));
                        return true;
                    }
                } else {
                    // A new image is blocked when a video is picked, and otherwise only when the
                    // image count has reached the maximum.
                    if (firstSelected.getType() == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                        ToastUtils.showShort(getActivity().getString(R.string.multi_selector_image_video_error));
                        return true;
                    } else if (resultList.size() == mMaxImageCount) {
                        ToastUtils.showShort(String.format(getActivity().getString(R.string.multi_selector_max_image_count), mMaxImageCount));
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 打开相机
     */
    private void showCameraAction() {
        // 跳转到系统照相机
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Goes on only when some activity can handle ACTION_IMAGE_CAPTURE; otherwise a no-camera
        // toast is shown.
        if (cameraIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // 设置系统相机拍照后的输出路径
            // 创建临时文件
            try {
                String title = "" + new Random(10L).nextInt(10);
                // Inserts a MediaStore image row, resolves its DATA path through getPath and
                // creates that file, so the camera writes into a file the media store already
                // knows.
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, title);
                mTmpFileUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                mTmpFile = new File(getPath(mTmpFileUri));
                mTmpFile.createNewFile();
            } catch (Exception e) {
                // Any failure here, such as a null Uri or path, is logged and the existence check
                // below decides whether the camera starts.
                e.printStackTrace();
            }
            if (mTmpFile != null && mTmpFile.exists()) {
                // The row's Uri goes in EXTRA_OUTPUT so the camera saves the full image there
                // instead of returning a small bitmap.
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mTmpFileUri);
                // Started from the fragment, so the result comes back to this fragment's
                // onActivityResult.
                startActivityForResult(cameraIntent, REQUEST_CAMERA);
            } else {
                Toast.makeText(getActivity(), me.nereo.multi_image_selector.R.string.mis_error_image_not_exist, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getActivity(), me.nereo.multi_image_selector.R.string.mis_msg_no_camera, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Returns the DATA column of the Uri's row, or null when the query returns no cursor.
     */
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getActivity().getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) return null;
        cursor.moveToFirst();
        String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        cursor.close();
        return path;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the camera request is handled here.
        if (requestCode == REQUEST_CAMERA) {
            if (resultCode == Activity.RESULT_OK) {
                // On success the shot joins resultList and is reported as selected; its limits
                // were checked before the camera opened, not here.
                if (mTmpFile != null) {
                    if (mCallback != null) {
                        // The date is 0 because the shot's DATE_ADDED is not read back.
                        MultiSelectorItem multiSelectorItem = new MultiSelectorItem(mTmpFile.getAbsolutePath(), mTmpFile.getName(), 0);
                        resultList.add(multiSelectorItem);
                        mCallback.onImageSelected(multiSelectorItem);
                    }
                }
            } else {
                // On cancel the temp file is deleted once, and mTmpFile is cleared when that
                // succeeds.
                if (mTmpFile != null && mTmpFile.exists()) {
                    boolean success = mTmpFile.delete();
                    if (success) {
                        mTmpFile = null;
                    }
                }
            }
        }
    }

}
