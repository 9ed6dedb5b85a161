package com.example.module_gallery;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.example.module_gallery.model.FragmentOptions;
import com.example.module_gallery.model.ImageItem;
import com.example.module_gallery.model.ImageSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Photo grid of one folder (or of all photos) for GalleryActivity. A tap reports the image to the
 * host, a long press shows it in the host's preview until the finger is lifted, and each cell
 * shows how often its image is in the host's tray. Newer version of
 * renrenex.collagemaker.photoeditor.activity.GalleryFragment.
 */
public class GalleryFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener {
    private static final String BUNDLE_SELECT_FOLDER = "bundle_select_folder";
    private static final String KEY_GRID_STATE = "grid_state";

    /**
     * Shared by every instance and only ever incremented, so each fragment created in the process
     * gets a distinct loader id for its folder query.
     */
    private static int NewNumber = 0;
    private int loaderID = 0;

    private String selectFolder;
    private FragmentOptions mOptions;
    private GridView mGridView;
    private GalleryMediaAdapter mMediaAdapter;
    private Bundle mSavedInstanceState = new Bundle();
    private int mPhotoSize;
    private ImageSelectListener mSelectListener;
    private boolean previewShown;
    private TransferListener listener;

    /**
     * The folder "all" shows every photo. The limit of picks is kept by the host, which refuses
     * picks past it in onImagesSelected.
     */
    public static GalleryFragment newInstance(FragmentOptions options, String select_folder, int maxSelect, TransferListener listener) {
        Bundle args = new Bundle();
        args.putParcelable("extra_media_options", options);
        if (!"all".equals(select_folder)) args.putString(BUNDLE_SELECT_FOLDER, select_folder);
        GalleryFragment fragment = new GalleryFragment();
        fragment.listener = listener;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement ImageSelectListener.
        mSelectListener = (ImageSelectListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NewNumber++;
        loaderID = NewNumber;
        if (savedInstanceState != null) mSavedInstanceState = savedInstanceState;
        mOptions = getArguments().getParcelable("extra_media_options");
        selectFolder = getArguments().getString(BUNDLE_SELECT_FOLDER);
        mPhotoSize = getResources().getDimensionPixelSize(R_dimen.picker_photo_size);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R_layout.fragment_gallery, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        LoaderManager.getInstance(this).initLoader(loaderID, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The photos GalleryActivity.loadFolders counts: JPEG and PNG files outside hidden
        // folders, PNGs only when no known side is 300 px or less. A folder shows its direct
        // children only, so "/sdcard/DCIM" lists "/sdcard/DCIM/a.jpg" but not
        // "/sdcard/DCIM/sub/b.jpg".
        StringBuilder where = new StringBuilder("(mime_type = ? OR mime_type = ?) AND _data NOT LIKE ?"
                + " AND (_data NOT LIKE ? OR (width > 300 OR width IS NULL) AND (height > 300 OR height IS NULL))");
        ArrayList<String> whereArgs = new ArrayList<>();
        whereArgs.add("image/jpeg");
        whereArgs.add("image/png");
        whereArgs.add("%/.%");
        whereArgs.add("%.png");
        if (selectFolder != null) {
            where.append(" AND _data LIKE ? AND _data NOT LIKE ?");
            whereArgs.add(selectFolder + "/%");
            whereArgs.add(selectFolder + "/%/%");
        }
        if (mOptions != null && mOptions.getExcludedFolders() != null) {
            for (String folder : mOptions.getExcludedFolders()) {
                where.append(" AND _data NOT LIKE ?");
                whereArgs.add(folder + "/%");
            }
        }
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        return new MediaCursorLoader(requireContext(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                where.toString(), whereArgs.toArray(new String[0]), "date_added DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        bindData(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (mMediaAdapter != null) mMediaAdapter.swapCursor(null);
    }

    private void bindData(Cursor cursor) {
        if (mGridView == null) return;
        // A null or empty cursor hides the grid instead of showing an empty one.
        if (cursor != null && cursor.getCount() > 0) {
            mGridView.setVisibility(View.VISIBLE);
            if (mMediaAdapter == null) {
                mMediaAdapter = new GalleryMediaAdapter(getActivity(), cursor);
            } else {
                // The loader keeps ownership of the cursors it delivers.
                mMediaAdapter.swapCursor(cursor);
            }
            if (mGridView.getAdapter() == null) {
                mGridView.setAdapter(mMediaAdapter);
            }
            Parcelable state = mSavedInstanceState.getParcelable(KEY_GRID_STATE);
            if (state != null) {
                mGridView.onRestoreInstanceState(state);
                mSavedInstanceState.remove(KEY_GRID_STATE);
            }
            mMediaAdapter.notifyDataSetChanged();
        } else {
            mGridView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getAdapter().getItem(position);
        if (item instanceof Cursor) {
            // Each click delivers a one-item list.
            List<ImageItem> selectedList = new ArrayList<>();
            selectedList.add(new ImageItem(GalleryMediaAdapter.getPhotoUri((Cursor) item)));
            mSelectListener.onImagesSelected(selectedList);
            // The host may have added the image to its tray, so the counts are redrawn.
            if (mMediaAdapter != null) mMediaAdapter.notifyDataSetChanged();
            if (listener != null) listener.TransferListenerEnd();
        }
    }

    /**
     * Called by the host when its tray changed: uri was removed, or null when the tray was
     * cleared. Every visible count is redrawn from the host's tray.
     */
    public void refreshSelection(Uri uri) {
        if (mMediaAdapter != null) mMediaAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mGridView != null) {
            mSavedInstanceState.putParcelable(KEY_GRID_STATE, mGridView.onSaveInstanceState());
        }
        outState.putAll(mSavedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mGridView != null) {
            mSavedInstanceState.putParcelable(KEY_GRID_STATE, mGridView.onSaveInstanceState());
            mGridView = null;
        }
    }

    @Override
    public void onDestroy() {
        LoaderManager.getInstance(this).destroyLoader(loaderID);
        super.onDestroy();
    }

    private void initView(View view) {
        mGridView = (GridView) view.findViewById(R_id.grid);
        mGridView.setOnItemClickListener(this);
        mGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
                Object item = parent.getAdapter().getItem(position);
                if (!(item instanceof Cursor)) return false;
                previewShown = true;
                ((GalleryActivity) getActivity()).showPreview(true, GalleryMediaAdapter.getPhotoUri((Cursor) item));
                return true;
            }
        });
        mGridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The preview of a long press lasts until the finger is lifted.
                int action = event.getActionMasked();
                if (previewShown && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
                    previewShown = false;
                    ((GalleryActivity) getActivity()).showPreview(false, null);
                }
                return false;
            }
        });
        mGridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Computed once: width 1080 and photo size 200 give 5 columns of 216 px.
                if (mGridView != null && mMediaAdapter != null && mMediaAdapter.getNumColumns() == 0) {
                    final int numColumns = (int) Math.floor(mGridView.getWidth() / mPhotoSize);
                    if (numColumns > 0) {
                        mGridView.setNumColumns(numColumns);
                        mMediaAdapter.setNumColumns(numColumns);
                        mMediaAdapter.setItemHeight(mGridView.getWidth() / numColumns);
                    }
                }
            }
        });
    }

    /**
     * Called after a clicked item has been passed to the host activity.
     */
    public interface TransferListener {
        void TransferListenerEnd();
    }
}
