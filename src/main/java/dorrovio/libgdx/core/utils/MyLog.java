package dorrovio.libgdx.core.utils;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import dorrovio.libgdx.core.app.Url;

public class MyLog {

	public static boolean FORCE_ALL_LOG_IN_ERROR =false; 
	public static boolean FORCE_DEBUG_LOG_TO_INFO_LOG =false;
	/**
	 * Keys are simple class names. A missing key means the log is shown, and only an explicit
	 * false hides that class.
	 */
	public static final HashMap<String, Boolean> DISPLAY_LOG = new HashMap<String, Boolean>() {
	};

	public static boolean logOnAlertBox=false;

    //si la fonction est dans une inner class il faut passer par le masterclass car un inner class a un nom du type:  NomMasterClass$InnerClass
    public static void displayLog(Class<?> classObject, boolean afficherLog){
        // The key is the simple name, so two classes with the same simple name in different
        // packages share one switch.
        DISPLAY_LOG.put(classObject.getSimpleName(), afficherLog);
    }


    public static int id =1;
    public final static String TAG(String className){return "========== "+className+" - ";}

	public static boolean isLogActive(String tag){
		//pour les inner class il faut passer par le masterclass car un inner class a un nom du type:  NomMasterClass$NamInnerClass

		if(tag!=null && tag.contains("$")){ //si la balise contient une inner class, ex: TimerDorrovio$2
			// Only the text before the first "$" is kept, so "TimerDorrovio$2" is looked up as
			// "TimerDorrovio".
			int index = tag.indexOf("$");
			tag = tag.substring(0, index); //get name master class with index
		}

		// A class that was never registered logs by default.
		return DISPLAY_LOG.get(tag)==null?true : DISPLAY_LOG.get(tag);
	}

	public enum Type {
		ERROR,INFO,DEBUG, VERBOSE, WARN
	}
	public static void log(Type typeLog, String msg) {
		if(FORCE_ALL_LOG_IN_ERROR) {
			typeLog = Type.ERROR;
		}
		try {
			StackTraceElement[] trace = Thread.currentThread().getStackTrace();
			// Index 3 skips getStackTrace, Thread.getStackTrace and log itself, so this is the
			// direct caller of log. The package prefix is removed.
			String tag = (trace[3].getClassName()).substring(trace[3].getClassName().lastIndexOf(".")+1, trace[3].getClassName().length());


			if (isLogActive(tag)) {
				tag = "Class: " + tag;
				String methode = trace[3].getMethodName();
				tag += ", Method: " + methode;
				String line = trace[3].getLineNumber() + ")";
				tag += " (l: " + line + ")";

				// The "========== log: " prefix is added only after the filter check, so disabled
				// classes pay no formatting cost.
				msg = "========== log: " + msg;

				switch (typeLog) {
					case ERROR:
					case WARN:
						// Gdx.app is null outside a running libGDX app, so output falls back to
						// the standard streams.
						if (Gdx.app!=null) {
							Gdx.app.error(tag, msg);
						}else{
							System.err.println("["+tag+"] message="+msg);
						}
						break;
					case INFO:
						if (Gdx.app!=null) {
							Gdx.app.log(tag, msg);
						}else{
							System.out.println("["+tag+"] message="+msg);
						}
						break;
					case DEBUG:
					case VERBOSE:
						if (Gdx.app!=null) {
							Gdx.app.debug(tag, msg);
						}else{
							System.out.println("["+tag+"] message="+msg);
						}
						break;
				}
			}
			return;
		} catch (Exception e) {
			if (Gdx.app!=null) {
				Gdx.app.error("[ERROR] MyLog.log()", "Error=" + e.toString() + " - message="+msg);
			}else {
				System.err.println("[ERROR] MyLog.log(), Gdx.app = null, error="+e.toString() + " - message="+msg);
			}
		}
	}

	public static void log2(Type typeLog, String msg) {
		if(FORCE_ALL_LOG_IN_ERROR) {
			typeLog = Type.ERROR;
		}
		try {
			StackTraceElement[] trace = Thread.currentThread().getStackTrace();
			// Index 4 is used because log2 is reached through debug, error, warning, info or
			// verbose, and the tag should name the caller of those wrappers. Calling log2 directly tags the
			// wrong frame.
			String tag = (trace[4].getClassName()).substring(trace[4].getClassName().lastIndexOf(".")+1, trace[4].getClassName().length());
			if(isLogActive(tag)) {
				tag = "Class: " + tag;
				String methode = trace[4].getMethodName();
				tag += ", Method: " + methode;
				String line = trace[4].getLineNumber() + ")";
				tag += " (l: " + line + ")";

				msg = "========== log: " + msg;

				switch (typeLog) {
					case ERROR:
					case WARN:
						if (Gdx.app != null) {
							Gdx.app.error(tag, msg);
						} else {
							System.err.println("[" + tag + "] message=" + msg);
						}
						break;
					case INFO:
						if (Gdx.app != null) {
							Gdx.app.log(tag, msg);
						} else {
							System.out.println("["+tag+"] message="+msg);
						}
						break;
					case DEBUG:
					case VERBOSE:
						if (Gdx.app != null) {
							//sur desktop les logs debug sont affichés en info
							if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
								Gdx.app.log(tag, msg);
							} else {
								Gdx.app.debug(tag, msg);
							}
						} else {
							System.out.println("[" + tag + "] message=" + msg);
						}
						break;
				}
			}
			return;
		} catch (Exception e) {
			if (Gdx.app!=null) {
				Gdx.app.error("[ERROR] MyLog.log2()", "Error=" + e.toString() + " - message="+msg);
			}else {
				System.err.println("[ERROR] MyLog.log2(), Gdx.app = null, error="+e.toString() + " - message="+msg);
			}
		}
	}
	
	
	public static void debug(String message){
		log2(Type.DEBUG, message);
	}
	public static void error(String message){
		log2(Type.ERROR, message);
	}
	
	public static void warning(String message){
		log2(Type.WARN, message);
	}
	
	public static void info(String message){
		log2(Type.INFO, message);
	}
	
	public static void verbose(String message){
		log2(Type.VERBOSE, message);
	}

	public static void logInFile(String text) {
		logInFile("log_"+Url.PACKAGE_NAME+".txt", text);
	}


	public static void logInFile(String nameFile, String text) {
		// Fields are not zero-padded, so 9:05:03 is written as "9:5:3", and the hour is on a
		// 12-hour clock with no AM/PM.
		SimpleDateFormat sdf = new SimpleDateFormat("h:m:s d-M-y");
		String currentDate = sdf.format(new Date());

		FileHandle fhandle = Gdx.files.external(nameFile);
		// This appends to the file without adding a newline, so successive entries run together on
		// one line.
		fhandle.writeString(currentDate+": "+text, true);
	}
}
