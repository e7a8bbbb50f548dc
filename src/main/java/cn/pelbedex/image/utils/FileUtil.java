package cn.pelbedex.image.utils;

import java.io.File;

public class FileUtil {

    /**
     * Renames oldPath to newPath. Returns true only when the file was renamed.
     */
    public static boolean renameFile(String oldPath, String newPath) {
        return new File(oldPath).renameTo(new File(newPath));
    }
}
