package com.solvoro.base.project.library.ocr.ui.util;

import android.graphics.BitmapFactory;

/**
 * Exif工具类
 */
public class ExifUtils {
    private static final String TAG = "CameraExif";

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int originalHeight = options.outHeight;
        int originalWidth = options.outWidth;
        int inSampleSize = 1;

        if (originalHeight > reqHeight || originalWidth > reqWidth) {
            int halfHeight = originalHeight / 2;
            int halfWidth = originalWidth / 2;

            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * 从JPEG数据中读取Exif方向，返回对应的旋转角度
     */
    public static int getExifOrientation(byte[] jpegData) {
        if (jpegData == null) {
            return 0;
        }

        int offset = 0;
        int length = 0;
        // ISO/IEC 10918-1:1993(E)
        while (offset + 3 < jpegData.length && (jpegData[offset++] & 0xFF) == 0xFF) {
            int marker = jpegData[offset] & 0xFF;

            // Check if the marker is a padding.
            if (marker == 0xFF) {
                continue;
            }
            offset++;

            // Check if the marker is SOI or TEM.
            if (marker == 0xD8 || marker == 0x01) {
                continue;
            }
            // Check if the marker is EOI or SOS.
            if (marker == 0xD9 || marker == 0xDA) {
                break;
            }

            // Get the length and check if it is reasonable.
            length = pack(jpegData, offset, 2, false);
            if (length < 2 || offset + length > jpegData.length) {
                return 0;
            }

            // Break if the marker is EXIF in APP1.
            if (marker == 0xE1 && length >= 8
                    && pack(jpegData, offset + 2, 4, false) == 0x45786966
                    && pack(jpegData, offset + 6, 2, false) == 0) {
                offset += 8;
                length -= 8;
                break;
            }

            // Skip other markers.
            offset += length;
            length = 0;
        }

        // JEITA CP-3451 Exif Version 2.2
        if (length > 8) {
            // Identify the byte order.
            int tag = pack(jpegData, offset, 4, false);
            if (tag != 0x49492A00 && tag != 0x4D4D002A) {
                return 0;
            }
            boolean littleEndian = (tag == 0x49492A00);

            // Get the offset and check if it is reasonable.
            int count = pack(jpegData, offset + 4, 4, littleEndian) + 2;
            if (count < 10 || count > length) {
                return 0;
            }
            offset += count;
            length -= count;

            // Get the count and go through all the elements.
            count = pack(jpegData, offset - 2, 2, littleEndian);
            while (count-- > 0 && length >= 12) {
                // Get the tag and check if it is orientation.
                tag = pack(jpegData, offset, 2, littleEndian);
                if (tag == 0x0112) {
                    int orientation = pack(jpegData, offset + 8, 2, littleEndian);
                    if (orientation == 3) {
                        return 180;
                    } else if (orientation == 6) {
                        return 90;
                    } else if (orientation == 8) {
                        return 270;
                    }
                    return 0;
                }
                offset += 12;
                length -= 12;
            }
        }

        return 0;
    }

    private static int pack(byte[] bytes, int offset, int length, boolean littleEndian) {
        int step = 1;
        if (littleEndian) {
            offset += length - 1;
            step = -1;
        }

        int value = 0;
        while (length-- > 0) {
            value = (value << 8) | (bytes[offset] & 0xFF);
            offset += step;
        }
        return value;
    }

    /**
     * 把Exif中的orientation信息转成角度
     */
    public static int orientationToDegrees(int degree) {
        if (degree == 6) {
            return 90;
        } else if (degree == 3) {
            return 180;
        } else if (degree == 8) {
            return 270;
        } else {
            return 0;
        }
    }
}
