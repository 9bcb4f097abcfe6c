package dorrovio.android.objects.listeners;

/**
 * Button clicks of a dialog built by AlertBox.
 */
public interface ListenerAlertBox {
    void onPositiveButton();

    void onNegativeButton();
}
