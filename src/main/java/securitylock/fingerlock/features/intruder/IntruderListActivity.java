/*
 * Shows stored intruder captures as a list grouped by day, lets the user open one or select
 * several for deletion, and keeps the list in step with a content provider. reloadData queries the
 * provider on an IO thread and hands the rows to IntruderAdapter on the main thread.
 * IntruderContentObserver builds a fresh adapter and reloads whenever the provider URI is
 * notified. The adapter owns the selection state, which delete reads to remove provider rows and
 * then their image files. initView must run in onCreate before anything touches the views, and
 * onDestroy unregisters the observer and clears the static instance.
 */
package securitylock.fingerlock.features.intruder;

import android.annotation.SuppressLint;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import securitylock.fingerlock.AppLockManager;
import securitylock.fingerlock.R;
import securitylock.fingerlock.callback.IntrusderLifecycle;
import securitylock.fingerlock.pref.Prefs;

import unnamed.BaseActivity;
import unnamed.ValueBean;
import unnamed.IntruderUriProvider;

public class IntruderListActivity extends BaseActivity  {

    public View editActions;
    public IntruderAdapter adapter;
    public TimeLineListView listView;
    /**
     * Rows of the latest query. reloadData swaps in a new list and the adapter keeps a reference
     * to that same list, which delete later reads for file paths.
     */
    public List<ValueBean> items;
    public IntruderContentObserver observer;
    public TextView countText;
    public RelativeLayout emptyView;
    public IntrusderLifecycle lifecycleListener;
    public ViewGroup premiumBanner;

    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null while no list screen
     * exists.
     */
    public static IntruderListActivity instance;

    public static IntruderListActivity getInstance() {
        return instance;
    }

    /**
     * Runs on the IO scheduler from reloadData. Each row's _id goes into position, package_name
     * into url, path into description and time into title, and the rest of the class reads them
     * back under those names. Rows come newest id first. A null or empty cursor yields an empty
     * list, which still reaches onSuccess; a query exception goes to the empty onError instead.
     */
    private void queryIntruders(SingleEmitter<List<ValueBean>> emitter) throws Exception {
        List<ValueBean> result = new ArrayList<>();
        Cursor cursor = getContentResolver().query(IntruderUriProvider.getContentUri(this), new String[]{"_id", "package_name", "path", "time"}, null, null, "_id DESC");
        if (cursor != null&&cursor.getCount()>0) {
            while (cursor.moveToNext()) {
                ValueBean bean = new ValueBean();
                bean.setPosition(cursor.getInt(0));

                bean.setUrl(cursor.getString(1));
                bean.setDescription(cursor.getString(2));
                bean.setTitle(cursor.getString(3));
                result.add(bean);
            }
        }
        // Closing is guarded on its own, so a null cursor skips it and a close failure still lets
        // the result be emitted.
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        emitter.onSuccess(result);
    }

    public static TimeLineListView getListView(IntruderListActivity intruderListActivity) {
        return intruderListActivity.listView;
    }

    private void openPremium(View view) {
        startActivity(new Intent(this, AppLockManager.getInstance(this).getPremiumActivity()));
    }

    public static List getItems(IntruderListActivity intruderListActivity) {
        return intruderListActivity.items;
    }

    /**
     * In selection mode a click toggles the row's provider id, not its adapter position. Otherwise
     * the detail screen receives the package name, time string and image path under the extra
     * names used here.
     */
    private void onItemClick(ValueBean item, int position) {
        if (adapter.isSelectionMode()) {
            adapter.toggleSelection(item.getPosition());
        } else {
            Intent intent = new Intent(this, IntruderDetailActivity.class);
            intent.putExtra("packageName", item.getUrl());
            intent.putExtra("time", item.getTitle());
            intent.putExtra("path", item.getDescription());
            startActivity(intent);
        }
    }


    public static RelativeLayout getEmptyView(IntruderListActivity intruderListActivity) {
        return intruderListActivity.emptyView;
    }


    public class IntruderAdapter extends RecyclerView.Adapter<IntruderAdapter.IntruderViewHolder> {

