// Stand-in for an Alipay SDK internal that H5AuthActivity calls (the SDK is not served): checks of
// the page url and of an installed app, and the text added to the WebView's user agent.
package com.alipay.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

public class i {

    /** An installed app: its signatures and version code. */
    public static final class a {
        public final Signature[] a;
        public final int b;

        a(Signature[] signatures, int versionCode) {
            a = signatures;
            b = versionCode;
        }
    }

    /** Whether the page url can be loaded: an http or https url. */
    public static boolean b(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /** Added to the WebView's user agent. */
    public static String c(Context context) {
        return " (" + context.getPackageName() + ")";
    }

    /** The installed app of that package, or null when it is not installed. */
    @SuppressWarnings("deprecation")
    public static a a(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            return info.signatures == null ? null : new a(info.signatures, info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The first signature as hex, or null when there is none. */
    public static String a(Signature[] signatures) {
        return signatures == null || signatures.length == 0 ? null : signatures[0].toCharsString();
    }
}
