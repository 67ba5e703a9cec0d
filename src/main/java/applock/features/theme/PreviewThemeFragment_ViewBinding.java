/*
 * Wires a PreviewThemeFragment to its inflated layout. The constructor looks up the wallpaper
 * image, the video PlayerView and the start image in the given root view and stores them in the
 * fragment's fields. It also routes taps on the start image to the fragment's onViewClicked.
 * unbind undoes this, may run only once, and leaves those fields null.
 */
package applock.features.theme;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alockiva.lockapps.applock.realfingerprint.R;
import com.google.android.exoplayer2.ui.PlayerView;

public class PreviewThemeFragment_ViewBinding implements Unbinder {
    public PreviewThemeFragment target;
    /**
     * Held apart from the fragment's own field so unbind can still remove the click listener after
     * that field is nulled.
     */
    public View viewIvPrevStart;

    public PreviewThemeFragment_ViewBinding(final PreviewThemeFragment previewThemeFragment, View source) {
        this.target = previewThemeFragment;
        previewThemeFragment.ivWallpaperPreview = Utils.findRequiredViewAsType(source, R.id.iv_wallpaper_preview, "field 'ivWallpaperPreview'", ImageView.class);
        previewThemeFragment.videoPreview = Utils.findRequiredViewAsType(source, R.id.video_preview, "field 'videoPreview'", PlayerView.class);
        // Fetched once as a plain View so the same instance feeds both the typed field and the
        // listener; a missing id makes the lookup throw with this field and method text in its
        // message.
        View view = Utils.findRequiredView(source, R.id.iv_prev_start, "field 'ivPrevStart' and method 'onViewClicked'");
        previewThemeFragment.ivPrevStart = Utils.castView(view, R.id.iv_prev_start, "field 'ivPrevStart'", ImageView.class);
        this.viewIvPrevStart = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                previewThemeFragment.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        PreviewThemeFragment previewThemeFragment = this.target;
        if (previewThemeFragment == null) {
            // Reached on a second unbind, because the first one nulled target.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        previewThemeFragment.ivWallpaperPreview = null;
        previewThemeFragment.videoPreview = null;
        previewThemeFragment.ivPrevStart = null;
        this.viewIvPrevStart.setOnClickListener(null);
        this.viewIvPrevStart = null;
    }
}