        public class IntruderViewHolder extends RecyclerView.ViewHolder {
            public View groupView;
            public View dateLayout;
            public ImageView imageView;
            public ImageView appIcon;
            public TextView appNameText;
            public TextView timeText;
            public TextView dateText;
            public ImageView checkIcon;


            public IntruderViewHolder(View view) {
                super(view);
                this.groupView = view.findViewById(R.id.item_intruder_group);
                this.dateLayout = view.findViewById(R.id.ll_date);
                this.imageView = (ImageView) view.findViewById(R.id.imageView);
                this.appIcon = (ImageView) view.findViewById(R.id.iv_app_icon);
                this.appNameText = (TextView) view.findViewById(R.id.tv_app_name);
                this.timeText = (TextView) view.findViewById(R.id.tv_time);
                this.dateText = (TextView) view.findViewById(R.id.tv_date);
                this.checkIcon = (ImageView) view.findViewById(R.id.iv_check);
            }

            /**
             * i is the adapter position, used to compare with the previous row's date; position
             * from the bean is the provider id used for selection.
             */
            public void bind(ValueBean item, int i) {
                int position = item.getPosition();
                String packageName = item.getUrl();
                String description = item.getDescription();
                String date = item.getTitle();

                // Reset first because holders are recycled and a failed load in an earlier binding
                // hides the group.
                if (this.groupView != null) {
                    this.groupView.setVisibility(View.VISIBLE);
                }
                // Glide loads the image file at the stored path, and if it cannot be loaded the
                // whole row group is hidden. Returning false from both callbacks lets Glide finish
                // its usual handling of the target.
                Glide.with(IntruderListActivity.this).load(new File(description)).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException glideException, Object obj, Target<Drawable> target, boolean z) {
                        if (IntruderViewHolder.this.groupView != null) {
                            IntruderViewHolder.this.groupView.setVisibility(View.GONE);
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object obj, Target<Drawable> target, DataSource dataSource, boolean z) {
                        return false;
                    }
                }).into(this.imageView);
                try {
                    // The recent-apps entry is not an installed package, so it uses a bundled icon
                    // and label. Other packages are looked up through PackageManager; if the
                    // package is missing, the exception is only logged and the icon and label are
                    // not set in this binding.
                    if (TextUtils.equals(packageName, "applocksecurity.recentapps")) {
                        this.appIcon.setImageResource(R.drawable.ic_recent_apps);
                        this.appNameText.setText(IntruderListActivity.this.getString(R.string.recomend_recent_apps));
                    } else {
                        PackageManager packageManager = IntruderListActivity.this.getPackageManager();
                        this.appIcon.setImageDrawable(packageManager.getApplicationIcon(packageName));
                        this.appNameText.setText(packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The time column is parsed as epoch milliseconds and the day string is cached per
                // adapter position. Example: rows 0 and 1 on the same day and row 2 a day earlier
                // show headers on rows 0 and 2 only. If the previous position has no cached date
                // yet, get returns null and the header is shown.
                CharSequence format = DateFormat.format("yyyy/MM/dd", Long.parseLong(date));
                IntruderAdapter.this.dateTexts.put(i, format);
                // the date header is shown only for the first item of each day
                int i2 = i - 1;
                if (i == 0 || !format.equals(IntruderAdapter.this.dateTexts.get(i2))) {
                    this.dateLayout.setVisibility(View.VISIBLE);
                    this.dateText.setText(format);
                } else {
                    this.dateLayout.setVisibility(View.GONE);
                }
                // The hh field gives the hour on the 12-hour clock.
                this.timeText.setText(DateFormat.format("hh:mm:ss", Long.parseLong(date)));
                // allIds holds the ids of all current rows, and toggleSelectAll selects
                // exactly this set.
                IntruderAdapter.this.allIds.add(position);
                if (IntruderAdapter.this.selectionMode) {
                    this.checkIcon.setVisibility(View.VISIBLE);
                    if (IntruderAdapter.this.selectedIds.contains(position)) {
                        this.checkIcon.setImageResource(R.drawable.checked);
                        // paths is updated while a row binds in selection mode, and delete
                        // rebuilds it from the selected rows before reading file paths from it.
                        // Every selection change is followed by notifyDataSetChanged.
                        IntruderAdapter.this.paths.put(position, description);
                        return;
                    }
                    this.checkIcon.setImageResource(R.drawable.unchecked);
                    IntruderAdapter.this.paths.remove(position);
                    return;
                }
                // Outside selection mode the check icon is INVISIBLE, so it keeps its space in the
                // layout.
                this.checkIcon.setVisibility(View.INVISIBLE);
            }
        }


        public boolean selectionMode;
        /**
         * Provider ids of checked rows; cleared whenever selection mode is switched.
         */
        public final Set<Integer> selectedIds = new HashSet<>();
        public LayoutInflater inflater;
        /**
         * Provider ids of all rows, rebuilt in setItems and added to again on each bind.
         */
        public final Set<Integer> allIds = new HashSet<>();
        /**
         * Formatted day per adapter position, which bind reads to decide date headers.
         */
        public final SparseArray<CharSequence> dateTexts = new SparseArray<>();
        /**
         * Image path per provider id of checked rows.
         */
        public final SparseArray<String> paths = new SparseArray<>();
        public List<ValueBean> items;
        public OnClickItemIntrusder itemClickListener;

        public IntruderAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        /**
         * Entering or leaving selection mode starts with nothing selected. The caller refreshes
         * the list and the counter.
         */
        public void setSelectionMode(boolean selectionMode) {
            this.selectionMode = selectionMode;
            selectedIds.clear();
        }

        /**
         * A null list is ignored and the previous rows stay. The adapter keeps the caller's list,
         * not a copy, and allIds is rebuilt from its ids before the redraw.
         */
        public void setItems(List<ValueBean> items) {
            if (items == null) {
                return;
            }

            this.items = items;
            allIds.clear();
            for (ValueBean item : items) {
                allIds.add(item.getPosition());
            }
            notifyDataSetChanged();
        }


        /**
         * The size check skips positions past the current list. The click listener captures this
         * binding's item and position.
         */
        @Override
        public void onBindViewHolder(IntruderViewHolder holder, int position) {
            List<ValueBean> mItems = this.items;
            if (mItems != null && mItems.size() > position) {
                ValueBean item = this.items.get(position);
                holder.bind(item, position);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        notifyItemClick(item, position, v);
                    }
                });
            }
        }

        /**
         * Selects every id unless all are already selected, in which case it clears them. Example:
         * 3 rows with 1 checked gives 3 checked, and a second call gives 0. The counter shows the
         * delete label followed by the count in parentheses.
         */
        @SuppressLint("DefaultLocale")
        public void toggleSelectAll() {
            if (selectedIds.size() == allIds.size()) {
                selectedIds.clear();
            } else {
                selectedIds.clear();
                selectedIds.addAll(allIds);
            }
            notifyDataSetChanged();
            if (countText != null) {
                countText.setText(String.format("%s (%d)", getString(R.string.applock_delete), selectedIds.size()));
            }
        }

        public Set<Integer> getSelectedIds() {
            return selectedIds;
        }

        /**
         * index is a provider id. Set's remove takes an object, so the int is boxed and the
         * matching id is removed.
         */
        @SuppressLint("DefaultLocale")
        public void toggleSelection(int index) {
            if (selectedIds.contains(index)) {
                selectedIds.remove(index);
            } else {
                selectedIds.add(index);
            }
            notifyDataSetChanged();
            if (countText != null) {
                countText.setText(String.format("%s (%d)", getString(R.string.applock_delete), selectedIds.size()));
            }
        }

        public void setOnItemClickListener(OnClickItemIntrusder data) {
            itemClickListener = data;
        }


        /**
         * Called from the row's click listener; with no listener set, clicks do nothing.
         */
        private void notifyItemClick(ValueBean item, int position, View v) {
            if(itemClickListener != null) {
                itemClickListener.onClick(item, position);
            }
        }

        public SparseArray<String> getPaths() {
            return paths;
        }

        @Override
        public int getItemCount() {
            if(items == null) {
                return 0;
            } else {
                return items.size();
            }
        }

        @Override
        public IntruderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = inflater.inflate(R.layout.item_intruder, parent, false);
            return new IntruderViewHolder(v);
        }

        public boolean isSelectionMode() {
            return selectionMode;
        }
    }

    public interface OnClickItemIntrusder {
        void onClick(ValueBean item, int position);
    }

    /**
     * Built with a Handler created on the main thread in initView, so onChange runs there.
     */
    public class IntruderContentObserver extends ContentObserver {

        public IntruderContentObserver(Handler handler) {
            super(handler);
        }

        /**
         * A change rebuilds the adapter, which drops selection mode and selections, then queries
         * again.
         */
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            setupRecyclerView();
            reloadData();
        }
    }

    @Override
    public int layout() {
        return R.layout.activity_intruder_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        initView();
    }

    /**
     * Reloads on every resume, so returning from the detail or settings screen shows current rows.
     * The premium banner is hidden for premium users.
     */
    @Override
    public void onResume() {
        super.onResume();
        reloadData();
        if (premiumBanner != null) {
            premiumBanner.setVisibility(Prefs.getInstance(this).isActiveUserPremium() ? View.GONE : View.VISIBLE);
        }
        if (lifecycleListener != null) {
            lifecycleListener.onActivityResume(this);
        }
    }


    /**
     * Unregisters the observer added in initView, so provider changes no longer call into this
     * destroyed activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
        getContentResolver().unregisterContentObserver(observer);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_setting) {
            startActivity(new Intent(this, IntruderSettingsActivity.class));
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return true;
        } else if (id == R.id.action_edit) {
            if (adapter != null) {
                adapter.setSelectionMode(!adapter.isSelectionMode());
                adapter.notifyDataSetChanged();
                if (countText != null) {
                    countText.setText(String.format("%s (%d)", getString(R.string.applock_delete), adapter.getSelectedIds().size()));
                }
                editActions.setVisibility(adapter.isSelectionMode() ? View.VISIBLE : View.INVISIBLE);
                if (listView != null) {
                    listView.setShowLine(adapter.items != null && adapter.items.size() > 0);
                }
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void selectAll(View v) {
        if (adapter != null) {
            adapter.toggleSelectAll();
        }
    }

    /**
     * Each call replaces the adapter with one that has no rows and no selection mode, so the edit
     * bar is hidden and the counter shows 0 until reloadData supplies rows. listView, countText
     * and editActions must already be looked up.
     */
    public void setupRecyclerView() {
        adapter = new IntruderAdapter(this);
        adapter.setOnItemClickListener(new OnClickItemIntrusder() {
            @Override
            public void onClick(ValueBean data, int position) {
                onItemClick(data, position);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(adapter);
        if (countText != null) {
            countText.setText(String.format("%s (%d)", getString(R.string.applock_delete), 0));
        }
        editActions.setVisibility(adapter.isSelectionMode()?View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Builds one delete operation per selected provider id and applies them as one batch on the
     * authority formed from the package name. notifyChange then reaches the observer from
     * initView, whose onChange is posted to the main thread and so runs after this method returns,
     * resetting the adapter.
     */
    public synchronized void delete(View view) {
        ContentResolver resolver = this.getContentResolver();
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        Set<Integer> ids = adapter.getSelectedIds();
        for(int id : ids) {
            try {
                String idStr = String.valueOf(id);
                ops.add(ContentProviderOperation.newDelete(IntruderUriProvider.getContentUri(this))
                    .withSelection("_id=?", new String[]{idStr})
                    .build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //apply delete operation
        try {
            resolver.applyBatch(getPackageName() + ".intruder.provider", ops);
            resolver.notifyChange(IntruderUriProvider.getContentUri(this), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //delete source file
        SparseArray<String> fileArray = adapter.getPaths();
        fileArray.clear();
        if (adapter.items != null) {
            for (ValueBean item : adapter.items) {
                if (ids.contains(item.getPosition())) {
                    fileArray.put(item.getPosition(), item.getDescription());
                }
            }
        }
        // Only existing files are deleted; a failure on one path is logged and the loop goes on.
        for(int i = 0, size = fileArray.size(); i < size; i++) {
            try {
                File file = new File(fileArray.get(fileArray.keyAt(i)));
                if(file.exists()) {
                    file.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Cleared so old paths are not carried into the next selection; reloadData then queries
        // the provider again.
        fileArray.clear();
        reloadData();
    }

    @Override
    public void onBackPressed() {
        // If the listener returns true, the back press is consumed and the activity stays open.
        if(lifecycleListener != null) {
            if(lifecycleListener.onActivityBackPress(this, true)) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_intruder, menu);
        return true;
    }

    @Override
    public void onToolBarClick() {
        onBackPressed();
    }


    public final void reloadData() {
        // The list is replaced before the query starts. Each result replaces whatever list the
        // field holds when the callback runs.
        items = new ArrayList<>();
        // The query runs on the IO scheduler and results arrive on the main thread, where the
        // views and adapter are touched. Errors are ignored, so a failed query leaves the adapter
        // with the rows it already had.
        Single.create(
                (SingleEmitter<List<ValueBean>> singleEmitter) -> queryIntruders(singleEmitter)
                ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<List<ValueBean>>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onSuccess(List<ValueBean> data) {
                if (IntruderListActivity.getListView(IntruderListActivity.this) != null) {
                    IntruderListActivity.getListView(IntruderListActivity.this).setShowLine(data != null && data.size() > 0);
                }
                if (data == null) {
                    return;
                }
                // An empty result shows the empty view; the list line is already turned off above
                // for the same case.
                if (data.isEmpty()) {
                    IntruderListActivity.getEmptyView(IntruderListActivity.this).setVisibility(View.VISIBLE);
                } else {
                    IntruderListActivity.getEmptyView(IntruderListActivity.this).setVisibility(View.GONE);
                }
                // A fresh list is filled and handed to the adapter, which then shares it with this
                // field.
                items = new ArrayList<>();
                IntruderListActivity.getItems(IntruderListActivity.this).addAll(data);
                adapter.setItems(IntruderListActivity.getItems(IntruderListActivity.this));
            }

            @Override
            public void onError(Throwable th) {
            }
        });
    }


    /**
     * Order matters: the lifecycle listener is fetched before initAd reads it, and the views are
     * found before setupRecyclerView uses them. The observer is registered last with
     * notifyForDescendants false, so changes on descendant URIs do not trigger it.
     */
    public void initView() {
        this.tvTitle.setText(R.string.intruder_selfie);
        lifecycleListener = AppLockManager.getInstance(this).getIntrusderListener();

        initAd();
        this.listView = (TimeLineListView) findViewById(R.id.rv_app_list);
        this.editActions = findViewById(R.id.ll_edit_actions);
        this.countText = (TextView) findViewById(R.id.tv_count);
        this.emptyView = (RelativeLayout) findViewById(R.id.rl_empty);
        premiumBanner = findViewById(R.id.cl_active_premium);
        // The activate button opens the premium activity that AppLockManager reports.
        findViewById(R.id.tv_active).setOnClickListener(this::openPremium);

        setupRecyclerView();

        this.observer = new IntruderContentObserver(new Handler());
        this.getContentResolver().registerContentObserver(IntruderUriProvider.getContentUri(this), false, this.observer);
    }

    /**
     * Hands the ad container to the lifecycle listener when one is set; otherwise the container is
     * left untouched.
     */
    public final void initAd() {
        FrameLayout containerView = findViewById(R.id.ad_container);
        if (lifecycleListener != null) {
            lifecycleListener.onActivityCreated(this, containerView);
        }
    }

    /**
     * Every launch from this screen, including the detail and premium screens, uses a fade
     * transition.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
