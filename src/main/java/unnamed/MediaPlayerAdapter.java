/*
 * Wraps an Android MediaPlayer behind PlayerAdapter and reports state codes, duration, position
 * and log text to an optional listener. loadMedia creates the player if needed, sets the source
 * and prepares it synchronously. play only starts once preparation succeeded. While playing, a
 * single-thread scheduler polls the position every 10 ms until pause, reset, completion or release
 * stops it.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import securitylock.fingerlock.features.mediavault.mediaplayer.PlayerAdapter;

public final class MediaPlayerAdapter implements PlayerAdapter {
  public final Context appContext;
  public Uri mediaUri;
  public int lastPosition;
  public ScheduledExecutorService scheduler;
  public Runnable progressRunnable;
  public MediaPlayer mediaPlayer;
  public PlaybackInfoListener callback;
  private boolean prepared;

  public MediaPlayerAdapter(Context context) {
    appContext = context.getApplicationContext();
  }

  @Override
  public void loadMedia(Uri mediaUri) {
    this.mediaUri = mediaUri;
    createMediaPlayer();
    // Cleared before loading, so a failed setDataSource or prepare leaves play() a no-op.
    prepared = false;
    try {
      log("load() {1. setDataSource}");
      mediaPlayer.setDataSource(appContext, mediaUri);
    } catch (Exception e) {
      log(e.toString());
    }
    try {
      log("load() {2. prepare}");
      mediaPlayer.prepare();
      prepared = true;
    } catch (Exception e) {
      log(e.toString());
    }
    initializeProgressCallback();
    log("initializeProgressCallback()");
  }

  @Override
  public void release() {
    // Stops polling without reporting position 0, then frees the player so a later loadMedia
    // builds a new one.
    stopProgressCallback(/* resetPlaybackPosition */ false);
    if (mediaPlayer != null) {
      log("release() and mMediaPlayer = null");
      mediaPlayer.release();
      mediaPlayer = null;
      prepared = false;
    }
  }

  @Override
  public boolean isPlaying() {
    if (mediaPlayer != null) {
      return mediaPlayer.isPlaying();
    }
    return false;
  }

  @Override
  public void play() {
    // prepared is only true between a successful prepare and release, so it also guards against a
    // null player here.
    if (isPlaying() || !prepared) {
      return;
    }

    mediaPlayer.start();
    if (callback != null) {
      callback.onStateChanged(0);
    }
    startProgressCallback();
  }

  @Override
  public void reset() {
    if (mediaPlayer != null) {
      log("playbackReset()");
      mediaPlayer.reset();
      // The player is still non-null after reset(), so loadMedia reuses it and only sets the
      // source and prepares again.
      loadMedia(mediaUri);
      if (callback != null) {
        callback.onStateChanged(2);
      }
      // Runs after loadMedia, so the final position reported is 0.
      stopProgressCallback(/* resetPlaybackPosition */ true);
    }
  }

  @Override
  public void pause() {
    if (isPlaying()) {
      mediaPlayer.pause();
      if (callback != null) {
        callback.onStateChanged(1);
      }
      log("playbackPause()");
    }
  }

  @Override
  @SuppressLint("DefaultLocale")
  public void seekTo(int position) {
    if (mediaPlayer != null) {
      log(String.format("seekTo() %d ms", position));
      mediaPlayer.seekTo(position);
    }
  }

  /**
   * progress callback
   */

  @Override
  @SuppressLint("DefaultLocale")
  public void initializeProgressCallback() {}

  private void onPrepared(MediaPlayer mediaPlayer) {
    int durationInMilliseconds = this.mediaPlayer.getDuration();
    if (callback != null) {
      callback.onDurationChanged(durationInMilliseconds);
      callback.onPositionChanged(0);
      // toSeconds truncates, so a 90500 ms duration is logged as 90 sec.
      log(String.format("firing setPlaybackDuration(%d sec)",
          TimeUnit.MILLISECONDS.toSeconds(durationInMilliseconds)));
      log("firing setPlaybackPosition(0)");
    }
  }

  private void onCompletion(MediaPlayer mediaPlayer) {
    stopProgressCallback(/* resetPlaybackPosition */ true);
    log("MediaPlayer playback completed");
    if (callback != null) {
      callback.onStateChanged(3);
      callback.onPlaybackCompleted();
      // Reset only when a listener is set.
      lastPosition = 0;
    }
  }

  /**
   * scheduleAtFixedRate cancels later runs of a task that throws, so the exception is caught here
   * to keep polling alive.
   */
  private void onProgressTick() {
    try {
      updatePosition();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * utility functions
   */

  public void setCallback(PlaybackInfoListener callback) {
    this.callback = callback;
  }

  public final void log(String text) {
    if (callback != null) {
      callback.onLogUpdated(text);
    }
  }

  public final void updatePosition() {
    // Skipped while paused, so lastPosition keeps the last position seen during playback.
    if (isPlaying()) {
      int position = mediaPlayer.getCurrentPosition();
      lastPosition = position;
      if (callback != null) {
        callback.onPositionChanged(position);
      }
    }
  }

  public final void stopProgressCallback(boolean resetPlaybackPosition) {
    if (scheduler != null) {
      // A shut-down executor rejects new tasks, so both are nulled and startProgressCallback
      // builds fresh ones.
      scheduler.shutdownNow();
      scheduler = null;
      progressRunnable = null;
      if (resetPlaybackPosition) {
        if (callback != null) {
          callback.onPositionChanged(0);
        }
      }
    }
  }

  public final void startProgressCallback() {
    if (scheduler == null) {
      scheduler = Executors.newSingleThreadScheduledExecutor();
    }
    if (progressRunnable == null) {
      progressRunnable = () -> {
        onProgressTick();
      };
    }
    // Each call adds another repeating task to the existing executor; play() reaches it only when
    // not already playing.
    scheduler.scheduleAtFixedRate(progressRunnable, /* initialDelay */ 0, /* period */ 10, TimeUnit.MILLISECONDS);
  }

  @SuppressLint("DefaultLocale")
  public final void createMediaPlayer() {
    // Listeners are registered once per player instance, and the player is reused until release()
    // clears it.
    if (mediaPlayer == null) {
      mediaPlayer = new MediaPlayer();
      mediaPlayer.setOnCompletionListener(this::onCompletion);
      mediaPlayer.setOnPreparedListener(this::onPrepared);
      log("mMediaPlayer = new MediaPlayer()");
    }
  }
}
