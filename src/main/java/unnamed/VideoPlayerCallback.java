/*
 * Declares the listener a video player notifies as it prepares, buffers, plays, pauses, completes,
 * retries a source or fails.
 */
package unnamed;

import android.net.Uri;

import com.cymevik.withmusic.videoshow.easyvideoplayer.EasyVideoPlayer;

public interface VideoPlayerCallback {
  void onPreparing(EasyVideoPlayer player);

  void onPrepared(EasyVideoPlayer player);

  void onBuffering(EasyVideoPlayer player);

  void onError(EasyVideoPlayer player, Exception e);

  void onRetry(EasyVideoPlayer player, Uri source);

  void onCompletion(EasyVideoPlayer player);
  
  void onStarted(EasyVideoPlayer player);
  
  void onPaused(EasyVideoPlayer player);
}
