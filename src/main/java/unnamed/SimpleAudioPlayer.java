/*
 * Audio player that loads its file on construction; restart() seeks to 0 only once the player is
 * prepared, since before that playback begins at the start anyway.
 */
package unnamed;

public class SimpleAudioPlayer extends AudioPlayer
{

    public SimpleAudioPlayer(String path)
    {
        load(path);
    }

    public void start()
    {
        play();
    }

    /**
     * Plays from the beginning.
     */
    public void restart()
    {
        if (mediaPlayer != null && prepared)
        {
            mediaPlayer.seekTo(0);
        }
        play();
    }

}
