/*
 * Shows device photos or videos from the MediaStore in a grid and hands a tapped item to the host
 * activity. newInstance stores MediaOptions and an optional folder in the arguments. onCreate
 * picks the media type and a per-instance loader id, onStart asks the LoaderManager for a cursor,
 * onCreateLoader builds a SuppressExceptionCursorLoader from the request Bundle, and
 * onLoadFinished binds the cursor to a GalleryMediaAdapter on the GridView. Grid scroll state
 * passes through mSavedInstanceState between onDestroyView, onSaveInstanceState and the next bind.
 * The host activity must implement MediaSelectedListener, because onAttach casts it.
 */
package renrenex.collagemaker.photoeditor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import renrenex.collagemaker.photoeditor.R;
import renrenex.collagemaker.photoeditor.utils.IconBitmapPool;
import renrenex.collagemaker.photoeditor.utils.SuppressExceptionCursorLoader;
import renrenex.collagemaker.photoeditor.widget.adapters.GalleryMediaAdapter;

import vn.tungdx.mediapicker.MediaItem;
import vn.tungdx.mediapicker.MediaOptions;
import vn.tungdx.mediapicker.MediaSelectedListener;
import vn.tungdx.mediapicker.utils.MediaUtils;

/**
 * Lớp thể hiện dữ liệu ảnh hoặc video của thư mục chọn
 */

public class GalleryFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener {
    //Hằng số loader
    private static final String LOADER_EXTRA_PROJECT = "loader_extra_project";
    private static final String LOADER_EXTRA_URI = "loader_extra_uri";
    /**
     * Keys under which onSaveInstanceState stores the media type and the selected list; onCreate
     * reads them back on re-creation.
     */
    private static final String KEY_MEDIA_TYPE = "media_type";
    private static final String KEY_MEDIA_SELECTED_LIST = "media_selected_list";

    /**
     * Argument key for the folder path; when it is absent, requestPhotos queries the whole photo
     * collection.
     */
    private static final String BUNDLE_SELECT_FOLDER = "bundle_select_folder";

    /**
     * Written by onSaveInstanceState and onDestroyView, and consumed once by bindData.
     */
    private static final String KEY_GRID_STATE = "grid_state";

    /**
     * Static counter shared by every instance and incremented in each onCreate, so each fragment's
     * folder loader gets its own id; for example, the third fragment created uses id 3.
     */
    private static int NewNumber = 0;
    /**
     * Only the folder request fills these two keys, so for every other request onCreateLoader
     * reads null for both.
     */
    private static final String LOADER_EXTRA_WHERE = "loader_extra_loader_where";
    private static final String LOADER_EXTRA_WHERE_ARGS = "loader_extra_loader_where_args";
    /**
     * Stays true until the first onStart, so the first request uses initLoader and later ones use
     * restartLoader.
     */
    private boolean isCreate = true;

    private String selectFolder;
    private int loaderID = 0;
    /**
     * Without a folder the fragment lists every photo or video; mNumColumns stays 0 and bindData
     * passes it to the adapter.
     */
    public static GalleryFragment newInstance(MediaOptions options, TransferListener listener) {
        Bundle args = new Bundle();
        args.putParcelable("extra_media_options", options);
        GalleryFragment fragment = new GalleryFragment();
        // The listener is a plain field, not an argument, so it is not restored if the system
        // re-creates the fragment from its arguments.
        fragment.listener = listener;
        fragment.setArguments(args);
        return fragment;
    }

    public static GalleryFragment newInstance(MediaOptions options, String select_folder, int numColumns, TransferListener listener) {
        Bundle args = new Bundle();
        args.putParcelable("extra_media_options", options);
        // When no folder is stored, onCreate reads null for selectFolder and photos come from all
        // folders.
        if (select_folder != "all") args.putString(BUNDLE_SELECT_FOLDER, select_folder);
        GalleryFragment fragment = new GalleryFragment();
        fragment.listener = listener;
        fragment.setArguments(args);
        fragment.mNumColumns = numColumns;
        return fragment;
    }
    /* GridView hai lớp thể hiện dữ liệu*/
    private GridView mGridView;
    /* lớp quản lý lập bởi GalleryMediaAdapter extends CursorAdapter*/
    private GalleryMediaAdapter mMediaAdapter;
    /* lớp giữ dữ liệu này của loai người sử dụng*/
    private MediaOptions mMediaOptions;
    /*  các mục đã chọn */
    private List<MediaItem> mMediaSelectedList;

