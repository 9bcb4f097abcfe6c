/*
 * An empty class with no fields or methods.
 */
package dorrovio.libgdx.core.net;

public class Download
{
}
