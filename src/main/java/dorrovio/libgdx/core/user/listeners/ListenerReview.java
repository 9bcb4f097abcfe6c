/*
 * Callback with one no-argument method, hasReviewed, for the review event.
 */
package dorrovio.libgdx.core.user.listeners;

public interface ListenerReview {
    public void hasReviewed();

}
