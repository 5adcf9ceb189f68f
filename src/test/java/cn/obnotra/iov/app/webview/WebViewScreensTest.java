package cn.obnotra.iov.app.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.testsupport.SignedInApp;
import cn.obnotra.iov.appserver.stub.AppServerStub;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

/**
 * The web pages: a common page opened to be quoted hands its quote back; a news page offers
 * sharing.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewScreensTest {

    private AppServerStub mStub;
    private Activity mFrom;

    @Before
    public void setUp() throws Exception {
        mStub = SignedInApp.start();
        mFrom = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        SignedInApp.stop(mStub);
    }

    @Test
    public void aPageOpenedForQuotingLoadsAndHandsItsQuoteBack() {
        CommonWebViewActivity.CommonWebviewHeaderController header =
                new CommonWebViewActivity.CommonWebviewHeaderController();
        header.isNeedCloseBtn = false;
        // WebViewController opens links of a page this way (request 2051, quote button shown).
        ActivityNav.common().startCommonWebView(mFrom, mStub.baseUrl() + "/topic/1", 2051,
                new PageInfo(), header, false);
        Intent intent = shadowOf(mFrom).getNextStartedActivity();
        CommonWebViewActivity screen = Robolectric.buildActivity(CommonWebViewActivity.class, intent)
                .setup().get();

        WebView web = (WebView) screen.findViewById(R.id.load_web_wv);
        assertEquals(mStub.baseUrl() + "/topic/1", shadowOf(web).getLastLoadedUrl());
        assertTrue(!screen.findViewById(R.id.header_close_text).isShown());
        TextView quote = (TextView) screen.findViewById(R.id.header_right_text);
        assertEquals("引用", quote.getText().toString());

        quote.performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertNotNull(shadowOf(screen).getResultIntent().getSerializableExtra("quoteData"));
    }

    @Test
    public void theQuotedPictureShowsTheWholePage() {
        ActivityNav.common().startCommonWebView(mFrom, mStub.baseUrl() + "/topic/1", 2051,
                new PageInfo(), new CommonWebViewActivity.CommonWebviewHeaderController(), false);
        CommonWebViewActivity screen = SignedInApp.open(mFrom, CommonWebViewActivity.class);
        View page = screen.findViewById(R.id.webview_layout);
        assertTrue(page.getHeight() != page.getWidth());

        screen.findViewById(R.id.header_right_text).performClick();
        CommentQuoteData quote = (CommentQuoteData) shadowOf(screen).getResultIntent()
                .getSerializableExtra("quoteData");
        Bitmap picture = BitmapFactory.decodeFile(quote.img);
        assertEquals(page.getWidth(), picture.getWidth());
        assertEquals(page.getHeight(), picture.getHeight());
    }

    @Test
    public void thePicturesAPageHandsOverShowOneAPage() throws Exception {
        String[] urls = new String[2];
        for (int i = 0; i < urls.length; i++) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
            urls[i] = mStub.baseUrl() + "/files/shot" + i + ".png";
            JsonObject file = new JsonObject();
            file.addProperty("name", "shot" + i + ".png");
            file.addProperty("data", Base64.getEncoder().encodeToString(png.toByteArray()));
            mStub.state().object("files").add(urls[i], file);
        }
        ActivityNav.common().startCommonWebView(mFrom, mStub.baseUrl() + "/topic/1", new PageInfo());
        CommonWebViewActivity screen = SignedInApp.open(mFrom, CommonWebViewActivity.class);
        WebView web = (WebView) screen.findViewById(R.id.load_web_wv);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "appcall://photos?urls="
                + URLEncoder.encode(urls[0] + "," + urls[1], StandardCharsets.UTF_8));

        ShowPictureActivity pictures = SignedInApp.open(screen, ShowPictureActivity.class);
        ViewPager pager = (ViewPager) pictures.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        SignedInApp.idleUntil(() -> pager.getChildCount() > 0
                && ((ImageView) pager.getChildAt(0)).getDrawable() != null);
    }

    @Test
    public void aMapLinkWithoutItsPlaceLeavesThePageOpen() {
        ActivityNav.common().startCommonWebView(mFrom, mStub.baseUrl() + "/topic/1", new PageInfo());
        CommonWebViewActivity screen = SignedInApp.open(mFrom, CommonWebViewActivity.class);
        WebView web = (WebView) screen.findViewById(R.id.load_web_wv);

        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "appcall://map?title=4S"));
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void aNewsPageOffersItsShareDialog() {
        ActivityNav.chat().startCardNewsDetailAbleToShare(mFrom, "新车上市", mStub.baseUrl() + "/news/1",
                "摘要", null, new PageInfo());
        Intent intent = shadowOf(mFrom).getNextStartedActivity();
        ShareWebViewActivity screen = Robolectric.buildActivity(ShareWebViewActivity.class, intent)
                .setup().get();
        WebView web = (WebView) screen.findViewById(R.id.load_web_wv);
        assertEquals(mStub.baseUrl() + "/news/1", shadowOf(web).getLastLoadedUrl());

        screen.findViewById(R.id.header_right_btn).performClick();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aPageGetsTheLocationOnlyOnceTheUserAllowsIt() {
        ActivityNav.common().startCommonWebView(mFrom, mStub.baseUrl() + "/topic/1", new PageInfo());
        CommonWebViewActivity screen = SignedInApp.open(mFrom, CommonWebViewActivity.class);
        WebView web = (WebView) screen.findViewById(R.id.load_web_wv);
        List<Object> granted = new ArrayList<>();
        shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt(mStub.baseUrl(),
                (origin, allow, retain) -> granted.addAll(Arrays.asList(origin, allow, retain)));
        assertTrue(granted.isEmpty());

        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(mStub.baseUrl(), true, false), granted);
    }
}
