package dorrovio.libgdx.core.user.listeners;

/**
 * Notified whether the user has invited enough people.
 */
public interface ListenerPeopleInvited {
    /**
     * Both counts are passed so the receiver can show progress, for example 3 invited of 5 needed.
     */
    public void onEnough(final int invited, final int peopleNeeded);

    public void onNotEnough(final int invited, final int peopleNeeded);

}
