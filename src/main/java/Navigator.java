import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * The game's music: the looping MIDI tracks /menu.mid, /game.mid and /fight.mid.
 */
public final class Navigator {
    private static boolean musicOn = true;
    private static String track;
    private static Player player;

    /**
     * Remembers track ("menu", "game" or "fight") and, while music is on, plays it instead of the
     * track playing now.
     */
    public static void playTrack(String name) {
        track = name;
        if (musicOn) {
            play();
        }
    }

    /**
     * Turns the music off or on; on again, it plays the remembered track.
     */
    public static void toggleMusic() {
        musicOn = !musicOn;
        if (musicOn) {
            play();
        } else {
            stop();
        }
    }

    private static void play() {
        stop();
        if (track == null) {
            return;
        }
        try {
            player = Manager.createPlayer(Navigator.class.getResourceAsStream("/" + track + ".mid"), "audio/midi");
            player.setLoopCount(-1);
            player.start();
        } catch (Exception e) {
            // no sound device: the game goes on without music
            stop();
        }
    }

    private static void stop() {
        if (player != null) {
            try {
                player.close();
            } catch (Exception e) {
                // a player that never started has nothing to release
            }
            player = null;
        }
    }
}
