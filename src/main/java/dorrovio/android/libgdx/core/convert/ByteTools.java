/*
 * Converts Android Bitmaps to and from JPEG bytes, and to and from Base64 text. It adds these to
 * the inherited conversion helpers. Each pair is the inverse of the other, apart from JPEG loss.
 */
package dorrovio.android.libgdx.core.convert;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class ByteTools extends dorrovio.libgdx.core.convert.ByteTools {
    /**
     * Shared, mutable JPEG quality (0–100) read only by bitmapToBase64. bitmapToByte always uses
     * 100.
     */
    public static int IMAGE_QUALITY = 70;

    public static String bitmapToBase64(Bitmap myBitmap) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        myBitmap.compress(Bitmap.CompressFormat.JPEG, IMAGE_QUALITY, baos);
        byte[] byteArray = baos.toByteArray();

        // NO_WRAP puts the text on one line with no line breaks, and base64ToBitmap decodes it
        // with the same flag.
        return Base64.encodeToString(byteArray, Base64.NO_WRAP);
    }

    public static Bitmap base64ToBitmap(String myBase64) {
        byte[] myByte = Base64.decode(myBase64, Base64.NO_WRAP);
        return BitmapFactory.decodeStream(new ByteArrayInputStream(myByte));
    }


    public static byte[] bitmapToByte(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }

    public static Bitmap byteToBitmap(byte[] input) {
        return BitmapFactory.decodeByteArray(input, 0, input.length);
    }
}
