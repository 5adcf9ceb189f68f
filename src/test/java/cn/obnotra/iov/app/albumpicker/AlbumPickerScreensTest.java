/*
 * Checks the picture pickers. The single picker shows one album folder and returns a tapped
 * picture. The pager shows a list of pictures and returns the ones selected, up to a maximum.
 * Results are read from the Robolectric shadow's result code and result intent. Album-list results
 * are fed back with receiveResult instead of running the album list screen.
 */
package cn.obnotra.iov.app.albumpicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.albumpicker.model.PictureModel;
import cn.obnotra.iov.app.testsupport.SignedInApp;
import cn.obnotra.iov.appserver.stub.AppServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

/**
 * Picking pictures: one picture out of an album folder, and several out of a pager of pictures.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumPickerScreensTest {

    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    private AppServerStub mStub;

    @Before
    public void setUp() throws Exception {
        mStub = SignedInApp.start();
    }

    @After
    public void tearDown() {
        SignedInApp.stop(mStub);
    }

    @Test
    public void aTapOnAPictureOfTheChosenFolderReturnsIt() throws Exception {
        File album = mFolder.newFolder("Camera");
        File picture = new File(album, "a.jpg");
        assertTrue(picture.createNewFile());
        // A non-picture file sits next to the picture, so the grid must leave it out.
        assertTrue(new File(album, "notes.txt").createNewFile());

        // UserImagesFragment's album button: a plain intent for a result.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SinglepickActivity screen = Robolectric.buildActivity(SinglepickActivity.class,
                new Intent(from, SinglepickActivity.class)).setup().get();
        // The header's left text opens the album list for a result.
        screen.findViewById(R.id.header_left_text).performClick();
        Intent albums = shadowOf(screen).getNextStartedActivity();
        assertEquals(AlbumPathListActivity.class.getName(), albums.getComponent().getClassName());

        // Stands in for the album list's answer: the chosen folder's path and its title.
        Intent folder = new Intent();
        folder.putExtra(SinglepickActivity.INTENT_EXTRA_DIRECTORY, album.getPath());
        folder.putExtra(SinglepickActivity.INTENT_EXTRA_TITLE, "Camera");
        shadowOf(screen).receiveResult(albums, SinglepickActivity.ALBUM_RESULT_REFRESH, folder);
        RecyclerView grid = (RecyclerView) screen.findViewById(R.id.id_singlepic_recyclerview);
        // One cell only: notes.txt must not be shown.
        SignedInApp.idleUntil(() -> grid.getChildCount() == 1);
        // The header takes the title passed in the result.
        assertEquals("Camera", ((TextView) screen.findViewById(R.id.header_title)).getText().toString());

        grid.getChildAt(0).findViewById(R.id.singlephoto_wall_item_photo).performClick();
        // Tapping the photo ends the screen with SINGLE_RESULT_REFRESH and a PictureModel for that
        // file.
        assertEquals(SinglepickActivity.SINGLE_RESULT_REFRESH, shadowOf(screen).getResultCode());
        PictureModel picked = shadowOf(screen).getResultIntent()
                .getParcelableExtra(SinglepickActivity.PICTURE_MODEL);
        assertEquals(picture.getPath(), picked.getPicUrl());
    }

    /** Pictures a, b, c with b tapped to open the pager, allowing max picks. */
    private PictureChooseActivity openPager(int max) {
        // Three pictures, none marked chosen (false).
        ArrayList<PictureModel> pictures = new ArrayList<>();
        for (String name : new String[]{"a", "b", "c"}) {
            pictures.add(new PictureModel("/sdcard/DCIM/" + name + ".jpg", false));
        }
        // No screen of the tree opens the pager; this is the intent its keys describe.
        Intent intent = new Intent(Robolectric.buildActivity(Activity.class).get(), PictureChooseActivity.class);
        intent.putParcelableArrayListExtra(PictureChooseActivity.INTENT_EXTRA_LIST, pictures);
        intent.putExtra(PictureChooseActivity.INTENT_EXTRA_MAXPICK, max);
        // b is the second of three, so the pager opens on it and the title reads 2/3.
        intent.putExtra(PictureChooseActivity.INTENT_CURRENT_FILEPATH, "/sdcard/DCIM/b.jpg");
        return Robolectric.buildActivity(PictureChooseActivity.class, intent).setup().get();
    }

    @Test
    public void theTappedPictureCanBeChosenAndSubmitted() {
        PictureChooseActivity screen = openPager(9);
        assertEquals("2/3", ((TextView) screen.findViewById(R.id.header_title)).getText().toString());

        // Selects the picture on screen (b), then submits.
        screen.findViewById(R.id.id_photo_select).performClick();
        screen.findViewById(R.id.id_submit).performClick();
        // The result code and the chooselist key are the literal values the screen sets on submit.
        assertEquals(91, shadowOf(screen).getResultCode());
        ArrayList<PictureModel> chosen = shadowOf(screen).getResultIntent()
                .getParcelableArrayListExtra("chooselist");
        // Only b was selected, so exactly one picture comes back.
        assertEquals(1, chosen.size());
        assertEquals("/sdcard/DCIM/b.jpg", chosen.get(0).getPicUrl());
    }

    @Test
    public void noMoreThanTheMaximumCanBeChosen() {
        // With a maximum of 0, any selection goes over the limit.
        PictureChooseActivity screen = openPager(0);
        screen.findViewById(R.id.id_photo_select).performClick();
        // The toast names the limit, 0.
        assertEquals("最多只能选择0张图片", ShadowToast.getTextOfLatestToast());
        // Nothing was selected, so submit stays unclickable.
        assertTrue(!screen.findViewById(R.id.id_submit).isClickable());
    }
}
