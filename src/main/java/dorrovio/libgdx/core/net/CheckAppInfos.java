package dorrovio.libgdx.core.net;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.taltafen.core.game.MyGame;

import java.util.ArrayList;
import java.util.HashMap;

import dorrovio.libgdx.core.app.Url;
import dorrovio.libgdx.core.convert.MyTime;
import dorrovio.libgdx.core.convert.TypesVar;
import dorrovio.libgdx.core.net.listeners.ListenerCheckUpdate;
import dorrovio.libgdx.core.net.listeners.ListenerGetAppInfos;
import dorrovio.libgdx.core.net.listeners.ListenerMessages;
import dorrovio.libgdx.core.net.listeners.http.ListenerHttpStringResult;
import dorrovio.libgdx.core.utils.MyLog;

//Test every 15 min if need check update
public class CheckAppInfos
{
	//Check for next result each 15 min
	private final long CHECK_UPDATE_TIME = MyTime.getMsFromMinutes(15);
	/**
	 * Copied from Url.VERSION_CODE once, at construction. Later changes to Url are not seen.
	 */
	private int actualVersionCode;
	private String packageName = null;
	private static CheckAppInfos INSTANCE = null;
	private Preferences mPreferences;

	public CheckAppInfos()
	{
		MyLog.debug("!!! SHOULD BE LAUNCHED AFTER AppInfos.initDeviceAndAppInfos() !!! Else, values will be wrong.");
		packageName = Url.PACKAGE_NAME;
		actualVersionCode = Url.VERSION_CODE;
		MyLog.debug("created - packageName=" + packageName + ", actualVersionCode=" + actualVersionCode);
	}

	/**
	 * The constructor reads Url values, so the first call must come after those values are set, as
	 * the debug message warns.
	 */
	public static synchronized CheckAppInfos getInstance()
	{
		if (INSTANCE == null)
		{
			synchronized (CheckAppInfos.class)
			{
				//Check again for concurrent access
				if (INSTANCE == null)
				{
					INSTANCE = new CheckAppInfos();
				}
			}
		}
		return INSTANCE;
	}

	protected Preferences getPrefs()
	{
		if (mPreferences == null)
		{
			// The preferences name starts with the package name, so each app keeps its own store.
			mPreferences = Gdx.app.getPreferences(Url.PACKAGE_NAME + "checkAppInfosPreferences");
		}
		return mPreferences;
	}

	//## CHECK UPDATE

	/**
	 * Check for update. Compare actual version code with online version code and return :
	 * - No update needed : onNoUpdateNeeded.
	 * - Online version code superior : onNeedToUpdate.
	 * - Error on process : onError.
	 * If the last check is too recent, the saved infos are used.
	 */
	public void checkUpdate(final ListenerCheckUpdate listener)
	{
		// Within 15 minutes of the last successful result, the saved infos are replayed instead of
		// querying. The timestamp is set only on success, so after an error the next call queries
		// again.
		if (!canCheckUpdate())
		{
			// Get previous results...
			actionWhenGetAppInfosResult(listener, getSavedAppInfos());
		}
		else
		{
			getAppInfos(getPackageName(), new ListenerGetAppInfos()
			{
				@Override
				public void onSucces(HashMap<String, String> appInfos)
				{
					// Save appInfos...
					saveAppInfos(appInfos);
					setOnlineVersionCode(TypesVar.intValue(appInfos.get("versionCode")));

					// Mandatory only when the value is exactly "1". A missing key or any other
					// value means false.
					setUpdateMandatory("1".equals(appInfos.get("mandatory")));

					String rescuePackage = appInfos.get("rescuePackage");
					// The net effect: a rescue package is stored only when it is non-empty and
					// differs from this app's package. Null, empty or this app's own package
					// clears it.
					if (rescuePackage == null || (!rescuePackage.isEmpty() && !getPackageName().equals(rescuePackage)))
					{
						setRescuePackage(appInfos.get("rescuePackage"));
					}
					else
					{
						setRescuePackage(null);
					}

					setMessage(appInfos.get("message"));

					MyLog.info("CheckAppInfos.java - checkUpdate onSucces");
					MyLog.info("- onlineVersionCode : " + getOnlineVersionCode());
					MyLog.info("- actualVersionCode: " + actualVersionCode);
					MyLog.info("- mandatory : " + isUpdateMandatory());
					MyLog.info("- rescuePackage : " + getRescuePackage());
					MyLog.info("- Message : " + getMessage());
					
					//Reset variable for ads when just check version
					MyGame.getUserGamer().setAdsRemovedForUpdate(false);

					// Action
					actionWhenGetAppInfosResult(listener, appInfos);

					// Next check update
					setCheckAppInfosLastResultDate();

				}
				@Override
				public void onError(String error)
				{
					MyLog.error("== error checkUpdate == error=" + error);
					if (listener != null)
					{
						listener.onError(error);
					}
					MyGame.getUserGamer().setAdsRemovedForUpdate(false);
				}
			});
		}
	}

