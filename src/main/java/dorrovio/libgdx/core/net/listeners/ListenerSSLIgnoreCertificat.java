/*
 * One callback method, ignoreCertificat, taking no parameters and returning nothing.
 */
package dorrovio.libgdx.core.net.listeners;

public interface ListenerSSLIgnoreCertificat {

    public void ignoreCertificat();
}
