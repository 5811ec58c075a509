/*
 * Robolectric tests of quick patient archiving, run against the test server behind AppTestBase.
 * The class-wide @Config puts PhotoCamera in place of the camera shadow, so a photo taken in
 * OcrCardActivity is a QR code holding card fields as JSON. The saved file's path goes on to
 * ArchivesActivity, which fills the form from it. The tests then walk the form's refusals one at a
 * time. A recognised card ends in an archive that both patient pickers list. A blank image instead
 * shows the recognise row. Every test signs a doctor in before starting any screen.
 */
package com.dortetec.agedhealth.doctor.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceView;
import android.view.View;
import android.widget.*;

import com.dortetec.agedhealth.doctor.AppTestBase;
import com.dortetec.agedhealth.doctor.R;
import com.dortetec.agedhealth.doctor.util.Util;
import com.google.zxing.*;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.qrcode.QRCodeWriter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;

import org.junit.Test;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import javax.imageio.ImageIO;

/** Quick archive: card photo, OCR, form with its refusals, archive; the OCR failure; the patient pickers. */
@Config(shadows = ArchivesTest.PhotoCamera.class)
public class ArchivesTest extends AppTestBase {

    /** The camera's picture is a card (the framework shadow gives none). */
    @Implements(Camera.class)
    public static class PhotoCamera extends ShadowCamera {
        /**
         * Only the jpeg callback is called, synchronously and with a null camera, so the click on
         * the photo button gets its picture at once; the shutter and raw callbacks are never
         * invoked.
         */
        @Implementation
        protected void takePicture(Camera.ShutterCallback s, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // The birth field is given as digits, for example 19500307, and the form is expected
            // to show it as 1950-03-07.
            jpeg.onPictureTaken(qr("{\"name\":\"李四\",\"num\":\"110101195003071234\",\"sex\":\"男\","
                    + "\"nationality\":\"汉\",\"birth\":\"19500307\",\"address\":\"北京市东城区\"}"), null);
        }
    }

    /** Then the patient is on the doctor's lists: the pickers show it (the to-dos go by the same DoctorId). */
    @Test
    public void cardPhotoBecomesAnArchiveAndThePickersListThePatient() throws Exception {
        signIn(registerDoctor("123456"), "123456");
        // Registers camera 0 with the shadow so the activity has a camera to find; the null toast
        // below confirms that opening it raised no error.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());   // the device's camera
        OcrCardActivity ocr = start(OcrCardActivity.class, new Intent());
        SurfaceView preview = ocr.findViewById(R.id.autofocus_preview);
        // The fake holder never fires its callbacks, so each one registered by the activity is
        // handed surfaceCreated here, as a device would do.
        shadowOf(preview).getFakeSurfaceHolder().getCallbacks().forEach(c -> c.surfaceCreated(preview.getHolder()));
        assertNull(toast());   // no "打开相机出错"
        ocr.findViewById(R.id.btn_take_photo).performClick();
        Intent next = shadowOf(ocr).getNextStartedActivity();
        String path = next.getStringExtra("filePath");
        assertTrue(path, path.startsWith(Util.getDiskCacheDir(ocr)));
        // The shadow supplies PNG bytes, yet the saved file must start like a JPEG, whose
        // start-of-image marker has 0xD8 as its second byte.
        assertEquals(0xD8, Files.readAllBytes(new File(path).toPath())[1] & 0xFF);   // a JPEG

        // The same intent, with its filePath extra, is what ArchivesActivity reads; recognition
        // ends asynchronously, hence the wait on the name field.
        ArchivesActivity a = start(ArchivesActivity.class, next);
        waitUntil(() -> text(a, R.id.et_archive_name).equals("李四"));
        String form = "";
        for (int id : new int[]{R.id.et_archive_idcard, R.id.et_archive_sex, R.id.et_archive_nation,
                R.id.et_archive_birth, R.id.et_archive_regAddress}) {
            form += text(a, id) + " ";
        }
        // Fields are joined in the loop's order, each followed by a space, so the expected string
        // ends with one.
        assertEquals("110101195003071234 男 汉 1950-03-07 北京市东城区 ", form);   // and the name
        assertEquals(View.GONE, a.findViewById(R.id.lin_recognition).getVisibility());
        // Each done() below uncovers the next missing field, so the activity checks them in this
        // order: phone, code, avatar, then chronic disease type.
        assertEquals("手机号不能为空", done(a));
        String patient = newPhone();
        type(a, R.id.et_archive_phone, patient);
        TextView get = a.findViewById(R.id.tv_getVerifyCode);
        get.performClick();
        waitUntil(() -> !get.isEnabled());   // the code is sent, counting down
        assertEquals("验证码不能为空", done(a));
        String good = server.lastCode(patient);
        EditText code = a.findViewById(R.id.et_archive_code);
        // Picks a six-digit code that surely differs from the issued one: if the issued code is
        // 000000 it types 111111, otherwise 000000. This lets all local checks pass while the
        // server still refuses.
        code.setText("000000".equals(good) ? "111111" : "000000");
        assertEquals("头像不能为空", done(a));
        File head = File.createTempFile("head", ".png");
        Files.write(head.toPath(), qr("head"));
        a.findViewById(R.id.iv_archive_head).performClick();
        Intent req = shadowOf(a).getNextStartedActivityForResult().intent;
        // Answers the image pick as a picker would, with a file_path extra; the activity uploads
        // that file and shows the copy from the server.
        shadowOf(a).receiveResult(req, Activity.RESULT_OK, new Intent().putExtra("file_path", head.getPath()));
        ImageView iv = a.findViewById(R.id.iv_archive_head);
        waitUntil(() -> iv.getDrawable() != null);   // uploaded, then shown from the server
        assertEquals("请选择慢病类型", done(a));
        ((CheckBox) a.findViewById(R.id.cb_archive_gxy)).setChecked(true);
        done(a);
        waitForToast("412:验证码错误");   // the server's refusal
        code.setText(good);
        done(a);
        waitUntil(a::isFinishing);
        assertEquals("建档成功", toast());
        assertTrue(NIMClient.getService(FriendService.class).isMyFriend(patient));

        // The result intent carries the name, the patient's phone as id, and a head URL on the
        // upload server.
        UserListActivity users = start(UserListActivity.class, new Intent());
        assertEquals("李四", pickFirst(users, R.id.recy_users, R.id.tv_health_name));
        Intent r = shadowOf(users).getResultIntent();
        assertEquals("李四 " + patient, r.getStringExtra("name") + " " + r.getStringExtra("id"));
        assertTrue(r.getStringExtra("head").startsWith("https://images.example:89/upload/"));
        // The second picker must give the same patient with the same head URL as the first.
        PatientListActivity unfocused = start(PatientListActivity.class, new Intent());
        assertEquals("李四", pickFirst(unfocused, R.id.recy_patient, R.id.tv_patient_name));
        assertEquals(Activity.RESULT_OK, shadowOf(unfocused).getResultCode());
        Intent picked = shadowOf(unfocused).getResultIntent();
        assertEquals("李四 " + patient, picked.getStringExtra("name") + " " + picked.getStringExtra("id"));
        assertEquals(r.getStringExtra("head"), picked.getStringExtra("head"));
    }

