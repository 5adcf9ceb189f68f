/*
 * Drives the insurance screens against the stub. It goes from the car events' insurance menu to
 * the compare page, whose appcall link starts the licence upload for the same car. It also checks
 * the header on the app's own pages against an outside host, and the upload of both licence sides.
 * The web page is simulated by calling the WebViewClient directly. Camera results are faked by
 * writing a JPEG to the capture temp file before handing back the result.
 */
package cn.obnotra.iov.app.insure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.appserver.WebViewUrl;
import cn.obnotra.iov.app.car.events.CarEventActivity;
import cn.obnotra.iov.app.data.content.TempFileProvider;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.testsupport.SignedInApp;
import cn.obnotra.iov.appserver.stub.AppServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * The insurance pages: bought from the car events, the compare page hands over to the licence
 * upload, which uploads both sides of the driving licence for the car; the header offers the
 * declaration or a close.
 */
@RunWith(RobolectricTestRunner.class)
public class InsureScreensTest {

    private AppServerStub mStub;

    @Before
    public void setUp() throws Exception {
        mStub = SignedInApp.start();
    }

    @After
    public void tearDown() {
        SignedInApp.stop(mStub);
    }

    /**
     * The car events' insurance slot: 买保险 opens the car's price comparison page, served for
     * the car, whose premium request hands over to the licence upload.
     */
    @Test
    public void buyingInsuranceOpensTheComparePageThatHandsOverToTheLicenceUpload() throws Exception {
        Intent intent = new Intent();
        IntentExtra.setCarId(intent, "c2001");
        CarEventActivity events = Robolectric.buildActivity(CarEventActivity.class, intent).setup().get();
        // The expiry shown here means the car's events have loaded; clicking the slot earlier
        // would act on an empty screen.
        TextView insureNext = events.findViewById(R.id.car_event_time_insure);
        // (the car's insurance expiry, a day)
        SignedInApp.idleUntil(() -> insureNext.getText().toString().matches("\\d{4}/\\d\\d/\\d\\d"));
        // The slot opens a popup list whose first item is the one clicked. open checks that
        // InsuranceActivity was started from the events screen.
        events.findViewById(R.id.lin_event_insure).performClick();
        ListView menu = shadowOf(events.getApplication()).getLatestListPopupWindow().getListView();
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        InsuranceActivity screen = SignedInApp.open(events, InsuranceActivity.class);
        String url = IntentExtra.getWebViewUrl(screen.getIntent());
        // The compare URL is built from the stub's base with the car's id as cid.
        assertTrue(url, url.startsWith(mStub.baseUrl() + "/appview/get_compare_price?") && url.contains("cid=c2001"));
        assertTrue(SignedInApp.page(url).contains("粤B12345 车险比价"));

        WebView page = screen.findViewById(R.id.load_web_wv);
        // the page calls the app when the user asks for a premium
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "appcall://insurance?status=1&cid=c2001");
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(InsureInfoPerfectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("c2001", IntentExtra.getCarId(next));
        assertTrue(screen.isFinishing());
    }

    /** On the app's own pages the header offers the declaration; on an insurer's, a close. */
    @Test
    public void headerButtonsFollowThePagesHost() {
        Intent intent = new Intent();
        intent.setClassName("cn.mitenix.kartor3", InsuranceActivity.class.getName());
        // A page on the stub's host, which counts as one of the app's own pages.
        String home = mStub.baseUrl() + "/appview/get_compare_price?cid=c2001";
        IntentExtra.setWebViewUrl(intent, home);
        InsuranceActivity screen = Robolectric.buildActivity(InsuranceActivity.class, intent).setup().get();
        WebView page = screen.findViewById(R.id.load_web_wv);
        View declaration = screen.findViewById(R.id.header_right_btn);
        View close = screen.findViewById(R.id.header_right_text);

        // onPageStarted is called directly because the header is set from the host of each page
        // that starts loading.
        shadowOf(page).getWebViewClient().onPageStarted(page, home, null);
        assertTrue(declaration.isShown());
        assertFalse(close.isShown());
        SignedInApp.click(declaration);
        assertEquals(WebViewUrl.INSURE_DECLARATION, IntentExtra.getWebViewUrl(shadowOf(screen).getNextStartedActivity()));

        // A page from any other host hides the declaration and shows the 关闭 text button, which
        // finishes the screen.
        shadowOf(page).getWebViewClient().onPageStarted(page, "http://insurer.example/pay", null);
        assertFalse(declaration.isShown());
        assertEquals("关闭", ((TextView) close).getText().toString());
        SignedInApp.click(close);
        assertTrue(screen.isFinishing());
    }

    /** Picks a photo for one side the way the camera returns it. */
    private static void takePhoto(InsureInfoPerfectActivity screen, int button) throws Exception {
        screen.findViewById(button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.image_choose_takephoto_btn).performClick();
        ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "jpg",
                new File(TempFileProvider.getTempFilePath(screen, TempFileProvider.TEMP_FILE_CAPTURE_IMAGE)));
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
    }

    @Test
    public void licenceUploadSendsBothSidesForTheCar() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // ActivityNav builds the intent carrying the car id, and the screen is then built from
        // that intent.
        cn.obnotra.iov.app.sys.ActivityNav.car().startInsuranceInfoPerfect(from, "c2001", null);
        InsureInfoPerfectActivity screen = Robolectric.buildActivity(InsureInfoPerfectActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();

        // nothing picked yet: the user is asked for the pictures and nothing is sent
        screen.findViewById(R.id.header_right_text).performClick();
        // Sending with no pictures shows this toast, and nothing reaches drivingLicenses.
        assertEquals(screen.getString(R.string.chose_drive_license_for_premium), ShadowToast.getTextOfLatestToast());

        takePhoto(screen, R.id.original_upload_btn);
        takePhoto(screen, R.id.copy_upload_btn);
        screen.findViewById(R.id.header_right_text).performClick();
        // The upload is done once the stub has a driving licence entry for c2001, and the copy
        // side must be non-empty.
        SignedInApp.idleUntil(() -> mStub.state().object("drivingLicenses").has("c2001"));
        assertFalse(mStub.state().object("drivingLicenses").getAsJsonObject("c2001").get("copy").getAsString().isEmpty());
    }
}
