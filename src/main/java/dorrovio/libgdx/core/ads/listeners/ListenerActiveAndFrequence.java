package dorrovio.libgdx.core.ads.listeners;

/**
 * Callback for the yes/no ads answer, delivered with the frequence value that goes with it.
 */
public interface ListenerActiveAndFrequence {
//---------------METHODS--------------------
	/**called when the user requested if he must have ads or not
	 * @param isActive if true then you show your ads*/
	public void isActive(boolean isActive, int frequence);
}
