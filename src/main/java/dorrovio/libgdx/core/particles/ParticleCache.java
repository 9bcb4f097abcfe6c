package dorrovio.libgdx.core.particles;

/**
 * The particle effects of a game, loaded by the loading screen and freed by the game's dispose.
 * This game has none, so both steps have nothing to do.
 */
public class ParticleCache {

    public static void load() {
    }

    public static void dispose() {
    }
}
