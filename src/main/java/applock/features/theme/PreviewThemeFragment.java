/*
 * Renders one theme page: a Glide-loaded preview image and, for items with id above 10000 whose
 * file is on the device, a play button. The button plays the downloaded file through
 * WallpaperVideoPlayer in a PlayerView. onAttach reads the item and context that every other
 * method uses. The activity drives playback from outside through pauseVideo, releaseVideo and
 * updatePlayButton as pages scroll and downloads finish.
 */
package applock.features.theme;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alockiva.lockapps.applock.realfingerprint.R;
import com.google.android.exoplayer2.ui.PlayerView;

import java.io.File;

import securitylock.fingerlock.features.theme.model.background.BackgroundItemModel;

import unnamed.BaseFragment;
import unnamed.ViewUtils;
import unnamed.WallpaperVideoPlayer;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

public class PreviewThemeFragment extends BaseFragment {

    @BindView(R.id.iv_wallpaper_preview)
    public ImageView ivWallpaperPreview;
    @BindView(R.id.iv_prev_start)
    public ImageView ivPrevStart;
    @BindView(R.id.video_preview)
    public PlayerView videoPreview;

    public Context context;
    public WallpaperVideoPlayer videoPlayer;
    /**
     * Set in onViewCreated; only remote items show the play button or respond to pauseVideo.
     */
    public boolean isRemote;

    public BackgroundItemModel item;

    /**
     * The item goes in the arguments, so a fragment recreated by the system has it too.
     */
    public static PreviewThemeFragment newInstance(BackgroundItemModel item) {
        PreviewThemeFragment fragment = new PreviewThemeFragment();
        Bundle args = new Bundle();
        args.putParcelable("item", item);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Integer getLayoutId() {
        return R.layout.item_background_preview;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        item = requireArguments().getParcelable("item");

    }

    @Override
    public void onResume() {
        super.onResume();
        updatePlayButton();
    }

    /**
     * The button shows only for a remote item whose file exists. The null check covers calls from
     * the activity when this page's views are not bound.
     */
    public void updatePlayButton() {
        if (ivPrevStart == null) {
            return;
        }
        boolean activatePlayButton = isRemote && isDownloaded(item);
        ivPrevStart.setVisibility(activatePlayButton ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.iv_prev_start)
    public void onViewClicked() {
        // Playback needs the local file, so the click does nothing until the item is downloaded.
        if (!isDownloaded(item)) {
            return;
        }
        playVideo(item.getBackgroundPath(context));
        if (ivPrevStart != null) {
            ivPrevStart.setVisibility(View.GONE);
        }
        if (videoPreview != null) {
            videoPreview.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Releases the player and hides the video view but keeps the reference; playVideo replaces it
     * with a new player.
     */
    public void releaseVideo() {
        if (videoPlayer != null) {
            videoPlayer.release();
        }

        if (videoPreview != null) {
            videoPreview.setVisibility(View.GONE);
        }
    }

    /**
     * Local items never play video, so this returns early. For remote ones the play button
     * reappears if the file is still present.
     */
    public void pauseVideo() {
        if (!isRemote) {
            return;
        }
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
        updatePlayButton();
    }

    @Override
    public void onViewCreated(View view) {
        // Ids above 10000 count as remote, so 10001 is remote and 10000 is not. Remote previews
        // always load the preview URL, while local items load their file once downloaded and the
        // URL before that.
        isRemote = item.getId() > 10000;
        if (isRemote) {
            Glide.with(context)
                    .load(item.getPreviewUrl())
                    .apply(RequestOptions.placeholderOf(R.drawable.bg_emty_theme))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transition(DrawableTransitionOptions.withCrossFade(50))
                    .into(ivWallpaperPreview);
        } else {
            Glide.with(context)
                    .load(isDownloaded(item) ? item.getBackgroundPath(context) : item.getPreviewUrl())
                    .apply(RequestOptions.placeholderOf(R.drawable.bg_emty_theme))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transition(DrawableTransitionOptions.withCrossFade(50))
                    .into(ivWallpaperPreview);
        }

        // The refresh is posted to the view's message queue, so it runs after onViewCreated has
        // returned.
        ivWallpaperPreview.post(() -> resetWallpaperView());
    }

    /**
     * Any earlier player is released first, so a fragment holds at most one live player.
     */
    public final void playVideo(String path) {
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        videoPlayer = new WallpaperVideoPlayer(context, videoPreview);
        videoPlayer.setSource(path);
        videoPlayer.play();
    }

    /**
     * Uses the context saved in onAttach; the activity runs the same file-existence test.
     */
    public final boolean isDownloaded(BackgroundItemModel item) {
        if (item == null) {
            return false;
        }

        File itemFile = new File(item.getBackgroundPath(context));
        return itemFile.exists();
    }

    private void resetWallpaperView() {
        ViewUtils.refreshView(ivWallpaperPreview);
    }
}
