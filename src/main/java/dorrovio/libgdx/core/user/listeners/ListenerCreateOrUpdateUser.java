/*
 * Callback for a create-or-update user request, reporting an error message or the affected user
 * id.
 */
package dorrovio.libgdx.core.user.listeners;

public interface ListenerCreateOrUpdateUser {
    public void onError(String error);

    public void onUserCreated(String userId);

    public void onUserUpdated(String userId);

}
