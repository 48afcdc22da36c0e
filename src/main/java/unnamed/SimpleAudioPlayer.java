package unnamed;

public class SimpleAudioPlayer extends AudioPlayer
{

    /**
     * Loads at once. A missing file leaves the player inert.
     */
    public SimpleAudioPlayer(String path)
    {
        load(path);
    }

    public void start()
    {
        play();
    }

}
