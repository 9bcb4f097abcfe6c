/*
 * Copies text to the system clipboard and reads it back. Below API 11 (HONEYCOMB) it uses the
 * android.text ClipboardManager, and from API 11 on the android.content one. Both methods fetch
 * the manager from the stored Context on every call.
 */
package dorrovio.android.utils;

import android.content.ClipData;
import android.content.Context;
import android.os.Build;

/**
 * 
 * Class CopyClipboard
 * -------------------
 * 
 * 
 * @uses ClipboardManager
 * @uses Context
 * 
 * 
 */

@SuppressWarnings({"deprecation", "unused"})
public class CopyClipboard {
	
	
	/**
	-----------------------------
	---------- Variables --------
	-----------------------------
	**/
	private Context mContext;
	
	
	/**
	-----------------------------
	---------- Methods ----------
	-----------------------------
	**/
	
	/** CopyClipboard Constructor **/
	public CopyClipboard (Context context) 
	{
		this.mContext = context;
	}

	public void copy(String messageToCopy)
	{
		// Delegates with a null label.
		copy(null, messageToCopy);
	}

	/** Copy String to Clipboard **/
	public void copy(String label, String messageToCopy)
	{
		// On the old manager only plain text can be set, so the label is dropped.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
		{
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(messageToCopy);
		}
		else
		{
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE) ;
            // Wraps the text and label in a plain-text clip that replaces the current primary
            // clip.
            ClipData clip = ClipData.newPlainText(label, messageToCopy);
            clipboard.setPrimaryClip(clip);
		}
	}
	

	/** Past String from Clipboard **/
	public String past()
	{
		// getText() returns null on an empty clipboard or one without text: past() returns null then.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
		{
			android.text.ClipboardManager clipboard = (android.text.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
			return (clipboard.getText() == null) ? null : clipboard.getText().toString();
		}
		else
		{
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
			// Reads getText twice: once for the null check and once for the conversion.
			return (clipboard.getText() == null) ? null : clipboard.getText().toString();
		}
	}

}
