/*
 * Each show method wraps its work in UiThreadTools.runOnUIThread and reads mContext inside that
 * runnable. alertSimple and popupUpdate get their dialogs from createAlertBox, which builds them
 * with buildAlertBox, and show them through showImmersive. A Context that is not an Activity still
 * gets a plain dialog or toast, but popupUpdate's button then opens nothing.
 */
package dorrovio.android.objects;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.WindowManager;
import android.widget.Toast;

import dorrovio.android.net.InternetTools;
import dorrovio.android.objects.listeners.ListenerAlertBox;
import dorrovio.android.utils.UiThreadTools;
import dorrovio.android.utils.listeners.ListenerOnUIThread;

/**
 * Toasts and alert dialogs over an activity. The dialogs are support (AppCompat) dialogs with their
 * own AppCompat theme, so any activity can show them; the show methods may be called from any thread.
 */
public class AlertBox {

    private Context mContext;

    public AlertBox(Context context) {
        mContext = context;
    }

    /**
     * Later toasts and dialogs use this activity instead of the Context given at construction.
     */
    public void setActivity(Activity activity) {
        mContext = activity;
    }

    public void toastSimple(final String message) {
        UiThreadTools.runOnUIThread(new ListenerOnUIThread() {
            @Override
            public void runOnUIThread() {
                Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    public void alertSimple(final String title, final String message) {
        UiThreadTools.runOnUIThread(new ListenerOnUIThread() {
            @Override
            public void runOnUIThread() {
                // Cancelable, with a single OK button and no listener, so the button only
                // dismisses.
                showImmersive(createAlertBox(title, message, mContext.getString(android.R.string.ok), null, null, null, true, null));
            }
        });
    }

    /** The update dialog: its button opens urlToOpen (a market:// or web page); not cancelable. */
    public void popupUpdate(final String message, final String urlToOpen) {
        UiThreadTools.runOnUIThread(new ListenerOnUIThread() {
            @Override
            public void runOnUIThread() {
                showImmersive(createAlertBox(null, message, mContext.getString(android.R.string.ok), null, null, null, false, new ListenerAlertBox() {
                    @Override
                    public void onPositiveButton() {
                        // InternetTools needs an Activity, so with another Context the button only
                        // dismisses; since the dialog is not cancelable, this button is the only
                        // way to close it.
                        if (mContext instanceof Activity)
                            new InternetTools((Activity) mContext).openIntent(urlToOpen);
                    }

                    @Override
                    public void onNegativeButton() {
                    }
                }));
            }
        });
    }

    /** Shows the dialog without bringing back the system bars an immersive activity has hidden. */
    public void showImmersive(AlertDialog dialog) {
        // Without a window, or without an activity to copy the system bar state from, the dialog
        // is shown as is.
        if (dialog.getWindow() == null || !(mContext instanceof Activity)) {
            dialog.show();
            return;
        }
        // A not-focusable window takes no focus when shown, so the system bars stay hidden; the
        // activity's bar flags are copied onto the dialog after show, and only then is focus
        // allowed back so the buttons can be used.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialog.show();
        dialog.getWindow().getDecorView().setSystemUiVisibility(((Activity) mContext).getWindow().getDecorView().getSystemUiVisibility());
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /** A dialog builder; null texts leave out the title, message or button. */
    public AlertDialog.Builder buildAlertBox(String title, String message, String positive, String negative, String neutral,
                                             Integer icon, boolean cancelable, final ListenerAlertBox listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, android.support.v7.appcompat.R.style.Theme_AppCompat_Light_Dialog_Alert);
        if (title != null) builder.setTitle(title);
        if (message != null) builder.setMessage(message);
        if (icon != null) builder.setIcon(icon);
        builder.setCancelable(cancelable);
        // The listener may be null; the button then only dismisses, as AlertDialog dismisses after
        // any button click.
        if (positive != null) builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) listener.onPositiveButton();
            }
        });
        if (negative != null) builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) listener.onNegativeButton();
            }
        });
        // No listener is passed, so the neutral button only dismisses and ListenerAlertBox hears
        // nothing of it.
        if (neutral != null) builder.setNeutralButton(neutral, null);
        return builder;
    }

    public AlertDialog createAlertBox(String title, String message, String positive, String negative, String neutral,
                                      Integer icon, boolean cancelable, ListenerAlertBox listener) {
        // create() builds without showing; callers show it themselves, as alertSimple and
        // popupUpdate do through showImmersive.
        return buildAlertBox(title, message, positive, negative, neutral, icon, cancelable, listener).create();
    }
}
