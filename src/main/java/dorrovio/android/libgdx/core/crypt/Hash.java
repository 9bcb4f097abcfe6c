package dorrovio.android.libgdx.core.crypt;

/**
 * Android name of dorrovio.libgdx.core.crypt.Hash.
 */
public class Hash extends dorrovio.libgdx.core.crypt.Hash {
}