    /**
     * Collects grid state across onDestroyView and onSaveInstanceState; after a restore it is the
     * Bundle that was passed to onCreate.
     */
    private Bundle mSavedInstanceState = new Bundle();

    // kích cỡ hình ảnh
    private int mPhotoSize;
    private int mPhotoSpacing;

    /**
     * 1 means photos and 2 means videos, as set in onCreate and toggled by switchMediaSelector.
     */
    private int mMediaType;
    private int mNumColumns;
    /*  ngữ cảnh ở hoạt động chủ */
    private Context mContext;
    private MediaSelectedListener mMediaSelectedListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity does not implement
        // MediaSelectedListener.
        mMediaSelectedListener = (MediaSelectedListener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NewNumber++; //Chú ý: biến giá trị  để tránh loaderID bị trùng
        loaderID = NewNumber;
        // lấy trạng thái
        if (savedInstanceState != null) {
            mMediaOptions = savedInstanceState.getParcelable("extra_media_options");
            mMediaType = savedInstanceState.getInt(KEY_MEDIA_TYPE);
            mMediaSelectedList = savedInstanceState.getParcelableArrayList(KEY_MEDIA_SELECTED_LIST);
            // Keeping the restored Bundle lets bindData apply the grid state saved in it on the
            // first bind.
            mSavedInstanceState = savedInstanceState;
        } else {
            mMediaOptions = getArguments().getParcelable("extra_media_options");
            // lấy kiểu phương tiện đầu tiên (1: ảnh, 2: video)
            if (mMediaOptions.canSelectPhotoAndVideo() || mMediaOptions.canSelectPhoto()) {
                mMediaType = 1;
            } else {
                mMediaType = 2;
            }

            // Items that are already selected override the default, so a list that starts with a
            // video opens in video mode.
            mMediaSelectedList = mMediaOptions.getMediaListSelected();
            if (mMediaSelectedList != null && mMediaSelectedList.size() > 0) {
                mMediaType = mMediaSelectedList.get(0).getType();
            }
        }
        // Read from the arguments in both branches, because the folder is never put into saved
        // state.
        selectFolder = getArguments().getString(BUNDLE_SELECT_FOLDER);
        Resources resources = getResources();
        mPhotoSize = resources.getDimensionPixelSize(R.dimen.picker_photo_size);
        // Size and spacing feed the column calculation in initView's layout listener.
        mPhotoSpacing = 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first request happens in onStart, which runs after this, so onCreateLoader and
        // bindData already have a context.
        mContext = getActivity();
    }

    /**
     * request tham chiếu ảnh
     */

