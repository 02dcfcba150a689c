/*
 * Creates directories and files, counting ones that already exist as success. createFile first
 * makes the parent directories through createDirectory and returns null when either step fails.
 */
package com.galnovan.length.measurement.util;

import java.io.File;
import java.io.IOException;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * 创建文件夹（含上级目录）
     */
    public static boolean createDirectory(String path) {
        File dir = new File(path);
        // A path that exists as a plain file gives false, because isDirectory fails and mkdirs
        // cannot create over it.
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * 创建文件（含所在目录），失败返回 null
     */
    public static File createFile(String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !createDirectory(parent.getPath())) {
            return null;
        }
        try {
            if (file.exists() || file.createNewFile()) {
                return file;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
