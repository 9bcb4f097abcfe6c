package dorrovio.libgdx.core.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.ScreenUtils;

import java.util.Calendar;
import java.util.Locale;

import dorrovio.libgdx.core.app.Url;

public class Screenshot {

    public static int[] RESOLUTION_ANDROID = {1080, 1920};
    public static int[] RESOLUTION_IPHONE = {1242, 2208};
    public static int[] RESOLUTION_IPAD = {2048, 2732};


    //folder to save image
    public static String FOLDER_SCREENSHOTS ="Z:\\CLOUD\\images\\IMAGES APPS\\screenshots\\";


    public static int KEY_FOR_SCREENSHOT = 255;
    public static int KEY_FOR_SCREENSHOT_ANDROID = 254;
    public static int KEY_FOR_SCREENSHOT_IPHONE = 253;
    public static int KEY_FOR_SCREENSHOT_IPAD = 252;
    public static int KEY_FOR_SCREENSHOT_ALL = 251;


    /**
     * Save the screenShot in screenshots folder
     */
    public static void takeScreenshots(){
        takeScreenshots(FOLDER_SCREENSHOTS+Url.PACKAGE_NAME+"\\"+getScreenshotNameWithDate()+".png");
    }

    /**
     * Save the screenShot in screenshots folder for Android
     */
    public static void takeScreenshotsForAndroid(){
        takeScreenshots(FOLDER_SCREENSHOTS+Url.PACKAGE_NAME+"\\android\\"+getScreenshotNameWithDate()+".png", RESOLUTION_ANDROID[0], RESOLUTION_ANDROID[1]);
    }

    /**
     * Save the screenShot in screenshots folder for Iphone
     */
    public static void takeScreenshotsForIphone(){
        takeScreenshots(FOLDER_SCREENSHOTS+Url.PACKAGE_NAME+"\\iphone\\"+getScreenshotNameWithDate()+".png", RESOLUTION_IPHONE[0], RESOLUTION_IPHONE[1]);
    }

    /**
     * Save the screenShot in screenshots folder for Ipad
     */
    public static void takeScreenshotsForIpad(){
        takeScreenshots(FOLDER_SCREENSHOTS+Url.PACKAGE_NAME+"\\ipad\\"+getScreenshotNameWithDate()+".png", RESOLUTION_IPAD[0], RESOLUTION_IPAD[1]);
    }

    /**
     * Save the screenShot in screenshots folder for all os (Android, Iphone, Ipad)
     */
    public static void takeScreenshotsAll(){
        // Four files are written from the same frame, one at native size and three scaled.
        takeScreenshots(FOLDER_SCREENSHOTS+Url.PACKAGE_NAME+"\\"+getScreenshotNameWithDate()+".png");
        takeScreenshotsForIphone();
        takeScreenshotsForIpad();
        takeScreenshotsForAndroid();
    }

    /**
     * Save the screenShot with Gdx back buffer Width and Height
     *
     * @param filePath path to save the screen shot
     */
    public static void takeScreenshots(String filePath){
        takeScreenshots(filePath, Gdx.graphics.getBackBufferWidth(), Gdx.graphics.getBackBufferHeight());
    }

    /**
     * Save the screenShot scaled to the given Width and Height
     *
     * @param filePath path to save the screen shot
     * @param width width of the screenshot
     * @param height height of the screenshot
     */
    public static void takeScreenshots(String filePath, int width, int height){
        takeScreenshots(filePath, 0,0, width, height);
    }


    /**
     * Save the whole screen, scaled to the given Width and Height
     *
     * @param filePath path to save the screen shot
     * @param x not used
     * @param y not used
     * @param width width of the screenshot
     * @param height height of the screenshot
     */
    public static void takeScreenshots(String filePath, int x, int y, int width, int height){
        // The buffer is always read at full back-buffer size. The x and y arguments are ignored.
        byte[] pixels = ScreenUtils.getFrameBufferPixels(0, 0, Gdx.graphics.getBackBufferWidth(), Gdx.graphics.getBackBufferHeight(), true);

        // This loop makes sure the whole screenshot is opaque and looks exactly like what the user is seeing
        for(int i = 4; i < pixels.length; i += 4) {
            pixels[i - 1] = (byte) 255;
        }

        //format pixel
        Pixmap.Format pixmapFormat = Pixmap.Format.RGBA8888;

        // This matches on the path text, so any path containing "ipad" or "iphone" gives a PNG
        // without alpha.
        if(filePath.contains("ipad") || filePath.contains("iphone"))
            pixmapFormat = Pixmap.Format.RGB888; //simule iphone car il faut que alpha soit 1

        Pixmap pixmap = new Pixmap(Gdx.graphics.getBackBufferWidth(), Gdx.graphics.getBackBufferHeight(), Pixmap.Format.RGBA8888);
        BufferUtils.copy(pixels, 0, pixmap.getPixels(), pixels.length);


        Pixmap pixmap2 = new Pixmap(width, height, pixmapFormat);

        // The whole frame is stretched to width by height, with no aspect-ratio correction. For
        // example, a 720x1280 frame becomes 1242x2208.
        pixmap2.drawPixmap(pixmap, 0, 0, pixmap.getWidth(), pixmap.getHeight(), 0, 0, width , height);

        // Both Pixmaps hold native memory, so they must be disposed after the write, even a failed one.
        try {
            PixmapIO.writePNG(Gdx.files.absolute(filePath), pixmap2);
        } finally {
            pixmap.dispose();
            pixmap2.dispose();
        }
    }


    private static String getScreenshotNameWithDate(){
        // Each field calls Calendar.getInstance() again, so a second boundary crossed during this
        // build can mix values.
        String dateFormated =
                ((Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 10) ? "0"+Calendar.getInstance().get(Calendar.HOUR_OF_DAY) : Calendar.getInstance().get(Calendar.HOUR_OF_DAY)) +"h"+
                        ((Calendar.getInstance().get(Calendar.MINUTE) < 10) ? "0"+Calendar.getInstance().get(Calendar.MINUTE) : Calendar.getInstance().get(Calendar.MINUTE)) +"m"+
                        ((Calendar.getInstance().get(Calendar.SECOND) < 10) ? "0"+Calendar.getInstance().get(Calendar.SECOND) : Calendar.getInstance().get(Calendar.SECOND))+"s"+"_"+

                        ((Calendar.getInstance().get(Calendar.DAY_OF_MONTH) < 10) ? "0"+Calendar.getInstance().get(Calendar.DAY_OF_MONTH) : Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) + "-" +
                        ((Calendar.getInstance().get(Calendar.MONTH) < 9) ? "0"+(Calendar.getInstance().get(Calendar.MONTH)+1) : Calendar.getInstance().get(Calendar.MONTH)+1) + "-" +
                        (Calendar.getInstance().get(Calendar.YEAR));
        String lang = Locale.getDefault().getLanguage();
        return lang+"_"+Url.PACKAGE_NAME+"_"+dateFormated;
    }

}
