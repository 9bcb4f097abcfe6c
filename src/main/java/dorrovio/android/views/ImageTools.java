/*
 * Loads bitmaps from web URLs, local files, assets and app resources, converts between Drawable
 * and Bitmap, resizes to exact or maximum sizes in px or dp, adds transparent borders, and saves
 * or publishes images. Each network load starts its own thread and reports through a listener or
 * hands the result to an ImageView through UiThreadTools. The Drawable helpers convert to a
 * Bitmap, call the matching Bitmap method, then wrap the result in a new BitmapDrawable, so the
 * real logic lives in the Bitmap methods. The static COMPRESS_FORMAT and QUALITY settings are
 * shared by saveImage, getImageUriFromBitmap and decodeUri, so changing them affects all three.
 */
package dorrovio.android.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import dorrovio.android.R;
import dorrovio.android.libgdx.core.convert.ByteTools;
import dorrovio.android.libgdx.core.convert.MyTime;
import dorrovio.android.libgdx.core.net.SSL;
import dorrovio.android.libgdx.core.utils.MyLog;
import dorrovio.android.themes.ResolutionNew;
import dorrovio.libgdx.android.resources.ResourcesHelper;
import dorrovio.android.utils.UiThreadTools;
import dorrovio.android.views.listeners.ListenerLoadBitmapFromWeb;
import dorrovio.android.views.listeners.ListenerWhenReady;

public class ImageTools
{
	static Bitmap bmpStatic = null;
	public static final int DP_SIZE_LARGE_ICON_NOTIF = 64;
	public static final int DEFAULT_IMAGE = R.drawable.notif;

	/**
	 * Read only by decodeUri.
	 */
	public static boolean COMPRESS_IMAGE = true;
	/**
	 * Quality from 0 to 100 passed to Bitmap.compress; lossless formats such as PNG ignore it.
	 */
	public static int QUALITY = 80;
	public static Bitmap.CompressFormat COMPRESS_FORMAT =  Bitmap.CompressFormat.JPEG;


	/**
	 * Posts to the view's message queue, so the listener runs on the UI thread after the work
	 * already queued there, such as a pending layout pass; a null listener makes the posted task
	 * do nothing.
	 */
	public static void doWhenReady(final View view, final ListenerWhenReady listener)
	{
			view.post(new Runnable()
			{
				@Override
				public void run()
				{
					if(listener != null)
						listener.onReady();
				}
			});
	}


	/**
	 * Blocking download that must run off the UI thread, because Android rejects network access on
	 * the main thread. HTTPS handling is chosen by looking for "https:" anywhere in the string.
	 * Any exception, including a malformed URL, is logged and gives null, and so does data that
	 * BitmapFactory cannot decode.
	 */
	public static Bitmap getBitmapFromUrl(String imageUrl)
	{
		try
		{
		    URL url = new URL(imageUrl);
		    HttpURLConnection connection = null;

		    if(!imageUrl.contains("https:"))
		    	connection = (HttpURLConnection) url.openConnection();
		    else
		    {
		    	SSL.ignoreCertificatIfIgnoreIsActivate(imageUrl);
		    	connection = (HttpsURLConnection) url.openConnection();
		    }

		    InputStream is = connection.getInputStream();

			return BitmapFactory.decodeStream(is);
		}
		catch (Exception e)
		{
	    	MyLog.error("========= ImageTools.java - getBitmapFromUrl error: "+e.toString());
		}
	    
	    return null;
	}
	
	
	/**
	 * Runs the blocking download on a new thread, so every listener callback is made on that
	 * background thread and not on the UI thread.
	 */
	public static void getBitmapFromUrl(final String imageUrl, final ListenerLoadBitmapFromWeb listener)
	{
		Thread t = new Thread(new Runnable()
		{
		    public void run()
		    {
		    	if((imageUrl == null || imageUrl.isEmpty()) && listener != null)
					listener.onError("empty url");

				Bitmap bitmap = getBitmapFromUrl(imageUrl);

				// A null bitmap covers both a failed connection and undecodable data, so the
				// listener cannot tell them apart.
				if(bitmap != null)
				{
					MyLog.debug("====== ImageTools.java - getBitmapFromUrl bitmap loaded !");

					if(listener != null)
						listener.onBitmapLoaded(bitmap);
				}
				else
				{
					if(listener != null)
						listener.onError("empty bitmap");

					MyLog.error("===== ImageTools.java - getBitmapFromUrl error, empty bitmap");
				}
		    }
		});
		t.start();
	}


