/*
 * Shows theme backgrounds in a RecyclerView, where non-null entries become theme cells and null
 * entries become a last-item cell. mode picks the image source and the click result: 1 loads
 * remote previews and checks whether the background file is on disk, and 2 loads the local
 * background path and treats every item as downloaded. columns decides the cell width and whether
 * the selected mark is checked. Badges are set on bind from the item, the file check and Prefs.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import securitylock.fingerlock.R;
import securitylock.fingerlock.features.theme.model.background.BackgroundItemModel;
import securitylock.fingerlock.pref.Prefs;
import securitylock.fingerlock.views.RotationLoading;

public class ThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public OnThemeActionListener listener;
    public List<BackgroundItemModel> items;
    /**
     * Values other than 1 and 2 load no preview image and ignore clicks.
     */
    public int mode;
    /**
     * With 1, each theme cell gets a fixed width; with 2, the selected mark is shown for the
     * background id stored in Prefs.
     */
    public int columns;

    public interface OnThemeActionListener {
        void onThemeAction(int position, boolean downloaded);
    }

    public ThemeAdapter(Context context, List<BackgroundItemModel> items, int columns, int mode) {
        this.context = context;
        this.items = items;
        this.mode = mode;
        this.columns = columns;
    }

    public static Context getContext(ThemeAdapter adapter) {
        return adapter.context;
    }

    public static boolean pathExists(ThemeAdapter adapter, String path) {
        return adapter.fileExists(path);
    }

    public static int getMode(ThemeAdapter adapter) {
        return adapter.mode;
    }

    public static int getColumns(ThemeAdapter adapter) {
        return adapter.columns;
    }

    public void setListener(OnThemeActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry selects view type 2, the last-item cell; every other entry is type 1.
        return items.get(position) == null ? 2 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if (viewType == 1) {
            final View view = inflater.inflate(com.alockiva.lockapps.applock.realfingerprint.R.layout.horizontal_item_theme, parent, false);
            sizeItemView(view);
            return new ThemeViewHolder(view);
        } else {
            final View view = inflater.inflate(com.alockiva.lockapps.applock.realfingerprint.R.layout.last_item_wallpaper, parent, false);
            return new LastItemViewHolder(view);
        }
    }

    /**
     * Height is a fixed fraction of screen height: a 1920 px screen gives 1920 / 3.6 = 533 px.
     * With one column, the width is a third of the screen width minus the dp64 dimension, so 1080
     * px wide with a 180 px dimension gives (1080 - 180) / 3 = 300 px; other column counts keep
     * the inflated width.
     */
    public final void sizeItemView(View view) {
        float screenHeight = ScreenUtil.getScreenHeight(context);
        float headerFooter = context.getResources().getDimension(R.dimen.dp64);
        final int height = (int) (screenHeight / 3.6f);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (columns == 1) params.width = (int) ((ScreenUtil.getScreenWidth(context) - headerFooter) / 3f);
        params.height = height;
        view.setLayoutParams(params);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (items.isEmpty())
            return;
        if (holder instanceof ThemeViewHolder) {
            bindThemeItem((ThemeViewHolder) holder, position);
        } else if (holder instanceof LastItemViewHolder) {
            bindLastItem((LastItemViewHolder) holder, position);
        }
    }

    public final void bindThemeItem(ThemeViewHolder holder, int position) {
        holder.bind(items.get(position));
        // The click reports the position passed at bind time and is dispatched through
        // onItemClick.
        holder.itemView.setOnClickListener(item -> onItemClick(position, item));
    }

    public final void bindLastItem(LastItemViewHolder holder,int position) {
        holder.bind(items.get(position));
    }

    private void onItemClick(int position, View view) {
        if (listener != null) {
            if (mode == 1) {
                // The file check happens at click time, so a download finished since the last bind
                // is reported as done.
                final boolean downloaded = fileExists(items.get(position).getBackgroundPath(context));
                listener.onThemeAction(position, downloaded);
            } else if (mode == 2){
                // Mode 2 reports every click as downloaded without checking the file.
                listener.onThemeAction(position, true);
            }
        }
    }

    public void setItems(List<BackgroundItemModel> items) {
        // The list is copied, so later changes to the caller's list do not reach the adapter until
        // setItems is called again; a null argument throws from the ArrayList constructor.
        this.items = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    public final boolean fileExists(String path) {
        // Only existence is tested, so an empty or partial file still counts as downloaded.
        File file = new File(path);
        return file.exists();
    }

    /**
     * Inner rather than static, so bind can read the adapter's mode, columns and context.
     */
    public class ThemeViewHolder extends  RecyclerView.ViewHolder {

        public ImageView previewImage;
        public ImageView crownIcon;
        public ImageView selectedIcon;
        public ImageView downloadIcon;
        public TextView newLabel;
        public RotationLoading loadingView;
        public TextView downloadedLabel;
        public TextView videoLabel;
        public LinearLayout downloadedContainer;

        public ThemeViewHolder(View itemView) {
            super(itemView);
            previewImage = itemView.findViewById(com.alockiva.lockapps.applock.realfingerprint.R.id.iv_theme_preview);
            previewImage.setClipToOutline(true);
            selectedIcon = itemView.findViewById(com.alockiva.lockapps.applock.realfingerprint.R.id.iv_selected);
            downloadIcon = itemView.findViewById(com.alockiva.lockapps.applock.realfingerprint.R.id.iv_download);
            newLabel = itemView.findViewById(com.alockiva.lockapps.applock.realfingerprint.R.id.tv_lable_new);
            loadingView = itemView.findViewById(com.alockiva.lockapps.applock.realfingerprint.R.id.pb_loading_view);
            downloadedLabel = itemView.findViewById(com.alockiva.lockapps.applock.realfingerprint.R.id.tv_donwloaded_item);
            videoLabel = itemView.findViewById(com.alockiva.lockapps.applock.realfingerprint.R.id.tv_lable_video);
            crownIcon = itemView.findViewById(com.alockiva.lockapps.applock.realfingerprint.R.id.iv_theme_crown);
            downloadedContainer = itemView.findViewById(com.alockiva.lockapps.applock.realfingerprint.R.id.ll_theme_downloaded_container);
        }

        public void bind(BackgroundItemModel item) {
            if (getMode(ThemeAdapter.this) == 2) {
                // Id -1 uses the bundled preview drawable; other items load their background path
                // through Glide, with that drawable as placeholder, full disk caching and a 500 ms
                // cross-fade.
                if (item.getId() == -1) {
                    previewImage.setImageResource(R.drawable.theme_preview);
                } else {
                    ((RequestBuilder) Glide
                            .with(getContext(ThemeAdapter.this))
                            .load(item.getBackgroundPath(getContext(ThemeAdapter.this)))
                            .apply(RequestOptions.placeholderOf(R.drawable.theme_preview))
                            .diskCacheStrategy(DiskCacheStrategy.ALL))
                            .transition(DrawableTransitionOptions.withCrossFade(500))
                            .into(previewImage);
                }
            } else if (ThemeAdapter.getMode(ThemeAdapter.this) == 1) {
                ((RequestBuilder) Glide
                        .with(ThemeAdapter.getContext(ThemeAdapter.this))
                        .load(item.getPreviewUrl())
                        .apply(RequestOptions.placeholderOf(R.drawable.theme_preview))
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                        .transition(DrawableTransitionOptions.withCrossFade(500))
                        .into(previewImage);
            }

            // The selected mark is only updated with two columns; otherwise it keeps the
            // visibility the layout or a previous bind left.
            if (ThemeAdapter.getColumns(ThemeAdapter.this) == 2) {
                final boolean selected = Prefs.getInstance(ThemeAdapter.getContext(ThemeAdapter.this)).getThemeBackgroundId() == item.getId();
                selectedIcon.setVisibility(selected ? View.VISIBLE : View.GONE);
            }
            // Ids above 10000 show the video label: 10001 shows it, and 10000 does not.
            videoLabel.setVisibility(item.getId() > 10000 ? View.VISIBLE : View.GONE);
            final boolean onDownload = item.isOnDownload();
            final boolean downloaded = ThemeAdapter.pathExists(ThemeAdapter.this, item.getBackgroundPath(ThemeAdapter.getContext(ThemeAdapter.this)));
            // The crown is hidden only for premium users.
            crownIcon.setVisibility(Prefs.getInstance(ThemeAdapter.getContext(ThemeAdapter.this)).isActiveUserPremium() ? View.GONE : View.VISIBLE);
            // The spinner shows only in mode 1 while a download is running, and show or hide is
            // called to match that visibility.
            loadingView.setVisibility(getMode(ThemeAdapter.this) == 1 && onDownload ? View.VISIBLE: View.GONE);
            if (loadingView.getVisibility() == View.VISIBLE) {
                loadingView.show();
            } else {
                loadingView.hide();
            }
            // INVISIBLE keeps the space these views take, so the cell keeps its layout when the
            // labels toggle.
            downloadedLabel.setVisibility(downloaded && getMode(ThemeAdapter.this) == 1 && !onDownload ?  View.VISIBLE: View.INVISIBLE);
            downloadedContainer.setVisibility(downloaded && getMode(ThemeAdapter.this) == 1 && !onDownload ? View.VISIBLE: View.INVISIBLE);
            // The download icon appears only when the user is premium, the id is not -1, the mode
            // is not 2, and the file is either missing or still downloading; for example, a
            // premium user in mode 1 with a missing file sees it.
            downloadIcon.setVisibility((downloaded && !(onDownload))
                    || !Prefs.getInstance(ThemeAdapter.getContext(ThemeAdapter.this)).isActiveUserPremium()
                    || item.getId() == -1
                    || getMode(ThemeAdapter.this) == 2
                    ? View.GONE: View.VISIBLE);
            newLabel.setVisibility(item.isNew() && !downloaded ? View.VISIBLE: View.GONE);
        }
    }

    public static class LastItemViewHolder extends RecyclerView.ViewHolder {

        public LastItemViewHolder(View itemView) {
            super(itemView);

        }

        public void bind(BackgroundItemModel item) {
            // Only a null item makes the cell visible; a non-null item leaves its visibility
            // unchanged.
            if (item == null) {
                itemView.setVisibility(View.VISIBLE);
            }
        }
    }
}
