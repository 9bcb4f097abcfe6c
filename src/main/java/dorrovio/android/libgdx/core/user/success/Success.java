/*
 * Tracks one achievement per id for the current user, keeping its achieve timestamp and achieve
 * count in the user's mPrefs under keys built from SUCCESS_KEY, DATE or COUNT and the id.
 * Construction loads both stored values, while define and setIcon fill in display data and return
 * this for chaining. achieve credits the points value to the user, then records the time and bumps
 * the count, and a unique success does this only once until removeAchieved clears the date.
 */
package dorrovio.android.libgdx.core.user.success;

import android.content.Context;

import dorrovio.android.app.MApplication;
import dorrovio.android.libgdx.core.convert.MyTime;
import dorrovio.android.libgdx.core.utils.MyLog;

public class Success {
	private final boolean LOG		= true;
	private final String TAG 		= "============== " + this.getClass().getSimpleName() + " - ";
	
	private Context mContext;
	
	public final String SUCCESS_KEY 	= "SUCCESS_KEY_";
	public final String DATE 			= "DATE";
	public final String COUNT 			= "COUNT";
	
	public long date					= 0;
	public long value					= 0;
	public long count					= 0;
	
	public String id;
	public String title;
	public String description;
	public int priority;
	public boolean unique				= true;
	public int icon						= 0;

	
	public Success(Context context, String id){
		init(context, id, true);
	}
	
	public Success(Context context, String id, boolean unique){
		init(context, id, unique);
	}
	
	/**
	 * Loads the stored date and count right away so the public fields reflect saved state from the
	 * start; id is assigned first because both keys include it.
	 */
	private void init(Context context, String id, boolean unique){
		mContext = context;
		this.id = id;
		this.unique = unique;
		getDate();
		getCount();
	}
	
	public Success define(String title, String description, int priority, long points){
		this.title 			= title;
		this.description 	= description;
		this.priority 		= priority;
		this.value 			= points;
		return this;
	}
	
	public Success setIcon(int icon){
		this.icon = icon;
		return this;
	}

	/**
	 * A missing key yields 0, which isAchieved treats as never achieved; for id "win" the key is
	 * SUCCESS_KEY_DATEwin.
	 */
	private long getDate(){
		date = MApplication.getCurrentUser(mContext).mPrefs.getLong(SUCCESS_KEY + DATE + id, 0);
		if (LOG) MyLog.debug(TAG + "id=" + id + " - getDate() - (date=" + date + ")");
		return date;
	}

	private void setDate(long date){
		this.date = date;
		if (LOG) MyLog.debug(TAG + "id=" + id + " - setDate() - (date=" + date + ")");
		MApplication.getCurrentUser(mContext).mPrefs.putLong(SUCCESS_KEY + DATE + id, date);
	}
	
	private long getCount(){
		count = MApplication.getCurrentUser(mContext).mPrefs.getLong(SUCCESS_KEY + COUNT + id, 0);
		if (LOG) MyLog.debug(TAG + "id=" + id + " - getCount()  - count=" + count);
		return count;
	}
	
	/**
	 * Re-reads the stored count before adding one, so the increment starts from the saved value
	 * rather than the field.
	 */
	private void incrementCount(){
		count = getCount();
		count++;
		if (LOG) MyLog.debug(TAG + "id=" + id + " - incrementCount() - count=" + count);
		MApplication.getCurrentUser(mContext).mPrefs.putLong(SUCCESS_KEY + COUNT + id, count);
	}
	
	public boolean isAchieved(){
		boolean success = false;
		if (getDate() > 0){
			success = true;
			if (LOG) MyLog.debug(TAG + "id=" + id + " - is Achieved()=true (date=" + date + ")");
		}else{
			if (LOG) MyLog.debug(TAG + "id=" + id + " - is Achieved()=false (date=" + date + ")");
		}
		return success;
	}
	
	/**
	 * Runs when the stored date is 0 or the success is not unique; returns false only when a
	 * unique success already has a date.
	 */
	public boolean achieve(){
		boolean isAchieved = true;
		if (!isAchieved() || !unique){
			
			// update current user success points
			MApplication.getCurrentUser(mContext).incrementSuccessPoints(value);
			
			setDate(MyTime.getCurrentMs());
			incrementCount();
			
			if (LOG) MyLog.debug(TAG + "id=" + id + " - achieve()=true (date=" + date + ")");
		}else{
			if (LOG) MyLog.debug(TAG + "id=" + id + " - achieve=false, already achieved... (date=" + date + ")");
			isAchieved = false;
		}
		return isAchieved;
	}
	
	/**
	 * Clears only the date, so the stored count keeps its value.
	 */
	public void removeAchieved(){
		setDate(0);
	}
}