	/**
	 * Downloads on a new thread and hands the bitmap to UiThreadTools.setImage. The listener is
	 * called only on success, after the hand-off; failures are silent.
	 */
	public static void setImageFromUrl(final ImageView view, final String imageUrl, final ListenerLoadBitmapFromWeb listener)
	{
		Thread t = new Thread(new Runnable()
		{
		    public void run()
		    {
				Bitmap bitmap = getBitmapFromUrl(imageUrl);

				if (bitmap != null && view != null)
				{
					UiThreadTools.setImage(view, bitmap);

					if(listener != null)
						listener.onBitmapLoaded(bitmap);
				}
		    }
		});
		t.start();
	}
	
	public static void setImageFromUrl(final ImageView view, final String imageUrl)
	{
		setImageFromUrl(view, imageUrl, null);
	}


	/**
	 * Decodes on the calling thread. A missing file leaves the view unchanged; a file that cannot
	 * be decoded passes null to setImage.
	 */
	public static void setImageFromLocal(ImageView view, String imagePath)
	{
		File imgFile = new File(imagePath);
		if(imgFile.exists())
		{
			Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
			
			UiThreadTools.setImage(view, myBitmap);
		}
	}

	/**
	 * Returns null when the file is missing or cannot be decoded.
	 */
	public static Bitmap getBitmapFromLocal(String imagePath)
	{
		Bitmap bitmap = null;
		File imgFile = new File(imagePath);
		if(imgFile.exists())
			bitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());

