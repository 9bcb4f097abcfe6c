/*
 * Static helpers that query PackageManager about installed apps and build Intents that open,
 * uninstall or show settings for a package. There are two installation tests. isPackageInstalled
 * scans the full list of installed applications. isPackageInstalled_2 only checks for a launch
 * intent, so an app without a launcher entry counts as absent there. The counting and detection
 * methods use the second test. getIntentFromClassOrUrlOrPackageString turns one string into an
 * Intent by trying it as a URL, a class name and a package name, in that order.
 */
package dorrovio.android.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

import dorrovio.android.libgdx.core.convert.TypesVar;
import dorrovio.android.libgdx.core.utils.MyLog;

@SuppressWarnings({"SpellCheckingInspection", "StringConcatenationMissingWhitespace", "BooleanMethodIsAlwaysInverted"})
public class PackagesInstalledAndIntentTools
{
    // Packages counted by howManyTaltaFenPackagesInstalled.
    public static final ArrayList<String> DR_GAMES_PACKAGES = new ArrayList<String>()
    {
        {
            // Filled by an instance initializer of an anonymous ArrayList subclass. The field is
            // final, but the list itself can still be changed.
            add("nintenda.calculmental");
            add("nintenda.epiano");
            add("nintenda.savemybitcoin");
            add("com.nintenda.goup");
            add("com.appmaker.freemastermind");
            add("com.appmakerstudio.hundredballs");
            add("com.appmakerstudio.squaro");
            add("com.appmakerstudio.makethemjump");
            add("com.teamexample.dodgetheseballs");
            add("com.appmaker.puissance4");
            add("com.taltafen.canyonsmash");
            add("com.taltafen.orbit.jumper");
            add("com.taltafen.smove");
            add("com.taltafen.ghostman.smove");
        }
    };

    // Checked by isLuckyPatcherInstalled, where one match is enough.
    public static final String[] LUCKY_PATCHER_PACKAGES = {
            "com.dimonvideo.luckypatcher",
            "com.chelpus.lackypatch",
            "com.android.vending.billing.InAppBillingService.LUCK"
    };

    
    /**
     * Return how many Apps are installed
     */
	static public int howManyTaltaFenPackagesInstalled(Context context)
	{
		// Example: if three listed packages have launch intents on the device, the count is 3.
		int nbAppsInstalled = 0;
		for (String s: DR_GAMES_PACKAGES)
        {
            if (isPackageInstalled_2(context, s))
            {
                nbAppsInstalled++;
            }
        }
		return nbAppsInstalled;
	}


	/**
	 *  Manage Packages
	 */
	static public void uninstallPackage(Context context, String packageName)
	{
		// Wraps the name in a package: URI for ACTION_DELETE, so the system shows its uninstall
		// screen. No NEW_TASK flag is added here, unlike in openAppPermissionsForGivenPackage.
		Uri packageURI = Uri.parse("package:" + packageName);
	    Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
	    context.startActivity(uninstallIntent);
	}

	static public boolean isPackageInstalled(Context context, String packageName)
	{
		String TAG = "==== PackageInfos.java - isPackageInstalled(" + packageName + ") = ";
		// A null name skips the scan and returns false.
		if (packageName != null)
		{
			// With flags 0 this lists installed applications, including those without a launcher
			// entry, and matches the name exactly.
			for (ApplicationInfo applicationInfo: context.getPackageManager().getInstalledApplications(0))
			{
				if (applicationInfo.packageName.equals(packageName))
				{
					MyLog.debug(TAG + "true");
					return true;
				}
			}
		}
		MyLog.debug(TAG + "false");
		return false;
	}

    /**
     * Clear Data of Installed App passed in param
     * running command pm clear xxx
     * */
    static public void clearData(String packageName)
    {
        try
        {
            // Starts pm clear as a separate process without waiting for it. The debug line is
            // logged once the process starts, and its output and exit code are not read.
            Runtime.getRuntime().exec(new String[]{"pm", "clear", packageName});
			MyLog.debug("==== PackageInfos.java - clearData(" + packageName + ")");
        }
        catch(Exception e)
        {
			MyLog.error("==== PackageInfos.java - clearData(" + packageName + ") error: " + e.toString());
        }
    }
    
    static public boolean isPackageInstalled_2(Context mContext, String packageName)
    {    
        PackageManager packageManager = mContext.getPackageManager();
        // Null when the package is not installed or has no launcher activity.
        Intent intent = packageManager.getLaunchIntentForPackage(packageName);
        return (intent != null);
    }

    static public List<String> getInstalledApps(Context context)
    {
		ArrayList<String> packages = new ArrayList<String>();
		final PackageManager pm = context.getPackageManager();
		List<ApplicationInfo> applications;
        // GET_META_DATA also loads each app's meta-data, but only the package names are kept.
        applications = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        for (ApplicationInfo applicationInfo: applications)
        {
            packages.add(applicationInfo.packageName);
        }

        return packages;
    }

    static public boolean isLuckyPatcherInstalled(Context context)
    {
        boolean installed = false;
        for(String packageName: LUCKY_PATCHER_PACKAGES)
        {
            if (isPackageInstalled_2(context, packageName))
            {
                installed = true;
                break;
            }
        }
        return installed;
    }

    static public void openAppPermissions(Context context)
    {
        openAppPermissionsForGivenPackage(context, context.getPackageName());
    }

    static public void openAppPermissionsForGivenPackage(Context context, String packageName)
    {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", packageName, null);
        intent.setData(uri);
        // NEW_TASK lets this start the settings screen from a Context that is not an Activity.
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    static public Intent getIntentFromClassOrUrlOrPackageString(Context context, String value)
    {
        Intent intent = null;
        // Null or empty input returns null.
        if(value != null && !value.isEmpty())
        {
            // A string containing :// becomes an ACTION_VIEW intent. Because intent is then
            // non-null, it is not tried as a class or a package.
            if(value.contains("://"))
            {
                intent = new Intent(Intent.ACTION_VIEW).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setData(Uri.parse(value));
            }
            else
            {
                // Resolved by TypesVar.getClassFromString. A non-null class gives an explicit
                // Intent for that component.
                Class c = TypesVar.getClassFromString(value);
                if (c != null)
                {
                    intent = new Intent(context, c);
                }
            }

            // Last fallback: the string is treated as a package and its launch intent is used. A
            // value that is neither a URL, a resolvable class nor a launchable package returns
            // null.
            if(intent == null && context.getPackageManager().getLaunchIntentForPackage(value) != null)
            {
                intent = context.getPackageManager().getLaunchIntentForPackage(value);
            }
        }
        return intent;
    }
}
