package com.bm.dudustudent.activity.usermodule;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.bm.dudustudent.JobTest;
import com.bm.dudustudent.R;
import com.bm.dudustudent.activity.mainmodule.MainActivity;
import com.bm.dudustudent.activity.mainmodule.SearchAddressActivity;
import com.bm.dudustudent.activity.mainmodule.SearchAddressTest;
import com.bm.dudustudent.utils.SpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static com.bm.dudustudent.activity.mainmodule.HomeTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 报名: the sign-up form with the ID photos and the common address, from the home screen. */
public class SignupTest extends JobTest {

    @Test
    public void signupWithDocuments_isUnderReview() {
        String phone = newPhone();
        api("register", "phone", phone, "passwords", "abc123");
        login(phone, "abc123");
        MainActivity main = open(MainActivity.class);
        click(main, R.id.iv_main_signup);
        SignupActivity signup = follow(SignupActivity.class);
        assertEquals("报名", text(signup, R.id.tv_top_title));
        type(signup, R.id.et_signup_name, "李四");
        type(signup, R.id.et_signup_identityid, "110105194912310021");
        click(signup, R.id.btn_signup);
        assertEquals("证件号错误", toast());

        type(signup, R.id.et_signup_identityid, "11010519491231002X");
        click(signup, R.id.tv_signup_picker);
        pick(ShadowDialog.getLatestDialog(), 0);
        assertEquals("C1(手动挡)", text(signup, R.id.tv_signup_picker));
        photo(signup, R.id.iv_signup_pic1, R.id.btn_option_level1);
        photo(signup, R.id.iv_signup_pic4, R.id.btn_option_level2);
        click(signup, R.id.tv_signup_needknow);
        assertEquals("报名须知", RegisterTest.textPage("报名须知.html"));
        click(signup, R.id.et_signup_address);
        Intent request = started(SearchAddressActivity.class);
        SearchAddressActivity search = open(SearchAddressActivity.class, request);
        SearchAddressTest.choose(search, "人民广场", 0);
        shadowOf(signup).receiveResult(request, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals("上海市黄浦区人民大道120号", text(signup, R.id.et_signup_address));

        click(signup, R.id.btn_signup);
        assertEquals("报名成功", dialogText());
        clickDialog("确定");
        started(MainActivity.class);
        assertTrue(signup.isFinishing());
        assertEquals(phone, SpUtil.getString(signup, SpUtil.STUDENTNUM, ""));
        assertEquals("10", SpUtil.getString(signup, SpUtil.INFO, ""));
        assertEquals("10", api("login", "stuNo", phone, "passwords", "abc123")
                .getAsJsonObject("data").get("status").getAsString());
    }

    /** The form's checks in their order; backing out of the address search leaves the form as it was. */
    @Test
    public void signupChecks_andBackingOutOfTheAddressSearch() {
        String phone = newPhone();
        api("register", "phone", phone, "passwords", "abc123");
        login(phone, "abc123");
        SignupActivity signup = open(SignupActivity.class);
        submit(signup, "请输入姓名");
        type(signup, R.id.et_signup_name, "李四");
        submit(signup, "请输入证件号");
        type(signup, R.id.et_signup_identityid, "11010519491231002X");
        submit(signup, "请选择上传证件（正面）");
        photo(signup, R.id.iv_signup_pic1, R.id.btn_option_level2);
        submit(signup, "请选择上传证件（反面）");
        photo(signup, R.id.iv_signup_pic4, R.id.btn_option_level2);
        submit(signup, "请选择地址");

        click(signup, R.id.et_signup_address);
        Intent request = started(SearchAddressActivity.class);
        SearchAddressActivity search = open(SearchAddressActivity.class, request);
        click(search, R.id.back);
        assertTrue(search.isFinishing());
        shadowOf(signup).receiveResult(request, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        submit(signup, "请选择地址");
    }

    private static void submit(SignupActivity signup, String toast) {
        click(signup, R.id.btn_signup);
        assertEquals(toast, toast());
    }

    /**
     * Taps a photo slot and picks 拍照 (level 1) or 从相册选择 (level 2); the camera writes a small
     * JPEG where the screen asked, the gallery hands one back as a file:// Uri. The screen then
     * compresses and uploads it and shows it in the slot.
     */
    static void photo(Activity screen, int slot, int option) {
        click(screen, slot);
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(option).performClick());
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(request);
        if (option == R.id.btn_option_level1) {
            Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            jpeg(new File(output.getPath()));
            shadowOf(screen).receiveResult(request, Activity.RESULT_OK, null);
        } else {
            assertEquals(Intent.ACTION_PICK, request.getAction());
            File file = jpeg(new File(screen.getCacheDir(), "gallery.jpg"));
            shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        }
        settle();
        final ImageView view = screen.findViewById(slot);
        await("the photo in its slot", () -> view.getDrawable() != null
                && shadowOf(view.getDrawable()).getCreatedFromResId() != R.drawable.def_banner1);
    }

    /**
     * The system's media scanner, which a camera's output file of an app aimed at Android 10 or
     * older passes through on its way to the camera; it answers the file's own Uri.
     */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static File jpeg(File file) {
        try {
            file.getParentFile().mkdirs();
            BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
            image.setRGB(10, 10, 0xff0000);
            assertTrue(ImageIO.write(image, "jpg", file));
            return file;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
