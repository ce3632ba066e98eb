/*
 * Robolectric test for a new avatar against the replacement server. It fakes a gallery activity
 * and a picked PNG, taps the avatar on the personal tab, chooses the gallery item and feeds the
 * picture back as the pick result. It then confirms the crop and waits for the upload. NATIVE
 * graphics mode lets the bitmap really be encoded and decoded for the crop.
 */
package account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import com.ishugui.R;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.cropphoto.CropPhotoActivity;
import com.tormedex.activity.person.SelectPhotoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import app.helper.UserInfoManager;
import start.Screens;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A new avatar from the personal tab: pick a picture from the gallery, confirm the cropped square,
 * and the user's photo then points at the picture stored on the server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AvatarTest {

    private AccountServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh server for each test, and no login left over from another test.
        server = AccountServer.start();
        UserInfoManager.getInstance(RuntimeEnvironment.getApplication()).clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void pickCropAndStoreTheAvatar() throws Exception {
        server.loginByPhone("13200132000");
        // a gallery to pick from, and a picture in it
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(new ComponentName("gallery", "gallery.Pick"));
        IntentFilter filter = new IntentFilter(Intent.ACTION_PICK);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(new ComponentName("gallery", "gallery.Pick"), filter);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        // A 400 by 300 picture, not square, so the crop step has something to cut down.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        FileOutputStream out = new FileOutputStream(picture);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        Activity main = Screens.start(new Intent(RuntimeEnvironment.getApplication(), Main2Activity.class).putExtra("tab", 4));
        main.findViewById(R.id.iv_avatar).performClick();
        Activity select = Screens.next(main);
        assertTrue(select instanceof SelectPhotoActivity);
        AlertDialog choice = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The second item in the choice dialog is the gallery choice, as the pick intent asserted
        // below shows.
        shadowOf(choice).clickOnItem(1);
        Intent pick = shadowOf(select).getNextStartedActivityForResult().intent;
        assertTrue(Intent.ACTION_PICK.equals(pick.getAction()) && MediaStore.Images.Media.EXTERNAL_CONTENT_URI.equals(pick.getData()));
        shadowOf(select).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///" + picture.getAbsolutePath().substring(1))));

        final Activity crop = Screens.next(select);
        assertTrue(crop instanceof CropPhotoActivity);
        // The select screen finishes as soon as it hands the picture to the crop screen.
        assertTrue(select.isFinishing());
        crop.findViewById(R.id.tv_crop_confirm).performClick();
        // The crop screen closes only once the upload has come back, so the avatar is read after
        // that.
        AccountServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return crop.isFinishing();
            }
        });
        String photo = UserInfoManager.getInstance(crop).getUserAvatar();
        // The stored avatar must now be the server's upload path, not the local file.
        assertTrue(photo, photo.contains("/upload/"));
        assertTrue(server.log().contains("stored picture"));
    }
}
