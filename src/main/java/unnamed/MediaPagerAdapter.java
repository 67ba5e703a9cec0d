/*
 * Binds a RecyclerView of vault pages to a list of MediaVaultModel. Each bind works out the item's
 * hidden copy under the vault root, loads it into the page's image with Glide, and wires the play
 * button, the player tap and video completion. play records its holder in `playing`. pauseVideo,
 * handleBackPressed and onViewDetachedFromWindow all act only on that one page, the last one
 * started.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ui.PlayerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import securitylock.fingerlock.R;
import securitylock.fingerlock.features.database.migrate.room.MediaVaultModel;

/**
 * Pages of the vault viewer, read from the vault copies. A photo fills its page; a video shows its
 * first frame under a play button, plays in the page's player when that is tapped and pauses when
 * the player is tapped.
 */
public class MediaPagerAdapter extends RecyclerView.Adapter<MediaPagerAdapter.PageHolder> {
    private final Activity activity;
    /**
     * Read once when the adapter is built; a later change of the vault root is not seen by this
     * adapter.
     */
    private final String rootDir = VaultStorage.getRootPath();
    private List<MediaVaultModel> items = new ArrayList<>();
    /**
     * The page whose video play last started; it stays set after a pause or completion until
     * another page is played.
     */
    private PageHolder playing;

    public MediaPagerAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setItems(List<MediaVaultModel> items) {
        // A null list is ignored and the current pages stay; otherwise the given list itself is
        // kept, not a copy.
        if (items == null) return;
        this.items = items;
        notifyDataSetChanged();
    }

    public void pauseVideo() {
        if (playing != null) {
            px.oOOOOoo();
            playing.playButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Back pauses a playing video and returns true, so the viewer stays open.
     */
    public boolean handleBackPressed() {
        // Returns false when nothing was started or the tracked video is not playing right now, so
        // the caller handles back as usual.
        if (playing == null || !playing.video.isPlaying()) return false;
        pauseVideo();
        return true;
    }

    @NonNull
    @Override
    public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PageHolder(LayoutInflater.from(activity).inflate(R.layout.item_view_media, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PageHolder holder, int position) {
        MediaVaultModel item = items.get(position);
        // Only mediaType 1 is a video; any other value is shown as a photo. For example, a video
        // with vaultName "abc" resolves to <root>/.applockervideo/abc.IAL.
        boolean isVideo = item.mediaType == 1;
        File file = new File(new File(rootDir, isVideo ? ".applockervideo" : ".applockerpics"), item.vaultName + ".IAL");
        // A recycled holder may still be playing an earlier item's video, so it is stopped and the
        // player hidden before the new page shows its image.
        holder.video.stopPlayback();
        holder.playerView.setVisibility(View.GONE);
        holder.playButton.setVisibility(isVideo ? View.VISIBLE : View.GONE);
        // Photos and videos both go through Glide into the same image view, under the play button
        // for videos.
        Glide.with(activity).load(file).into(holder.photo);
        holder.playButton.setOnClickListener(v -> play(holder, file));
        holder.playerView.setOnClickListener(v -> pauseVideo());
        // After completion the page returns to its play-button state; the player is hidden, so the
        // next play reloads the file from the start.
        holder.video.setOnCompletionListener(mp -> {
            holder.playerView.setVisibility(View.GONE);
            holder.playButton.setVisibility(View.VISIBLE);
        });
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull PageHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // A page swiped out of sight stops playing.
        if (holder == playing) pauseVideo();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void play(PageHolder holder, File file) {
        // The source is set only when the player is hidden, that is, on the first play after a
        // bind or after completion. Resuming after pauseVideo keeps the loaded file and its
        // position.
        if (holder.playerView.getVisibility() != View.VISIBLE) {
            holder.playerView.setVisibility(View.VISIBLE);
            holder.video.setVideoPath(file.getAbsolutePath());
        }
        px.play(holder.video);
        holder.playButton.setVisibility(View.GONE);
        // From now on pauseVideo, back handling and detaching act on this page.
        playing = holder;
    }

    public static class PageHolder extends RecyclerView.ViewHolder {
        public final ImageView photo;
        public final PlayerView playerView;
        public final VideoView video;
        public final ImageView playButton;

        public PageHolder(View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.iv_media_photo);
            playerView = itemView.findViewById(R.id.pv_media_video);
            // The player's video surface is cast to VideoView, so the layout must give it a
            // VideoView or the cast throws ClassCastException.
            video = (VideoView) playerView.getVideoSurfaceView();
            playButton = itemView.findViewById(R.id.iv_media_play);
        }
    }
}