    private void requestPhotos(boolean restart) {
        if (selectFolder != null) {
            String[] select_project = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
            // Example: folder "/sdcard/DCIM" gives patterns "/sdcard/DCIM/%" and
            // "/sdcard/DCIM/%/%". "/sdcard/DCIM/a.jpg" matches, while "/sdcard/DCIM/sub/b.jpg" is
            // excluded, so subfolders are not listed.
            String select_where = MediaStore.Images.Media.DATA + " LIKE ?" + " AND " + MediaStore.Images.Media.DATA + " NOT LIKE ?";
            // The order matches the two placeholders: the first pattern is for LIKE and the second
            // for NOT LIKE.
            String[] select_args = {selectFolder + "/%", selectFolder + "/%/%"};
            requestMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, select_project, select_where, select_args, restart);
        } else
            requestMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaUtils.PROJECT_PHOTO, restart);
    }

    /**
     * request tham chiếu video
     */

    private void requestVideos(boolean restart) {
        // Videos ignore selectFolder and always come from the whole video collection.
        requestMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaUtils.PROJECT_VIDEO, restart);
    }

    /**
     * request dữ liệu ảnh
     *
     * @param uri     như ảnh hoặc video uri
     * @param project project dữ liệu để tra cứu ví dụ như ảnh hoặc video
     */
    private void requestMedia(Uri uri, String[] project, boolean restart) {
        Bundle args = new Bundle();
        args.putStringArray(LOADER_EXTRA_PROJECT, project);
        args.putString(LOADER_EXTRA_URI, uri.toString());
        if (restart) {
            // restartLoader drops the old loader and runs a new query with these args; initLoader
            // reuses an existing id-0 loader along with its earlier args.
            getLoaderManager().restartLoader(0, args, this);
        } else {
            getLoaderManager().initLoader(0, args, this);
        }
    }
    /** For bucket_loader*/
    private void requestMedia(Uri uri, String[] project,String select_where,String[] select_args,boolean restart) {
        Bundle args = new Bundle();
        args.putStringArray(LOADER_EXTRA_PROJECT, project);
        args.putString(LOADER_EXTRA_URI, uri.toString());
        args.putString(LOADER_EXTRA_WHERE, select_where);
        args.putStringArray(LOADER_EXTRA_WHERE_ARGS, select_args);
        if (restart) {
            // Uses the per-instance loaderID, the same id that onDestroy destroys.
            getLoaderManager().restartLoader(loaderID, args, this);
        } else {
            getLoaderManager().initLoader(loaderID, args, this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (mGridView != null) {
            // Grid state is saved here only while the view exists; otherwise the value
            // onDestroyView wrote stays in mSavedInstanceState.
            mSavedInstanceState.putParcelable(KEY_GRID_STATE, mGridView.onSaveInstanceState());
        }

        mSavedInstanceState.putParcelable("extra_media_options", mMediaOptions);
        mSavedInstanceState.putInt(KEY_MEDIA_TYPE, mMediaType);
        // The cast needs the list to be an ArrayList or null; any other List type throws
        // ClassCastException.
        mSavedInstanceState.putParcelableArrayList(KEY_MEDIA_SELECTED_LIST, (ArrayList<? extends Parcelable>) mMediaSelectedList);

        outState.putAll(mSavedInstanceState);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri uri = Uri.parse(args.getString(LOADER_EXTRA_URI));
        String[] projection = args.getStringArray(LOADER_EXTRA_PROJECT);
        // Newest items come first, ordered by the date_added column.
        String sort_order = "date_added DESC";
        // For unfiltered requests both values are null, which means no WHERE clause and every row.
        String select_where = args.getString(LOADER_EXTRA_WHERE);
        String[] select_args = args.getStringArray(LOADER_EXTRA_WHERE_ARGS);
        return new SuppressExceptionCursorLoader(mContext, uri, projection, select_where , select_args, sort_order);
    }

    /**
     * binding data
     *
     * @param cursor con trỏ cơ sở dữ liệu
     */
    private void bindData(Cursor cursor) {
        // A null or empty cursor hides the grid rather than showing an empty one.
        if (cursor != null && cursor.getCount() > 0) {
            // switch to gridview
            switchToData();

            if (mMediaAdapter == null) {
                // The first cursor creates the adapter; later loads reuse it and only change its
                // type and cursor.
                mMediaAdapter = new GalleryMediaAdapter(mContext, cursor, 0, mMediaType, mMediaOptions);
                mMediaAdapter.setNumColumns(mNumColumns);
            } else {
                // swap vào lớp quản lý
                mMediaAdapter.setMediaType(mMediaType);
                mMediaAdapter.swapCursor(cursor);
            }
            // A GridView created after onDestroyView has no adapter, so the existing adapter is
            // attached again here.
            if (mGridView.getAdapter() == null) {
                mGridView.setAdapter(mMediaAdapter);
            }

            if (mMediaSelectedList != null) {
                mMediaAdapter.setMediaSelectedList(mMediaSelectedList);
            }

            // ánh xạ trạng thái gridview
            Parcelable state = mSavedInstanceState.getParcelable(KEY_GRID_STATE);
            if (state != null) {
                mGridView.onRestoreInstanceState(state);
                // The state is removed after one use, so later reloads, such as a media type
                // switch, do not jump back to the old scroll position.
                mSavedInstanceState.remove(KEY_GRID_STATE);
            }

            mMediaAdapter.notifyDataSetChanged();
        } else {
            // chuyển đến trạng thái lỗi
            switchToError();
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        bindData(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Detaches the adapter from the cursor the loader is about to close.
        if (mMediaAdapter != null) mMediaAdapter.swapCursor(null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // For a CursorAdapter, getItem returns the cursor moved to the row at this position.
        Object item = parent.getAdapter().getItem(position);

        //bạn có nhấp vào ảnh hoặc video ở tick check
        if (item instanceof Cursor) {
            Uri uri;

            if (mMediaType == 1)
                uri = MediaUtils.getPhotoUri((Cursor) item);
            else
                uri = MediaUtils.getVideoUri((Cursor) item);

            List<MediaItem> selectedList = new ArrayList<>();

            MediaItem mediaItem = new MediaItem(mMediaType, uri);
            selectedList.add(mediaItem);

            // The list is cleared right after the call, so a listener that keeps the items beyond
            // the call must copy them.
            mMediaSelectedListener.onHasSelected(selectedList);
            selectedList.clear();

            // The optional TransferListener runs only after the host activity has received the
            // selection.
            if (listener != null) listener.TransferListenerEnd();
        }
    }

    /**
     * nhấp vào tiêu đề để chuyển đổi chế độ media
     */
    public void switchMediaSelector() {
        // Does nothing unless both photos and videos are allowed; for example, type 1 becomes 2
        // and requestVideos(true) runs a new query.
        if (mMediaOptions.canSelectPhotoAndVideo()) {
            if (mMediaType == 1) mMediaType = 2;
            else
                mMediaType = 1;

            switch (mMediaType) {
                case 1:
                    requestPhotos(true);
                    break;

                case 2:
                    requestVideos(true);
                    break;
            }
        }
    }

    /**
     * @return trả về danh sách đã chọn cho đến nay
     */
    public List<MediaItem> getMediaSelectedList() {
        // Returns the same list object, which may be null.
        return mMediaSelectedList;
    }

    public boolean hasMediaSelected() {
        return mMediaSelectedList != null && mMediaSelectedList.size() > 0;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mGridView != null) {
            // Saving here keeps the scroll position when only the view is destroyed, for example
            // on the back stack; bindData restores it.
            mSavedInstanceState.putParcelable(KEY_GRID_STATE, mGridView.onSaveInstanceState());
            mGridView = null;
        }
    }

    public int getMediaType() {
        return mMediaType;
    }


    /*
     * Chuyển sang trạng thái dữ liệu
     */
    private void switchToData() {
        mGridView.setVisibility(View.VISIBLE);
    }

    /**
     * Chuyển sang trạng thái lỗi
     */
    private void switchToError() {
        mGridView.setVisibility(View.GONE);
    }

    /**
     * khởi tạo GridView
     */
    private void initView(View view) {
        mGridView = (GridView) view.findViewById(R.id.grid);
        mGridView.setOnItemClickListener(this);
        mGridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // check xem có tính toán hay không, vì bố cục này có thể được yêu cầu nhiều lần.
                if (mMediaAdapter != null && mMediaAdapter.getNumColumns() == 0) {
                    // Computed only while the adapter reports 0 columns, since layout passes
                    // repeat. For example, a width of 1080 with a photo size of 360 and spacing 0
                    // gives 3 columns.
                    final int numColumns = (int) Math.floor(mGridView.getWidth() / (mPhotoSize + mPhotoSpacing));
                    // A width of 0 before layout, or a grid narrower than one photo, gives 0; the
                    // step is skipped and retried on the next layout pass.
                    if (numColumns > 0) {
                        final int columnWidth = (mGridView.getWidth() / numColumns) - mPhotoSpacing;
                        mMediaAdapter.setNumColumns(numColumns);
                        // Item height equals column width, so cells are square; with 1080 and 3
                        // columns, each is 360.
                        mMediaAdapter.setItemHeight(columnWidth);
                    }
                }
            }
        });
    }

    @Override
    public void onStart() {
        // Request media items
        if (mMediaType == 1) requestPhotos(!isCreate); else requestVideos(!isCreate); isCreate = false;
        super.onStart();
    }

    @Override
    public void onStop() {
        IconBitmapPool iconBitmapPool = IconBitmapPool.getSingleton();
        if (!iconBitmapPool.isCache()) release();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Removes the folder loader registered under this instance's counter-based id.
        getLoaderManager().destroyLoader(loaderID);
        super.onDestroy();
    }

    public void release() {
        if (mMediaAdapter != null) mMediaAdapter.release();
    }

    /**
     * Redraws cells from the current cursor and does nothing before the first load.
     */
    public void notifyMediaAdapterData() {
        if (mMediaAdapter != null) mMediaAdapter.notifyDataSetChanged();
    }

    private TransferListener listener;

    /**
     * Called from onItemClick after MediaSelectedListener has received the tapped item.
     */
    public interface TransferListener {
        void TransferListenerEnd();
    }

}