		return bitmap;
	}


	/**
	 * Errors are only logged, so a caller cannot tell whether the write succeeded. The format
	 * comes from COMPRESS_FORMAT and not from the path's extension.
	 */
	public static void saveImage(Bitmap bm, String path)
	{
		File file = new File (path);

		// Replace any existing file
		if(file.exists())
			file.delete();

		try
		{
			FileOutputStream out = new FileOutputStream(file);
			bm.compress(COMPRESS_FORMAT, QUALITY, out);
			out.flush();
			out.close();

			MyLog.debug("===== ImageTools.java -  saveImage : "+path);
		}
		catch(Exception e)
		{
			MyLog.error("===== ImageTools.java - saveImage error : "+e.toString());
		}
	}



	/**
	 * Inserts the bitmap into the device's MediaStore with the title "screenshot_" plus a
	 * timestamp and returns the content Uri it gets back; any exception is logged and gives null.
	 */
	public Uri getImageUriFromBitmap(Context ctx, Bitmap bitmap)
	{
		Uri uri = null;
		try
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			bitmap.compress(COMPRESS_FORMAT, QUALITY, bytes);

			String timeSuffix = MyTime.getFormatedTime("yyyy-MM-dd_HH-mm-ss");
			String path = MediaStore.Images.Media.insertImage(ctx.getContentResolver(), bitmap, "screenshot_"+timeSuffix, null);
			uri = Uri.parse(path);
		}
		catch (Exception e)
		{
			MyLog.error("===== ImageTools.java - getImageUriFromBitmap error : "+e.toString());
		}

		return uri;
	}



	/**
	 * Returns null when the asset is missing or cannot be decoded.
	 */
	public static Drawable getImageFromAssets(Context ctx, String assetPathName)
	{
		Drawable image = null;
		
		try
		{
			// get input stream
			InputStream ims = ctx.getAssets().open(assetPathName);
			// load image as Drawable
			image = Drawable.createFromStream(ims, null);
		}
		catch(Exception e)
		{
			MyLog.error("===== ImageTools.java - getImageFromAssets error : "+e.toString());
		} 
		
		return image;
	}

	public static Drawable getDrawableFromResources(Context ctx, int resId)
	{
		Drawable d = null;

		try
		{
			// Resources.getDrawable(int) is deprecated from API 22 on; Context.getDrawable
			// resolves the drawable against the context's theme.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1)
				d = ctx.getResources().getDrawable(resId);
			else
				d = ctx.getDrawable(resId);
		}
		catch (Exception e)
		{
			// An invalid id, such as one from a failed name lookup, ends up here and gives null.
			MyLog.error("=============== getDrawableFromResources id : " + resId + " - error : " + e.toString());
		}
		
		return d;
	}


	/**
	 * Decodes directly with BitmapFactory, so only bitmap resources work; XML drawables give null.
	 */
	public static Bitmap getBitmapFromResources(Context ctx, int resId)
	{
		return convertDrawableToBitmap(ctx, resId);
	}
	public static Bitmap getBitmapFromResources(Context ctx, String name)
	{
		Drawable d = getDrawableFromResources(ctx, name);
		return convertDrawableToBitmap(d);
	}


	public static Drawable getDrawableFromResources(Context ctx, String name)
	{
		int resId = getDrawableIdFromResources(ctx, name);
		return getDrawableFromResources(ctx, resId);
	}

	/**
	 * Looks the name up as a drawable resource through ResourcesHelper.
	 */
	public static int getDrawableIdFromResources(Context ctx, String name)
	{
		return ResourcesHelper.getResourceIdWithString(ctx, name, ResourcesHelper.TypeR.DRAWABLE);
	}
	
	// Scales width and height so that the larger side fits imageSize, keeping the ratio
	public static int[] setScaleWidthHeight(int w, int h, int imageSize)
	{
        // Images that already fit are returned unchanged and are never enlarged. For 400x200 with
        // imageSize 100, the width is larger, so w becomes 100 and h becomes 200*100/400 = 50. A
        // square takes the height branch. Integer division truncates.
        if (h > imageSize || w > imageSize)
        {
            if (w > h)
            {
                int tempW = w;
                w = imageSize;
                h = h * imageSize / tempW;
            } else
            {
                int tempH = h;
                h = imageSize;
                w = w * imageSize / tempH;
            }
        }

        // Index 0 holds the width and index 1 the height.
        int[] res = new int[2];
        res[0] = w;
        res[1] = h;
        return res;
    }

	/**
	 * Stretches to the exact size without keeping the ratio; filtering is off, so scaling uses the
	 * nearest pixel. If either size is zero, the error is logged and the input is returned as is.
	 * A null bitmap is replaced by the system default app icon at the requested size.
	 */
	public static Bitmap resizeBitmapInPx(Bitmap bmp, int width, int height)
	{
		if(width != 0 && height != 0)
		{
			if (bmp != null)
				bmp = Bitmap.createScaledBitmap(bmp, width, height, false);
			else
				bmp = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(Resources.getSystem(), android.R.drawable.sym_def_app_icon), width, height, false);
		}
		else
			MyLog.error("============ ImageTools.java - resizeBitmapInPx error : widthPx,heightPx="+width+","+height);

		return bmp;
	}

	public static Bitmap resizeBitmapInDp(Bitmap bmp, int widthDP, int heightDP)
	{
		return resizeBitmapInPx(bmp, ResolutionNew.dpToPx(widthDP), ResolutionNew.dpToPx(heightDP));
	}
	
	/**
	 * Fits the larger side to the limit and keeps the ratio. A null bitmap becomes a 50x50 default
	 * app icon through the other overload. A zero limit is logged, and the input is returned as
	 * is.
	 */
	public static Bitmap resizeBitmapInPx(Bitmap bmp, int imageSizeMaxWidthOrHeight)
	{
		if(imageSizeMaxWidthOrHeight == 0)
			MyLog.error("============ ImageTools.java - resizeBitmapInPx error : maxWidthOrHeight="+imageSizeMaxWidthOrHeight);
		else
		{
			if(bmp == null)
				bmp = resizeBitmapInPx(bmp, 50, 50);
			else
			{
				int bmpW = bmp.getWidth();
				int bmpH = bmp.getHeight();
				
				int[] wh = setScaleWidthHeight(bmpW, bmpH, imageSizeMaxWidthOrHeight);
				int w = wh[0];
				int h = wh[1];
				
				bmp = Bitmap.createScaledBitmap(bmp, w, h, false);
			}
		}

		return bmp;
	}

	public static Bitmap resizeBitmapInDp(Bitmap bmp, int imageSizeMaxWidthOrHeightDp)
	{
		return resizeBitmapInPx(bmp, ResolutionNew.dpToPx(imageSizeMaxWidthOrHeightDp));
	}


	public static Drawable resizeDrawableInPx(Context ctx, Drawable d, int width, int height)
	{
		Bitmap bmp = convertDrawableToBitmap(d);
		bmp = ImageTools.resizeBitmapInPx(bmp, width, height);
		return convertBitmapToDrawable(ctx, bmp);
	}

	public static Drawable resizeDrawableInPx(Context ctx, int resId, int width, int height)
	{
		Drawable d = ctx.getDrawable(resId);
		return resizeDrawableInPx(ctx, d, width, height);
	}

	public static Drawable resizeDrawableInDp(Context ctx, Drawable d, int widthDp, int heightDp)
	{
		return resizeDrawableInPx(ctx, d, ResolutionNew.dpToPx(widthDp), ResolutionNew.dpToPx(heightDp));
	}

	public static Drawable resizeDrawableInDp(Context ctx, int resId, int widthDp, int heightDp)
	{
		Drawable d = ctx.getDrawable(resId);
		return resizeDrawableInDp(ctx, d, widthDp, heightDp);
	}

	public static Drawable resizeDrawableInPx(Context ctx, Drawable d, int imageSizeMaxWidthOrHeight)
	{
		Bitmap bmp = convertDrawableToBitmap(d);
		bmp = ImageTools.resizeBitmapInPx(bmp, imageSizeMaxWidthOrHeight);
		return convertBitmapToDrawable(ctx, bmp);
	}

	public static Drawable resizeDrawableInPx(Context ctx, int resId, int imageSizeMaxWidthOrHeight)
	{
		Drawable d = ctx.getDrawable(resId);
		return resizeDrawableInPx(ctx, d, imageSizeMaxWidthOrHeight);
	}

	public static Drawable resizeDrawableInDp(Context ctx, Drawable d, int imageSizeMaxWidthOrHeightDp)
	{
		return resizeDrawableInPx(ctx, d, ResolutionNew.dpToPx(imageSizeMaxWidthOrHeightDp));
	}

	public static Drawable resizeDrawableInDp(Context ctx, int resId, int imageSizeMaxWidthOrHeightDp)
	{
		Drawable d = ctx.getDrawable(resId);
		return resizeDrawableInDp(ctx, d, imageSizeMaxWidthOrHeightDp);
	}
    
    
    /**
     * Uses the context's resources, so the drawable is sized for that context's screen density.
     */
    public static Drawable convertBitmapToDrawable(Context ctx, Bitmap bmp)
    {
		return new BitmapDrawable(ctx.getResources(), bmp);
    }


	/**
	 * Returns null for resources that are not bitmaps, for example XML shapes or vectors.
	 */
	public static Bitmap convertDrawableToBitmap(Context ctx, int resId)
	{
		return BitmapFactory.decodeResource(ctx.getResources(), resId);
	}


    /**
     * A BitmapDrawable yields its own bitmap, so later changes to it show in the drawable too. Any
     * other drawable is drawn into a new ARGB_8888 bitmap at its intrinsic size, or at 1x1 when it
     * has none, as colours and shapes often do.
     */
    public static Bitmap convertDrawableToBitmap(Drawable drawable)
	{
		final Canvas canvas;
		final Bitmap mutableBitmap;
        
    	// check for a BitmapDrawable
        if (drawable instanceof BitmapDrawable)
        {
            final BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            final Bitmap bitmap = bitmapDrawable.getBitmap();
            if (bitmap != null)
				return bitmapDrawable.getBitmap();
        }
		
		// Otherwise draw the drawable on a new bitmap (1x1 when it has no intrinsic size)
		if(drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0)
			mutableBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		else
			mutableBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        
        canvas = new Canvas(mutableBitmap);
		// Without bounds the drawable would draw nothing. This changes the bounds of the caller's
		// drawable, so any other user of the same instance sees them.
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
        
		return mutableBitmap;
	}


	/**
	 * With addMargin the new bitmap grows by paddingX and paddingY, and the original is drawn at
	 * half of each. For example, 100x80 with a margin of 20,10 gives 120x90, drawn at (10,5). With
	 * an odd margin of 21 the width is 121, with 10 px on the left and 11 on the right. Without
	 * addMargin the bitmap shrinks by the same amounts but is drawn at the same offset. The size
	 * check applies to both modes: when it fails, the error is logged and the input bitmap is
	 * returned unchanged.
	 */
	public static Bitmap addMarginOrPaddingToBitmap(Bitmap bitmap, boolean addMargin, int paddingX, int paddingY)
	{
		if(paddingX > bitmap.getWidth() || paddingY >= bitmap.getHeight())
			MyLog.error("============ ImageTools.java - error you set too big padding ! paddings : "+paddingX+"-"+paddingY+" bitmap size : "+bitmap.getWidth()+"-"+bitmap.getHeight());
		else
		{
			MyLog.debug("========= ImageTools.java - " + (addMargin ? "margin" : "padding") + ": " + paddingX + "," + paddingY);

			// A margin enlarges the bitmap, a padding shrinks it
			int w = bitmap.getWidth() + (addMargin ? paddingX : -paddingX);
			int h = bitmap.getHeight() + (addMargin ? paddingY : -paddingY);

			MyLog.debug("========= ImageTools.java - height,width=" + bitmap.getHeight() + "," + bitmap.getWidth() + " - before " + (addMargin ? "margin" : "padding"));

			Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

			MyLog.debug("========= ImageTools.java - height,width=" + b.getHeight() + "," + b.getWidth() + " - after " + (addMargin ? "margin" : "padding"));

			Canvas canvas = new Canvas(b);
				canvas.drawColor(Color.TRANSPARENT);

			Paint defaultPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
			canvas.drawBitmap(bitmap, paddingX / 2, paddingY / 2, defaultPaint);
			MyLog.debug("========= ImageTools.java - height,width=" + b.getHeight() + "," + b.getWidth() + " - after canvas : " + (addMargin ? "margin" : "padding"));

			bitmap = b;
		}

		return bitmap;
	}

	public static Bitmap addPaddingToBitmap(Bitmap bitmap, int paddingXInPx, int paddingYInPx)
	{
		return addMarginOrPaddingToBitmap(bitmap, false, paddingXInPx, paddingYInPx);
	}

	public static Bitmap addMarginToBitmap(Bitmap bitmap, int marginXInPx, int marginYInPx)
	{
		return addMarginOrPaddingToBitmap(bitmap, true, marginXInPx, marginYInPx);
	}


	public static Drawable addPaddingToDrawable(Context ctx, Drawable d, int paddingX, int paddingY)
	{
		Bitmap bmp = convertDrawableToBitmap(d);
		bmp = addPaddingToBitmap(bmp, paddingX, paddingY);
		return convertBitmapToDrawable(ctx, bmp);
	}

	/**
	 * Decodes through BitmapFactory, so only bitmap resources are supported.
	 */
	public static Drawable addPaddingToDrawable(Context ctx, int resId, int paddingX, int paddingY)
	{
		Bitmap bmp = convertDrawableToBitmap(ctx, resId);
		bmp = addPaddingToBitmap(bmp, paddingX, paddingY);
		return convertBitmapToDrawable(ctx, bmp);
	}


	public static Drawable addMarginToDrawable(Context ctx, Drawable d, int marginX, int marginY)
	{
		Bitmap bmp = convertDrawableToBitmap(d);
		bmp = addMarginToBitmap(bmp, marginX, marginY);
		return convertBitmapToDrawable(ctx, bmp);
	}

	public static Drawable addMarginToDrawable(Context ctx, int resId, int marginX, int marginY)
	{
		Bitmap bmp = convertDrawableToBitmap(ctx, resId);
		bmp = addMarginToBitmap(bmp, marginX, marginY);
		return convertBitmapToDrawable(ctx, bmp);
	}


	/**
	 * Both conversions are delegated to ByteTools.
	 */
	public static String bitmapToBase64(Bitmap bm) {return ByteTools.bitmapToBase64(bm);}
	public static Bitmap base64ToBitmap(String base64) {return ByteTools.base64ToBitmap(base64);}


    /**
     * Decodes a content Uri, downscaled when both limits are non-zero and the image exceeds either
     * one; otherwise the full image is decoded. Only FileNotFoundException is caught. For a
     * 4000x3000 image with limits of 1000x1000, the width is larger, so the target becomes
     * 1000x(3000*1000/4000) = 1000x750. calculateInSampleSize returns 2, so a 2000x1500 bitmap is
     * decoded and then scaled to 1000x750.
     */
    public static Bitmap decodeUri(Context ctx, Uri selectedImage, int widthMax, int heightMax)
    {
    	Bitmap bitmap = null;

        // First pass only reads the image bounds
        BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
        boundsOptions.inJustDecodeBounds = true;
        int w = 0, h = 0;

        try
        {
			// With inJustDecodeBounds set, the decoder fills only outWidth and outHeight and
			// returns null, so no pixel memory is allocated.
			bitmap = BitmapFactory.decodeStream(ctx.getContentResolver().openInputStream(selectedImage), null, boundsOptions);
			w = boundsOptions.outWidth;
			h = boundsOptions.outHeight;
			
	        if(widthMax != 0 && heightMax != 0 && (h > heightMax || w > widthMax))
	        {
			    if(w > widthMax || h > heightMax)
			    {
				    if(w > h)
				    {
						int tempW = w;
						w = widthMax;
						h = h * widthMax / tempW;
				    }
				    else
				    {
						int tempH = h;
						h = heightMax;
				        w = w * heightMax / tempH;
				    }

					// Second pass decodes a subsampled image
					BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
			        // Subsampling works from the original bounds, so the large image is never held
			        // at full resolution before the exact resize.
			        sampleOptions.inSampleSize = calculateInSampleSize(boundsOptions, widthMax, heightMax);
			        bitmap = BitmapFactory.decodeStream(ctx.getContentResolver().openInputStream(selectedImage), null, sampleOptions);

					if(COMPRESS_IMAGE)
						bitmap.compress(COMPRESS_FORMAT, QUALITY, new ByteArrayOutputStream());
			        bitmap = resizeBitmapInPx(bitmap, w, h);
			    }
	        }
	        else
           {
				// Decodes at full resolution, because there is no limit or the image already fits.
				bitmap = BitmapFactory.decodeStream(ctx.getContentResolver().openInputStream(selectedImage));

	    		if(COMPRESS_IMAGE && bitmap != null)
	    		{
		    		bitmap.compress(COMPRESS_FORMAT, QUALITY, new ByteArrayOutputStream());
	    		}
           }
	    } 
        catch (FileNotFoundException e)
		{
	        MyLog.error("===== ImageTools.java - decodeUri "+e.toString());
		}

        return bitmap;
    }

    /**
     * Returns the power of two to subsample by, or 1 when the image already fits. For 4000x3000
     * and a request of 1000x1000, the halves are 2000 and 1500. At 1, both halves exceed 1000, so
     * the value doubles to 2. At 2, 2000/2 = 1000 is not above 1000, so the loop stops at 2.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight)
	{
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if(height > reqHeight || width > reqWidth)
		{

			final int halfHeight = height / 2;
			final int halfWidth = width / 2;

			// Calculate the largest inSampleSize value that is a power of 2 and keeps both
			// height and width larger than the requested height and width.
			while((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth)
			{
				// Powers of two match what the decoder uses, since it rounds other inSampleSize
				// values down to a power of two.
				inSampleSize *= 2;
			}
		}
		
		return inSampleSize;
	}
}
