/*
 * Wraps a libGDX AssetManager as a process-wide singleton that discovers assets by folder. A table
 * of folder-to-type descriptors tells load() which class to queue each file in a top-level folder
 * as. The manager only queues in load(); polling isLoaded() advances it until the queue is done.
 * The typed getters then fetch finished assets by path through getAsset, which falls back to
 * building the object straight from the file. FreeType fonts come either from a manager-loaded
 * generator or from a temporary one. Fonts from generateFont are tracked, and dispose() releases
 * them with the manager.
 */
package dorrovio.libgdx.core.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGeneratorLoader;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;

import java.lang.reflect.Constructor;
import java.util.ArrayList;

import dorrovio.libgdx.core.utils.MyLog;

public class AssetsFinder {
    /** When true, getInstance() queues the assets of every registered folder for loading **/
    public static boolean AUTO_LOAD = false;

    /**
     * Scanned by load(). The constructor seeds eight folders and addFolder appends more. When
     * AUTO_LOAD is set, the scan at creation happens before any addFolder call can run, so later
     * folders need an explicit load().
     */
    private Array<AssetDescriptor> assets = new Array<>();
    /**
     * Matched as substrings of the file name, not exact names or suffixes. Because the list is
     * public and mutable, entries added before load() take effect.
     */
    public static ArrayList<String> FILES_OR_EXTENSIONS_TO_NOT_LOAD = new ArrayList<String>(){{
        add(".DS_Store");
        add(".gitignore");
    }};

    private FileHandleResolver mResolver;
    private AssetManager mAssetManager;

    private static AssetsFinder INSTANCE;
    /**
     * Only fonts from generateFont are added; dispose() releases them.
     */
    ArrayList<BitmapFont> generatedBitmapFonts = new ArrayList<BitmapFont>();

    /**
     * AUTO_LOAD is read only when the instance is created. Changing it later has no effect until
     * dispose() clears INSTANCE.
     */
    public static AssetsFinder getInstance(){
        if(INSTANCE == null){
            synchronized (AssetsFinder.class){
                if(INSTANCE == null){
                    INSTANCE = getAssetFinder(AUTO_LOAD);
                }
            }
        }
        return INSTANCE;
    }

    private static  AssetsFinder getAssetFinder(boolean load){
        return getAssetFinder(new AssetManager(), load);
    }

    /**
     * Uses the manager's own resolver, so load() and the FreeType generator loader find files the
     * same way the manager does.
     */
    private static AssetsFinder getAssetFinder(AssetManager assetManager, boolean load){
        FileHandleResolver resolver =  assetManager.getFileHandleResolver();
        AssetsFinder assetFinder = new  AssetsFinder(assetManager, resolver);

        if(load){
            assetFinder.load();
        }
        return assetFinder;
    }

    /**
     * Each call runs one AssetManager.update step and returns true once nothing is left queued, so
     * it is meant to be polled every frame. After dispose() the manager is null and this returns
     * false.
     */
    public boolean isLoaded(){
        return (mAssetManager != null) ? mAssetManager.update() : false;
    }

    private AssetsFinder(AssetManager assetManager, FileHandleResolver resolver){
        mAssetManager = assetManager;
                // This must be registered before any file is queued as FreeTypeFontGenerator;
                // without it the manager has no loader for the "freetype" folder.
                mAssetManager.setLoader(FreeTypeFontGenerator.class,
                        new FreeTypeFontGeneratorLoader(resolver));
        mResolver = resolver;

        //default asset types
        assets.add(new AssetDescriptor("music",Music.class));
        assets.add(new AssetDescriptor("sound",Sound.class));
        assets.add(new AssetDescriptor("skin",Skin.class));
        assets.add(new AssetDescriptor("font", BitmapFont.class));
        assets.add(new AssetDescriptor("image", Texture.class));
        assets.add(new AssetDescriptor("background", Texture.class));
        assets.add(new AssetDescriptor("freetype", FreeTypeFontGenerator.class));
        assets.add(new AssetDescriptor("atlas", TextureAtlas.class));
    }

    public void addFolder(String folder, Class<?> assetType){
        assets.add(new AssetDescriptor(folder,assetType));
    }

    public AssetManager getAssetManager(){
        return mAssetManager;
    }

    public FileHandleResolver getFileResolver(){
        return mResolver;
    }


    /**
     * Resolving "" gives the resolver's root, and each descriptor's folder is taken relative to
     * it. Folders that don't exist are skipped. Only the direct entries of a folder are listed.
     * Paths the manager already has loaded are skipped, so a second call queues only new files.
     */
    public void load(){
        for(AssetDescriptor descriptor: assets){
            FileHandle filesHandle = mResolver.resolve("");
            FileHandle assetsFolder = filesHandle.child(descriptor.folder);
            if(assetsFolder.exists()){
                FileHandle[] assetsHandle = assetsFolder.list();
                for(FileHandle asset: assetsHandle){
                    // A skin folder also holds the skin's atlas and images, which the skin loader
                    // reads itself. Only paths containing ".json" are queued, so those files are
                    // not loaded as skins.
                    if(descriptor.assetType.equals(Skin.class)){
                        //only match json files
                        if(!asset.path().contains(".json")){
                            continue;
                        }
                    }
                    boolean canLoadThisAsset = canLoadThisAsset(asset.name()) && !mAssetManager.isLoaded(asset.path());
                    if(canLoadThisAsset) {
                        mAssetManager.load(asset.path(), descriptor.assetType);
                    }
                }
            }
        }
    }

