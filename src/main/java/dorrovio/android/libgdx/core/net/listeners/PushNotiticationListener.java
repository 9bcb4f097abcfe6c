package dorrovio.android.libgdx.core.net.listeners;

import dorrovio.android.objects.Notif;

/** Outcome of PushNotification.getLastPushNotification: the notification built, or an error. */
public interface PushNotiticationListener {
    void onReady(Notif notification);

    void onError(String error);
}
