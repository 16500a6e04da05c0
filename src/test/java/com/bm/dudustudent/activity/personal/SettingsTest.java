/*
 * Checks the settings pages. The update test declines the offer and confirms no permission was
 * asked. It then accepts, confirms the storage permission is requested before any file is written,
 * grants it and expects an install intent whose file equals the served package byte for byte. The
 * second test opens the help and terms pages from settings.
 */
package com.bm.dudustudent.activity.personal;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.bm.dudustudent.JobTest;
import com.bm.dudustudent.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Settings: the update check offers the server's newer version; the help and terms pages. */
public class SettingsTest extends JobTest {

    @Test
    public void theNewerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        loggedIn("secret1");
        click(open(PersonalActivity.class), R.id.tv_personal_setting);
        SettingActivity setting = follow(SettingActivity.class);
        click(setting, R.id.tv_setting_update);
        UpdateActivity update = follow(UpdateActivity.class);
        // The screen shows the app's current version, which the server's version is newer than.
        assertEquals("1.0.0", text(update, R.id.tv_update_edition));

        click(update, R.id.update);
        assertEquals("检测到新版本\n是否立即更新?", dialogText());
        clickDialog("否");
        // Declining the offer requests no permission at all.
        assertNull(shadowOf(update).getLastRequestedPermission());
        click(update, R.id.update);
        clickDialog("是");
        assertEquals("后台自动下载中...", toast());
        ShadowActivity.PermissionsRequest asked = shadowOf(update).getLastRequestedPermission();
        assertEquals("android.permission.WRITE_EXTERNAL_STORAGE", asked.requestedPermissions[0]);
        // The package file must not exist until the permission is granted.
        assertFalse("written before the permission", new File(Environment.getExternalStorageDirectory(),
                "temp/duducoach.apk").exists());
        // The permission is granted, and the result is delivered to the activity by the test
        // itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        update.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        settle();

        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The downloaded file's path comes from the install intent's data URI.
        File apk = new File(install.getData().getPath());
        try (InputStream served = new URL("http://localhost:8765/apk/dudustudent.apk").openStream()) {
            // The file on the device must equal the served package byte for byte.
            assertArrayEquals(readAll(served), Files.readAllBytes(apk.toPath()));
        }
    }

    @Test
    public void helpAndTermsPagesOpen() {
        loggedIn("secret1");
        SettingActivity setting = open(SettingActivity.class);
        click(setting, R.id.tv_setting_help);
        textPage("使用帮助", "学员端使用帮助.html");
        click(setting, R.id.tv_setting_terms);
        textPage("使用条款", "法律声明及隐私政策.html");
    }
}
