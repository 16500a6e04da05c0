package com.bm.dudustudent.utils;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Small helpers shared by the screens: reply checks, input checks, dates and pictures.
 */
public class Block {

    /**
     * True when the reply's status is "1". Otherwise its msg is shown. Every bean has getStatus()
     * and getMsg(), but no common type, so they are read by name.
     */
    public static boolean verifyBean(Context context, Object bean) {
        String status = null;
        String msg = null;
        if (bean != null) {
            try {
                status = (String) bean.getClass().getMethod("getStatus").invoke(bean);
                msg = (String) bean.getClass().getMethod("getMsg").invoke(bean);
            } catch (Exception e) {
                status = null;
            }
        }
        if ("1".equals(status)) {
            return true;
        }
        Toast.makeText(context, isEmpty(msg) ? "接口请求失败,请稍后再试！" : msg, Toast.LENGTH_SHORT)
                .show();
        return false;
    }

    /**
     * As verifyBean, but a failed reply also closes the screen, which cannot work without it.
     */
    public static boolean verifyBeanFinish(Activity activity, Object bean) {
        if (verifyBean(activity, bean)) {
            return true;
        }
        activity.finish();
        return false;
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * A mainland mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean isPhone(String s) {
        return s != null && s.matches("1[3-9]\\d{9}");
    }

    /**
     * An 18-character resident ID: 17 digits, then the check character (0-9 or X) that the
     * weighted sum of the 17 digits gives.
     */
    public static boolean isIdentity(String s) {
        if (s == null || !s.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] weight = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (s.charAt(i) - '0') * weight[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(s.charAt(17));
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Today as "yyyy-MM-dd".
     */
    public static String getCurrentYear() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /**
     * Now as "HH:mm", 24-hour.
     */
    public static String getCurrentTime() {
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date());
    }

    /**
     * Days from begin to end, both "yyyy-MM-dd"; -1 when either cannot be read.
     */
    public static long getDaySub(String begin, String end) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return (format.parse(end).getTime() - format.parse(begin).getTime()) / 86400000L;
        } catch (ParseException e) {
            return -1;
        }
    }

    /**
     * A duration in minutes as text, e.g. "90" gives "1小时30分钟". Text that is not a number is
     * given back as it is.
     */
    public static String formatHourAndMinute(String minutes) {
        int m;
        try {
            m = Integer.parseInt(minutes.trim());
        } catch (Exception e) {
            return minutes;
        }
        return m >= 60 ? m / 60 + "小时" + m % 60 + "分钟" : m + "分钟";
    }

    /**
     * Two digits at least: 1 gives "01".
     */
    public static String format2BitInt(int i) {
        return i < 10 && i >= 0 ? "0" + i : String.valueOf(i);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The file path behind a picked or taken picture: a file:// Uri gives its path, a content://
     * Uri is looked up in the media store. Null when there is none.
     */
    public static String getRealPath(Uri uri, Context context) {
        if (uri == null) {
            return null;
        }
        if ("content".equals(uri.getScheme())) {
            String path = null;
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    path = cursor.getString(0);
                }
                cursor.close();
            }
            return path;
        }
        return uri.getPath();
    }

    /**
     * Scales the picture at path down to at most 1280 pixels a side and writes it as a JPEG in the
     * cache directory. Null when there is no picture to read, so the caller skips the upload.
     */
    public static File compressImg2File(Context context, String path) {
        if (isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1280) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        File file = new File(context.getCacheDir(), "upload_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return file;
        } catch (Exception e) {
            return null;
        } finally {
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
