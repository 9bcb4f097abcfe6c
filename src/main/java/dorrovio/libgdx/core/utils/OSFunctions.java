/*
 * Reports which libGDX backend the app runs on by comparing Gdx.app's application type with iOS,
 * Android or Desktop. Gdx.app must already be set, since every check dereferences it.
 */
package dorrovio.libgdx.core.utils;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

public class OSFunctions {
    public static Application.ApplicationType getOS(){
        return Gdx.app.getType() ;
    }


    public static boolean isIOS(){
        if(getOS() == Application.ApplicationType.iOS)
                return true;
        return false;
    }

    public static boolean isAndroid(){
        if(getOS() == Application.ApplicationType.Android)
            return true;
        return false;
    }

    public static boolean isDesktop(){
        if(getOS() == Application.ApplicationType.Desktop)
            return true;
        return false;
    }
}
