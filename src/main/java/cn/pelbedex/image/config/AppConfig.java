package cn.pelbedex.image.config;

import android.os.Environment;

/**
 * App-wide settings. APP_PATH_ROOT is the app's folder on external storage (the same "xczx"
 * folder PersonalFragment keeps its camera pictures in); GalleryActivity saves downloads there.
 */
public class AppConfig {

    private static AppConfig instance;

    public final String APP_PATH_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/xczx";

    private AppConfig() {
    }

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }
}
