/*
 * Plays a local audio file through Android's MediaPlayer and reports to a PlaybackListener. load()
 * creates the player only for an existing file and starts asynchronous preparation. onPrepared
 * then sets prepared and, if play() was already requested, starts playback and reports the
 * duration. While the player is prepared and not released, progressTicker posts the current
 * position on the main thread, first after 50 ms and then every 100 ms. Calls and callbacks share
 * three pieces of state: mediaPlayer, prepared and playWhenReady.
 */
package unnamed;

import android.media.MediaPlayer;

import java.io.File;

public abstract class AudioPlayer  implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener
{
    protected MediaPlayer mediaPlayer;
    protected PlaybackListener listener;
    protected String path;
    /**
     * Remembers a play() call made before preparation finishes, so onPrepared can start playback
     * then.
     */
    private boolean playWhenReady = false;
    public boolean prepared = false;

    protected void load(String path)
    {
        // For a missing file nothing is created and mediaPlayer is left unchanged, so later play()
        // calls do nothing while it is still null.
        File file = new File(path);
        if (file.exists())
        {
            this.path = path;
            mediaPlayer = new MediaPlayer();
            prepare();
        }
    }

    private void prepare()
    {
        try
        {
            mediaPlayer.setDataSource(path);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.prepareAsync();
        } catch (Throwable e)
        {
            release();
            if (listener != null)
            {
                listener.onError(-1);
            }
        }
    }

    public void play()
    {
        playWhenReady = true;
        if (mediaPlayer != null && !mediaPlayer.isPlaying() && prepared)
        {
            mediaPlayer.start();
            MainThread.getMainHandler().postDelayed(progressTicker, 50);
        }
    }

    public void pause()
    {
        if (mediaPlayer != null && mediaPlayer.isPlaying())
        {
            mediaPlayer.pause();
        }
    }

    public void stop()
    {
        if (mediaPlayer != null)
        {
            mediaPlayer.reset();
            playWhenReady = false;
            prepared = false;
            MainThread.getMainHandler().removeCallbacks(progressTicker);
            prepare();
        }
    }

    public void release()
    {
        MainThread.getMainHandler().removeCallbacks(progressTicker);
        if (mediaPlayer != null)
        {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void setListener(PlaybackListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer)
    {
        if (listener != null)
        {
            listener.onCompletion();
        }
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra)
    {
        if (listener != null)
        {
            listener.onError(what);
        }
        // Returning false lets MediaPlayer follow the error with an onCompletion call.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer player)
    {
        prepared = true;
        if (playWhenReady && mediaPlayer != null && !mediaPlayer.isPlaying() && prepared)
        {
            mediaPlayer.start();
            if (listener != null)
            {
                listener.onPrepared(mediaPlayer.getDuration());
            }
            MainThread.getMainHandler().postDelayed(progressTicker, 50);
        }
    }


    private Runnable progressTicker = new Runnable()
    {
        @Override
        public void run()
        {
            if (mediaPlayer != null && prepared)
            {
                listener.onProgress(mediaPlayer.getCurrentPosition());
                MainThread.getMainHandler().postDelayed(this, 100);
            }
        }
    };

}
