/*
 * Lists media albums in a two-column grid so the user can open one in SelectMediaActivity.
 * onCreate() first runs initView(), which reads the calling screen's key and shows the loader. It
 * then runs initData(), which binds the adapter to mediaList and starts one of two background
 * album loaders chosen by that key. The loader reports back through completed(), which refills the
 * list the adapter holds, hides the loader and updates the empty image.
 */
package securitylock.fingerlock.features.mediapicker;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import securitylock.fingerlock.R;
import securitylock.fingerlock.features.database.migrate.room.MediaVaultModel;
import securitylock.fingerlock.features.mediapicker.adapter.AlbumViewMediaAdapter;
import securitylock.fingerlock.features.mediapicker.task.OnLoadComplete;

import unnamed.AlbumLoadTask;
import unnamed.AlbumLoaderTask;
import unnamed.BaseActivity;

public class MediaFolderActivity extends BaseActivity implements AlbumViewMediaAdapter.OnClickItemListener, OnLoadComplete {

    public ImageView emptyView;
    public RecyclerView recyclerView;
    public ProgressBar loader;
    public AlbumViewMediaAdapter adapter;
    /**
     * Shared with the adapter, so it is refilled in place rather than replaced.
     */
    public ArrayList<MediaVaultModel> mediaList = new ArrayList<>();
    public String fromScreen;

    @Override
    public void onClick(int position) {
        // Without a caller key, tapping an album simply closes the picker.
        if (fromScreen != null && !TextUtils.isEmpty(fromScreen)) {
            MediaVaultModel model = mediaList.get(position);
            if (model != null) {
                Intent intent = new Intent(this, SelectMediaActivity.class);
                intent.putExtra("extra_id_album", model.albumId);
                // The caller key is passed on unchanged to the next screen.
                intent.putExtra("k_from_activity_fk_screen", fromScreen);
                startActivity(intent);
            }
        } else {
            finish();
        }
    }

    public final void updateEmptyView() {
        if (emptyView != null) {
            // Visible when the list is empty, gone otherwise. It is only updated after a load
            // completes.
            emptyView.setVisibility((mediaList == null || mediaList.isEmpty()) ? View.VISIBLE : View.GONE);
        }
    }


    @Override
    public void completed(Object data) {
        // A null result changes nothing, so the loader stays visible.
        if (data != null) {
            if (mediaList == null) {
                mediaList = new ArrayList<>();
            }
            mediaList.clear();
            // The result must be an ArrayList of MediaVaultModel; any other type fails the cast
            // here.
            mediaList.addAll((ArrayList<MediaVaultModel>) data);
            if (adapter != null) adapter.notifyDataSetChanged();
            if (loader != null) loader.setVisibility(View.GONE);
            updateEmptyView();
        }
    }

    public final void initData() {
        adapter = new AlbumViewMediaAdapter(this, mediaList, this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(adapter);
        mediaList.clear();
        // The key k_videos_vault selects AlbumLoadTask; any other key, or none, selects
        // AlbumLoaderTask. Both run on the shared thread pool.
        if (fromScreen != null && fromScreen.equals("k_videos_vault")) {
            AlbumLoadTask task = new AlbumLoadTask(this, this);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            AlbumLoaderTask task = new AlbumLoaderTask(this, this);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public int layout() {
        return R.layout.activity_media_folder_picker;
    }

    public void initView() {
        tvTitle.setText(getString(R.string.media_folder_gallery));
        if (getIntent() != null) {
            fromScreen = getIntent().getStringExtra("k_from_activity_fk_screen");
        }
        recyclerView = findViewById(R.id.rv_media_folder);
        loader = findViewById(R.id.pg_loader);
        emptyView = findViewById(R.id.iv_empty);
        // Only completed() hides the loader again.
        loader.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }
}
