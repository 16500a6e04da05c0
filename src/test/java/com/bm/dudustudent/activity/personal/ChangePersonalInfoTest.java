package com.bm.dudustudent.activity.personal;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListView;

import com.bm.dudustudent.JobTest;
import com.bm.dudustudent.R;
import com.bm.dudustudent.activity.mainmodule.SearchAddressActivity;
import com.bm.dudustudent.bean.Address;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J27: a new photo and common address, saved on the server; the personal centre shows them. */
public class ChangePersonalInfoTest extends JobTest {

    @Test
    public void newPhotoFromTheGalleryAndAddressFromTheSearchAreSaved() throws Exception {
        String phone = loggedIn("secret1");
        PersonalActivity personal = open(PersonalActivity.class);
        click(personal, R.id.tv_personal_chaneinfo);
        Intent request = started(ChangePersonalInfoActivity.class);
        ChangePersonalInfoActivity info = open(ChangePersonalInfoActivity.class, request);
        assertEquals("人民广场", text(info, R.id.et_change_address));

        click(info, R.id.btn_change_info_save);
        assertEquals("请设置头像", toast());

        click(info, R.id.civ_face);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_option_level2).performClick();
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg("face.jpg"))));
        settle();

        click(info, R.id.et_change_address);
        Intent search = started(SearchAddressActivity.class);
        SearchAddressActivity picker = open(SearchAddressActivity.class, search);
        type(picker, R.id.input, "上海站");
        click(picker, R.id.search);
        final ListView list = picker.findViewById(R.id.listview);
        await("the search results", new Condition() {
            @Override
            public boolean holds() {
                return list.getAdapter().getCount() > 0;
            }
        });
        list.getAdapter().getView(0, null, list).findViewById(R.id.item).performClick();
        assertTrue(picker.isFinishing());
        shadowOf(info).receiveResult(search, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("上海市静安区秣陵路303号", text(info, R.id.et_change_address));

        click(info, R.id.btn_change_info_save);
        assertEquals("保存成功", dialogText());
        clickDialog("确定");
        assertTrue(info.isFinishing());
        assertEquals(1100, shadowOf(info).getResultCode());
        Address back = shadowOf(info).getResultIntent().getParcelableExtra("address");
        assertEquals("上海市静安区秣陵路303号", back.getAddress());

        shadowOf(personal).receiveResult(request, 1100, shadowOf(info).getResultIntent());
        settle();
        assertEquals("上海市静安区秣陵路303号", text(personal, R.id.ci_personal_address));
        final ImageView face = personal.findViewById(R.id.ci_personal_face);
        await("the new photo from the server", new Condition() {
            @Override
            public boolean holds() {
                return face.getDrawable().getCurrent() instanceof GlideBitmapDrawable;
            }
        });
        JsonObject saved = api("getPersonalInfo", "stuNo", phone).getAsJsonObject("data");
        assertFalse(saved.get("fileName").getAsString().isEmpty());
        assertEquals("31.2537", saved.get("latit").getAsString());
    }

    @Test
    public void aPhotoFromTheCameraIsUploadedAndTheCodeButtonChecksThePhone() throws Exception {
        String phone = loggedIn("secret1");
        ChangePersonalInfoActivity info = open(ChangePersonalInfoActivity.class);
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        click(info, R.id.civ_face);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_option_level1).performClick();
        Intent camera = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        assertTrue(photo.getParentFile().isDirectory() || photo.getParentFile().mkdirs());
        assertTrue(jpeg("camera.jpg").renameTo(photo));
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
        settle();
        click(info, R.id.btn_change_info_save);
        assertEquals("保存成功", dialogText());
        assertFalse(api("getPersonalInfo", "stuNo", phone).getAsJsonObject("data").get("fileName")
                .getAsString().isEmpty());

        String[][] cases = {{"", "请输入手机号"}, {"12345", "手机号不正确"}, {phone, "发送成功"}};
        for (String[] c : cases) {
            type(info, R.id.et_change_phone, c[0]);
            click(info, R.id.tv_change_code);
            assertEquals(c[1], toast());
        }
    }

    /**
     * The device's media store, as far as starting the camera needs it: for an app targeting SDK 23 the
     * system turns the camera's file:// output into a content:// one through the media scanner.
     */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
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
            return "image/jpeg";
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

    /** A real small JPEG in the app's files, as the gallery or the camera leaves it. */
    static File jpeg(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