	//## ACTION WHEN GET RESULT FOR CHECK UPDATE

	private void actionWhenGetAppInfosResult(ListenerCheckUpdate listener, HashMap<String, String> appInfos)
	{
		// Check
		if (getVersionCode() > getOnlineVersionCode())
		{
			// Actual version code superior to online version :
			// - Check ads for update
			boolean removeAds = "1".equals(appInfos.get("removeAdsForUpdate"));
			MyGame.getUserGamer().setAdsRemovedForUpdate(removeAds);
			if (listener != null)
			{
				listener.onNoUpdateNeeded(appInfos);
			}
		}
		else if (getVersionCode() < getOnlineVersionCode())
		{
			if (listener != null)
			{
				listener.onNeedToUpdate(getOnlineVersionCode(), getMessage(), isUpdateMandatory(), getRescuePackage(), appInfos);
			}
		}
		else
		{
			if (listener != null)
			{
				listener.onNoUpdateNeeded(appInfos);
			}
		}
	}


	//## GET APP INFOS

	/**
	 * Get informations about an application.
	 * The request sends the infos given by infosToAddAtRequest().
	 *
	 * @param listener Get the first result as HashMap or onError()
	 */
	public void getAppInfos(String packageToGetInfos, ListenerGetAppInfos listener)
	{
		try
		{
			//Infos to add
			HashMap<String, String> infos = infosToAddAtRequest();
			// Overrides any "package" entry returned by infosToAddAtRequest.
			infos.put("package", packageToGetInfos);
			// Set params
			HttpRequestHelper.GETAndGetResponseToString(Url.GET_APP_INFOS(), infos, new ListenerHttpStringResult()
			{
				@Override
				public void onSuccess(String result)
				{
					MyLog.info("========== CheckAppInfos.java - getAppInfos - result=" + result);
					//Convert to ArrayList
					ArrayList <HashMap<String,String>> listResults = JsonHelper.jsonToHashMapList(result);
					//Return infos as HashMap
					if (listResults.size() > 0)
					{
						if (listener != null)
						{
							listener.onSucces(listResults.get(0));
						}
					}
					else
					{
						if (listener != null)
						{
							listener.onError("No result...");
						}
					}
				}
				@Override
				public void onError(String error, int statusCode)
				{
					if (listener != null)
					{
						listener.onError(error);
					}
				}
			});
		}
		catch (Exception e)
		{
			MyLog.error("========== CheckAppInfos.java - getAppInfos error : " + e.toString());
			if (listener != null)
			{
				listener.onError(e.toString());
			}
		}
		return;
	}

	/** The request fields of the libGDX app; a subclass that runs without one gives its own. */
	protected HashMap<String, String> infosToAddAtRequest()
	{
		return HttpRequestHelper.infosToAddAtRequest(null);
	}

	//## GET MESSAGES OF APP BY NUMBER
	public void getMessages(String nbMessages, ListenerMessages listener)
	{
		try
		{
			//Infos to add
			HashMap<String, String> infos = HttpRequestHelper.infosToAddAtRequest(null);
			// Sent as a string parameter. An empty result is reported through onError, as in
			// getAppInfos.
			infos.put("nbMessages", nbMessages);
			// Set params
			HttpRequestHelper.GETAndGetResponseToString(Url.GET_APP_MESSAGES(), infos, new ListenerHttpStringResult()
			{
				@Override
				public void onSuccess(String result)
				{
					MyLog.info("========== CheckAppInfos.java  getMessages - result=" + result);
					//Convert to ArrayList
					ArrayList<HashMap<String, String>> listResults = JsonHelper.jsonToHashMapList(result);
					//Return results as HashMap list
					if (listResults.size() > 0)
					{
						if (listener != null)
						{
							listener.onSucces(listResults);
						}
					}
					else
					{
						if (listener != null)
						{
							listener.onError("No result...");
						}
					}
				}
				@Override
				public void onError(String error, int statusCode)
				{
					if (listener != null)
					{
						listener.onError(error);
					}
				}
			});
		}
		catch (Exception e)
		{
			MyLog.error("========== CheckAppInfos.java - getMessages error : " + e.toString());
			if (listener != null)
			{
				listener.onError(e.toString());
			}
		}
		return;
	}