    @Test
    public void unreadablePhotoShowsTheRecogniseRow() throws Exception {
        signIn(registerDoctor("123456"), "123456");
        File blank = File.createTempFile("blank", ".png");
        // A fresh TYPE_INT_RGB image is all black, so it holds no QR code and recognition must
        // fail.
        ImageIO.write(new BufferedImage(200, 120, BufferedImage.TYPE_INT_RGB), "png", blank);
        ArchivesActivity a = start(ArchivesActivity.class, new Intent().putExtra("filePath", blank.getPath()));
        waitForToast("识别失败");
        assertEquals(View.VISIBLE, a.findViewById(R.id.lin_recognition).getVisibility());
        // Clears the recorded toasts so the second wait can only be met by a new failure, not by
        // the first one.
        ShadowToast.reset();
        a.findViewById(R.id.btn_archive_recognition).performClick();   // the row asks again
        waitForToast("识别失败");

        // With nothing recognised, the first refusal is for the name, and the ID number follows
        // it.
        assertEquals("姓名不能为空", done(a));
        type(a, R.id.et_archive_name, "王五");
        assertEquals("身份证号不能为空", done(a));
    }

    /** A QR code holding the text, as PNG bytes. */
    static byte[] qr(String text) {
        try {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            // The UTF-8 hint lets the Chinese text round-trip through the 300x300 code; checked
            // encode and write exceptions become an AssertionError so the test fails.
            MatrixToImageWriter.writeToStream(new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300,
                    Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8")), "png", out);
            return out.toByteArray();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Taps "完成"; answers the toast. */
    private static String done(Activity a) {
        // toast() is read right after the click, so this only catches refusals shown
        // synchronously; server answers need waitForToast.
        a.findViewById(R.id.title_right).performClick();
        return toast();
    }

    /** Taps the list's one row, answers its name. */
    private static String pickFirst(Activity screen, int listId, int nameId) {
        RecyclerView list = screen.findViewById(listId);
        // Exactly one row is required, so the list must hold only the patient archived by this
        // fresh doctor.
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        // Robolectric does not lay views out on its own; measuring and laying out at 480x800 makes
        // the RecyclerView create its row views, so getChildAt(0) exists.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).performClick();
        assertTrue(screen.isFinishing());
        return ((TextView) list.getChildAt(0).findViewById(nameId)).getText().toString();
    }
}
