/*
 * Turns plain strings into Android resource ids, and copies packaged assets out to storage. Name
 * lookup either goes through the Resources identifier lookup for any package or reflects over a
 * fixed generated R class, and getString builds on the reflective form. Every id lookup returns 0
 * when nothing is found or an error occurs, so callers treat 0 as absent.
 */
package dorrovio.libgdx.android.resources;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;

import dorrovio.android.libgdx.core.utils.MyLog;

public class ResourcesHelper {
	/**
	 * Resource kinds, each mapped to the type folder name used by the name-based lookup.
	 */
	public enum TypeR {
		DRAWABLE, RAW, STRING, ID, COLOR
	}

	public static String getFilePathFromAsset(Context ctx, String filenameInAssets) {
		AssetManager assetManager = ctx.getAssets();
		InputStream in = null;
		OutputStream out = null;
		String filePath = null;
		try {
			in = assetManager.open(filenameInAssets);
			// The target path mirrors the asset name, so an asset in a subfolder needs that folder
			// to already exist; otherwise opening the output throws and the method returns null.
			filePath = "/sdcard/" + filenameInAssets;
			out = new FileOutputStream(filePath);
			byte[] buffer = new byte[1024];
			int read;
			// Copies 1 KB at a time until read reports end of stream with -1; a 2500-byte asset is
			// written as 1024, 1024 and 452 bytes.
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			in.close();
			out.flush();
			out.close();
			MyLog.debug("AssetsHelper - getFilePathFromAsset(filenameInAssets=" + filenameInAssets + ") - filePath=" + filePath);
		} catch (Exception e) {
			MyLog.debug("AssetsHelper - error=" + e.toString());
			filePath = null;
		}

		return filePath;
	}

	public static int getResourceIdWithString(Context ctx, String id, TypeR type) {
		return getResourceIdWithString(ctx, id, type, ctx.getPackageName());
	}

	public static int getResourceIdWithString(Context ctx, String id, TypeR type, String myPackageName) {
		int idInt = 0;
		String typeRes = "";
		try {
			switch (type) {
				case DRAWABLE:
					typeRes = "drawable";
					break;
				case RAW:
					typeRes = "raw";
					break;
				case STRING:
					typeRes = "string";
					break;
				case ID:
					typeRes = "id";
					break;
				case COLOR:
					typeRes = "color";
					break;
				default:
					break;
			}
			// getIdentifier gives 0 when no resource of that name and type exists, and that 0 is
			// returned unchanged.
			idInt = ctx.getResources().getIdentifier(id, typeRes, myPackageName);
			MyLog.debug("============= getResourceIdWithString - id: " + id + " - idInt: " + idInt + " typeRes : " + typeRes);
		} catch (Exception e) {
			MyLog.error("============= getResourceIdWithString - id: " + id + " typeRes : " + typeRes + " - error : " + e.toString());
		}
		return idInt;
	}

	/**
	 * Reads the id from the static field named key in the generated R class; a missing name, or a
	 * type with no case here such as RAW, ends in the catch and yields 0.
	 */
	public static int getResourceIdWithString(TypeR type, String key) {
		int idResource = 0;
		try {
			Field field = null;
			switch (type) {
				case DRAWABLE:
					field = com.taltafen.checkers.dames.R.drawable.class.getDeclaredField(key);
					break;
				case STRING:
					field = com.taltafen.checkers.dames.R.string.class.getDeclaredField(key);
					break;
				case ID:
					field = com.taltafen.checkers.dames.R.id.class.getDeclaredField(key);
					break;
				case COLOR:
					field = com.taltafen.checkers.dames.R.color.class.getDeclaredField(key);
					break;
				default:
					break;
			}

			// static field, so the object argument is ignored
			idResource = field.getInt(field);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return idResource;
	}

	public static String getString(Context ctx, String key) {
		int idResource = ResourcesHelper.getResourceIdWithString(ResourcesHelper.TypeR.STRING, key);
		// An id of 0 means the key was not found, so null is returned instead of calling
		// getString.
		return idResource == 0 ? null :  ctx.getString(idResource);
	}
}
