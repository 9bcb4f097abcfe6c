/*
 * Holds successes in a map keyed by id and forwards achieve and isAchieved calls to the matching
 * Success, answering false for unknown ids.
 */
package dorrovio.android.libgdx.core.user.success;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import dorrovio.android.libgdx.core.utils.MyLog;

public class Successes {
	private final boolean LOG 	= true;
	private final String TAG 	= "============== " + this.getClass().getSimpleName() + " - ";
	
	private HashMap<String, Success> mSuccesList = new HashMap<String, Success>();

	private Context mContext;

	public Successes(Context context){
		mContext = context;
	}

	/**
	 * Returns the internal map itself, so changes the caller makes also change this collection.
	 */
	public HashMap<String, Success> getIdAndSuccesses(){
		return mSuccesList;
	}

	/**
	 * Order follows HashMap iteration, not the order of add calls.
	 */
	public ArrayList<Success> getSuccessesOnly(){
		ArrayList<Success>list = new ArrayList<Success>();
		for(Map.Entry<String, Success> entry : mSuccesList.entrySet())
			list.add(entry.getValue());
		return list;
	}

	/**
	 * A second success with the same id replaces the first.
	 */
	public void add(Success succes){
		mSuccesList.put(succes.id, succes);
	}

	public Success get(String id){
		return mSuccesList.get(id);
	}

	/**
	 * Removes whatever entry is stored under this success's id.
	 */
	public void remove(Success succes){
		mSuccesList.remove(succes.id);
	}

	/**
	 * False means either the id is unknown or a unique success was already achieved.
	 */
	public boolean achieve(String id){
		boolean isAchieved = false;
		Success succes = mSuccesList.get(id);
		if (succes != null){
			isAchieved = succes.achieve();
			if (LOG) MyLog.debug(TAG + "id=" + id + " - achieve()=" + isAchieved);
		}else{
			if (LOG) MyLog.debug(TAG + "id=" + id + " - achieve() success=null");
		}
		return isAchieved;
	}

	public boolean isAchieved(String id){
		boolean isAchieved = false;
		Success succes = mSuccesList.get(id);
		if (succes != null){
			isAchieved = succes.isAchieved();
		}
		return isAchieved;
	}
}
