/*
 * Reads local files for the caller: decodes an image path into a Bitmap, and reads a whole text
 * file as UTF-8 into a String, using a default path when the given one is empty.
 */
package com.solvoro.signature.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 获取数据的工具类
 */
public class GetDataUtil {
    /**
     * @param bitName 文件加路径
     * @return 转换为bitmap 图片并返回
     */
    public Bitmap getBitmap(String bitName){
        Bitmap bitmap = null;
        File file = new File(bitName);
        // BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded, and
        // that null is returned as is.
        bitmap = BitmapFactory.decodeFile(bitName);
        return bitmap;
    }

    /**
     * 读取json文件
     */

    public  String readJsonFile(String filePathDefault,String filePath) {
        StringBuilder result = new StringBuilder();
        File file;
        // Only the exact empty string picks the default; for example "" reads filePathDefault.
        if (!"".equals(filePath)){
        file = new File(filePath);

    }else{
        file = new File(filePathDefault);
    }
        try {
            // A missing file leaves the result empty, so "" is returned.
            if (file.exists()) {
                InputStreamReader is = new InputStreamReader(new FileInputStream(file), "UTF-8");
                int sin = 0;
                while ((sin = is.read()) != -1) {
                    result.append((char) sin);
                }

                is.close();
            }
        } catch (Exception e) {
            // A read error is printed and whatever text was read before it is still returned.
            e.printStackTrace();
        }
        return result.toString();
    }

}
