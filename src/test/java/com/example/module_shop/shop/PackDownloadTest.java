/*
 * Runs DownloadManager for each kind of pack the shop offers (sticker, background, pattern and
 * font). Each finished file must land in the matching BaseDownloader storage folder with no
 * .zip.temp left behind. manager() installs a listener that counts successes and failures in
 * fields. check() waits on the success count through ShopTestSupport.await, which runs the main
 * looper until the count grows. The second test asks for a pack with no archive under the
 * storage.stub.dir folder and expects only the failure callback.
 */
package com.example.module_shop.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import app.collage.base.BaseCollageActivity;
import app.download.BaseDownloader;
import app.download.DownloadManager;
import app.network.DownloadListener;
import midatix.github.com.base_libs.bean.NewBannerBean;

/** Each kind of pack the shop lists comes from the storage stand-in and is unpacked into its folder. */
@RunWith(RobolectricTestRunner.class)
public class PackDownloadTest {
    private Application app;
    /**
     * Bumped by onDownloaded. JUnit makes a new test instance for each test, so it starts at zero
     * every time.
     */
    private int downloaded;
    private int failed;

    @Before
    public void setUp() {
        app = ShopTestSupport.setUp();
    }

    @After
    public void tearDown() {
        ShopTestSupport.tearDown();
    }

    /**
     * Each call sets a new counting listener on the instance returned by getInstance, and returns
     * that manager so the caller can start a download on it.
     */
    private DownloadManager manager() {
        return DownloadManager.getInstance(app).setListener(new DownloadListener() {
            @Override
            public void onDownloaded() {
                downloaded++;
            }

            @Override
            public void onDownloadError() {
                failed++;
            }
        });
    }

    /**
     * First asserts the target is absent, so a file left over from before cannot pass. It then
     * waits until downloaded grows, checks the file, and checks that the temporary zip is gone.
     * For bg_sky the target is /.newbackgroud/bg_sky/10.jpg.
     */
    private void check(String folder, NewBannerBean bean, String file) throws InterruptedException {
        File target = new File(BaseDownloader.getStorageDir(folder), file);
        assertFalse(target.exists());
        // Copied into a local so the lambda compares against a fixed number while the field keeps
        // changing.
        int before = downloaded;
        ShopTestSupport.await(() -> downloaded > before);
        // The icon is the failure message, naming the pack that broke.
        assertTrue(bean.getIcon(), target.isFile());
        assertFalse(new File(BaseDownloader.getStorageDir(folder), bean.getIcon() + ".zip.temp").exists());
    }

    @Test
    public void eachKindOfPackIsDownloadedAndUnpackedIntoItsFolder() throws Exception {
        // every sticker pack the shop lists, the paid ones too
        for (NewBannerBean pack : BaseCollageActivity.stickerList) {
            manager().downloadStickerItem(pack);
            // The last image of a pack is named by its count: 12 and .png give <icon>/12.png. Its
            // presence shows the archive was unpacked to the end.
            check("/.stickers/", pack, pack.getIcon() + "/" + pack.getNumber() + pack.getImgType());
            // Counts the .png files in the pack folder, which must equal getNumber.
            assertEquals(pack.getNumber(), new File(BaseDownloader.getStorageDir("/.stickers/"), pack.getIcon()).list((d, n) -> n.endsWith(".png")).length);
        }
        NewBannerBean sticker = ShopTestSupport.pack("sticker_cat");

        NewBannerBean bg = ShopTestSupport.pack("bg_sky");
        manager().downloadBackgroundItem(bg);
        check("/.newbackgroud/", bg, "bg_sky/10.jpg");

        NewBannerBean pattern = ShopTestSupport.pack("pattern_dots");
        manager().downloadPatternItem(pattern);
        check("/.pattern/", pattern, "pattern_dots/8.png");

        // The font bean is built by hand, with group font and the file name as its icon.
        // downloadFont also takes a Context.
        NewBannerBean font = new NewBannerBean();
        font.setGroup("font");
        font.setIcon("Sail.otf");
        manager().downloadFont(font, app);
        check("/.font/", font, "Sail.otf");

        // a pack already on the device is reported at once, without a new download
        int before = downloaded;
        manager().downloadStickerItem(sticker);
        // Exactly one more success is counted with no await in between, so the call reported
        // success straight away.
        assertEquals(before + 1, downloaded);
        assertTrue(BaseCollageActivity.allList.contains(sticker));
    }

    /**
     * A pack whose icon has no archive behind it must end in exactly one onDownloadError and never
     * in onDownloaded.
     */
    @Test
    public void aPackMissingFromStorageFailsThroughTheListener() throws Exception {
        NewBannerBean gone = new NewBannerBean();
        gone.setIcon("sticker_gone");
        gone.setNumber(1);
        gone.setImgType(".png");
        manager().downloadStickerItem(gone);
        ShopTestSupport.await(() -> failed == 1);
        assertEquals(0, downloaded);
    }
}
