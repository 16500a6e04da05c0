/*
 * Edits the student's photo and common address and checks them on the screen, in the result handed
 * back, and on the server. The first test starts from the personal centre and checks that saving
 * without a photo is refused. It then picks a gallery photo and a searched address, saves, and
 * follows the result back into the centre, where the address and the server's photo are expected.
 * The second test uploads a camera photo and then walks the code button through an empty, a short
 * and a valid phone number.
 */
package com.bm.dudustudent.activity.personal;

import android.widget.ImageView;

import com.bm.dudustudent.JobTest;
import com.bm.dudustudent.R;
import com.bm.dudustudent.bean.Address;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** A new photo and common address, saved on the server; the personal centre shows them. */
public class ChangePersonalInfoTest extends JobTest {

    @Test
    public void newPhotoFromTheGalleryAndAddressFromTheSearchAreSaved() {
        String phone = loggedIn("secret1");
        PersonalActivity personal = open(PersonalActivity.class);
        click(personal, R.id.tv_personal_chaneinfo);
        ChangePersonalInfoActivity info = follow(ChangePersonalInfoActivity.class);
        // The field starts with the address the server already holds for the student.
        assertEquals("人民广场", text(info, R.id.et_change_address));

        click(info, R.id.btn_change_info_save);
        // No photo has been picked yet, so the save stops at the photo check before anything is
        // sent.
        assertEquals("请设置头像", toast());

        // The second photo option is used here; the camera test uses the first.
        photo(info, R.id.civ_face, R.id.btn_option_level2);

        click(info, R.id.et_change_address);
        answer(info, searched("上海站"));
        assertEquals("上海市静安区秣陵路303号", text(info, R.id.et_change_address));

        click(info, R.id.btn_change_info_save);
        assertEquals("保存成功", dialogText());
        clickDialog("确定");
        // The result goes to the personal centre with code 1100 and the chosen Address;
        // answer(personal, info) delivers it, and the centre's address text is expected to follow
        // it.
        assertEquals(1100, shadowOf(info).getResultCode());
        Address back = shadowOf(info).getResultIntent().getParcelableExtra("address");
        assertEquals("上海市静安区秣陵路303号", back.getAddress());
        answer(personal, info);
        assertEquals("上海市静安区秣陵路303号", text(personal, R.id.ci_personal_address));
        ImageView face = personal.findViewById(R.id.ci_personal_face);
        // Glide loads the photo asynchronously, so the test polls until the drawable is a Glide
        // bitmap rather than asserting at once.
        await("the new photo from the server", () -> face.getDrawable().getCurrent() instanceof GlideBitmapDrawable);
        JsonObject saved = api("getPersonalInfo", "stuNo", phone).getAsJsonObject("data");
        // A non-empty fileName shows that the upload reached the server, and the latitude comes
        // from the searched place.
        assertFalse(saved.get("fileName").getAsString().isEmpty());
        assertEquals("31.2537", saved.get("latit").getAsString());
    }

    @Test
    public void aPhotoFromTheCameraIsUploadedAndTheCodeButtonChecksThePhone() {
        String phone = loggedIn("secret1");
        ChangePersonalInfoActivity info = open(ChangePersonalInfoActivity.class);
        photo(info, R.id.civ_face, R.id.btn_option_level1);
        click(info, R.id.btn_change_info_save);
        assertEquals("保存成功", dialogText());
        assertFalse(api("getPersonalInfo", "stuNo", phone).getAsJsonObject("data").get("fileName")
                .getAsString().isEmpty());

        // Cases go empty, then too short, then the student's own number, which gets the sent
        // toast.
        String[][] cases = {{"", "请输入手机号"}, {"12345", "手机号不正确"}, {phone, "发送成功"}};
        for (String[] c : cases) {
            type(info, R.id.et_change_phone, c[0]);
            click(info, R.id.tv_change_code);
            assertEquals(c[1], toast());
        }
    }
}
