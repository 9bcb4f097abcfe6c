/*
 * Opens the system chooser to share a plain text with any app that accepts it.
 */
package dorrovio.libgdx.android;

import android.content.Context;
import android.content.Intent;

/**
 * Shares a text through the system chooser.
 */
public class ShareAndroid {

    public static void share(Context ctx, String text) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        // A null title lets the chooser use its default title.
        Intent chooser = Intent.createChooser(send, null);
        // Starting an activity from a context that is not an Activity requires a new task.
        if (!(ctx instanceof android.app.Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(chooser);
    }
}