	//## UPDATE/SET AND GET
	public void setCheckAppInfosLastResultDate()
	{
		// This timestamp is what canCheckUpdate compares against.
		getPrefs().putLong(Url.KEY_RESULT_DATE_CHECK_APP_INFOS, MyTime.getCurrentMs()).flush();
	}
	private void setOnlineVersionCode(int onlineVersionCode)
	{
		getPrefs().putInteger(Url.KEY_ONLINE_VERSION_CODE, onlineVersionCode).flush();
	}
	private void setUpdateMandatory(boolean mandatory)
	{
		getPrefs().putBoolean("mandatory", mandatory).flush();
	}
	private void setRescuePackage(String rescuePackage)
	{
		if (rescuePackage == null)
		{
			getPrefs().remove("rescuePackage");
		}
		else
		{
			getPrefs().putString("rescuePackage", rescuePackage).flush();
		}
	}
	private void setMessage(String message)
	{
		if (message == null)
		{
			getPrefs().remove("message");
		}
		else
		{
			getPrefs().putString("message", message).flush();
		}
	}
	public void updateLastInstalledVersionCode()
	{
		// Records this build's code, so isNewVersionCodeInstalled becomes false until the version
		// code rises.
		getPrefs().putInteger("actualVersionCode", CheckAppInfos.getInstance().getVersionCode()).flush();
	}
	public void saveAppInfos(HashMap<String, String> appInfos)
	{
		getPrefs().putString(Url.KEY_APP_INFOS, JsonHelper.hashMapToJson(appInfos)).flush();
	}
	
	public String getRescuePackage()
	{
		return getPrefs().getString("rescuePackage");
	}
	public String getMessage()
	{
		return getPrefs().getString("message");
	}
	public int getVersionCode()
	{
		return actualVersionCode;
	}
	public long getCheckAppInfosLastResultDate()
	{
		// Defaults to 0 when no check has succeeded yet, so canCheckUpdate returns true.
		return getPrefs().getLong(Url.KEY_RESULT_DATE_CHECK_APP_INFOS, 0);
	}
	public int getOnlineVersionCode()
	{
		// 0 when never stored, so isUpdateNeeded stays false for any positive version code.
		return getPrefs().getInteger(Url.KEY_ONLINE_VERSION_CODE, 0);
	}
	public String getPackageName()
	{
		return packageName;
	}
	public int getLastInstalledVersionCode()
	{
		return getPrefs().getInteger("actualVersionCode", 0);
	}
	public boolean isUpdateMandatory()
	{
		return getPrefs().getBoolean("mandatory", false);
	}

	/**
	 * Get the last info saved.
	 */
	public HashMap<String, String> getSavedAppInfos()
	{
		return JsonHelper.jsonToHashMap(getPrefs().getString(Url.KEY_APP_INFOS, null));
	}


	/**
	 * Compare the actual version code with the online version code saved by checkUpdate().
	 * Will be false if checkUpdate() never launched.
	 */
	public boolean isUpdateNeeded()
	{
		boolean updateneeded = getVersionCode() < getOnlineVersionCode();
		MyLog.debug("isUpdateNeeded()=" + updateneeded);
		return updateneeded;
	}

	/**
	 * Return true if last time check update take the number of minimum time.
	 */
	public boolean canCheckUpdate()
	{
		// Example: last result at 1,000,000 ms with the 900,000 ms window means a new check is
		// allowed from 1,900,000 ms onward.
		return (MyTime.getCurrentMs() - CHECK_UPDATE_TIME) >= getCheckAppInfosLastResultDate();
	}

	/**
	 * Return true if the last installed version code is lower than the actual version code.
	 */
	public boolean isNewVersionCodeInstalled()
	{
		// The stored code defaults to 0, so this is true for any positive version until
		// updateLastInstalledVersionCode runs.
		return getLastInstalledVersionCode() < CheckAppInfos.getInstance().getVersionCode();
	}

}