    /**
     * Returns true when no ignore entry occurs anywhere in the name, including when the list is
     * empty.
     */
    private boolean canLoadThisAsset(String assetName){
        boolean canLoad = true;
        for(String fileToIgnore: FILES_OR_EXTENSIONS_TO_NOT_LOAD){
            if(assetName.contains(fileToIgnore)){
                canLoad = false;
                break;
            }
        }
        return canLoad;
    }

    /**
     * Disposing the manager releases everything it loaded, including FreeType generators. Fonts
     * from getFreetypeFont and _generateFont are not in generatedBitmapFonts and are not released
     * here.
     */
    public void dispose(){
        if(mAssetManager != null){
            mAssetManager.dispose();
            mAssetManager = null;
        }
        for (BitmapFont bitmapFont : generatedBitmapFonts) {
            bitmapFont.dispose();
        }
        INSTANCE = null;
    }

    public BitmapFont getFreetypeFont(String pathFont,int fontSize){
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = fontSize;
        return getFreetypeFont(pathFont,parameter);
    }

    /**
     * The generator must already be loaded in the manager, for example from the "freetype" folder,
     * and stays owned by it. The font returned is not tracked.
     */
    public BitmapFont getFreetypeFont(String pathFont, FreeTypeFontGenerator.FreeTypeFontParameter parameter){
        //get generator from asset manager
        FreeTypeFontGenerator generator = getAsset(pathFont,FreeTypeFontGenerator.class );
        return generator.generateFont(parameter);
    }

    public BitmapFont generateFont(String pathFont,int fontSize){
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = fontSize;
        return generateFont(pathFont,parameter);
    }

    public BitmapFont generateFont(String pathFont, FreeTypeFontGenerator.FreeTypeFontParameter parameter){
        BitmapFont font = _generateFont(pathFont, parameter);
        generatedBitmapFonts.add(font);
        return font;
    }

    /**
     * Needs no manager, which lets AssetsDefault call it statically. The generator is disposed as
     * soon as the font is built because the BitmapFont holds its own glyph textures. The caller
     * owns the font.
     */
    public static BitmapFont _generateFont(String pathFont, FreeTypeFontGenerator.FreeTypeFontParameter parameter){
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal(pathFont));
        BitmapFont font = generator.generateFont(parameter);
        generator.dispose();
        return font;
    }

    public Texture getTexture(String file){
        return getAsset(file, Texture.class);
    }

    /**
     * Builds a new region on each call, covering the whole texture.
     */
    public TextureRegion getTextureRegionFromTexture(String texture){
        return new TextureRegion(getTexture(texture));
    }

    public BitmapFont getBitmapFont(String font){
        return getAsset(font,BitmapFont.class);
    }

    public TiledMap getTiledMap(String file){
        return getAsset(file,TiledMap.class);
    }

    public Sound getSound(String file){
        return getAsset(file,Sound.class);
    }

    public Music getMusic(String file){
        return getAsset(file,Music.class);
    }

    public TextureAtlas getTextureAtlas(String file){
        return getAsset(file, TextureAtlas.class);
    }
    /**
     * AssetManager.get throws when the file isn't loaded. That is caught, and the file is queued
     * so a later update can load it. Meanwhile the method returns an object built through the
     * type's public FileHandle constructor. That object is separate from the one the manager will
     * hold and is tracked by neither. Types without such a constructor, like the Sound and Music
     * interfaces, fail here: the error is logged and null is returned.
     */
    public <T> T getAsset(String file, Class<T> cls){
        T t = null;
        try{
            t = mAssetManager.get(file, cls);
        } catch (Exception e){
            MyLog.debug("error getting asset (" + file + ") from mAssetManager, e=" + e.toString() + ". So we try to load it manually!");
        }
        if(t == null) {

            try {
                mAssetManager.load(file, cls);
                Constructor<T> constructor = cls.getConstructor(FileHandle.class);
                return constructor.newInstance(Gdx.files.internal(file));
            } catch (Exception e) {
                MyLog.error("error=" + e.toString() + ". Loading it (" + file + ") manually didn't work, sorry.");
            }
        }
        return t;
    }

    /**
     * Pairs a folder relative to the resolver's root with the class passed to AssetManager.load
     * for every file in it.
     */
    public class AssetDescriptor{
        public String folder;
        public Class<?> assetType;
        public AssetDescriptor(String folderName, Class<?> assetType){
            this.folder = folderName;
            this.assetType = assetType;
        }
    }


}
