/*
 * Checks the personal tab under Robolectric. Each test shows it through showTab, waits for the
 * asynchronous loads with waitUntil, then reads view texts, visibilities and the intents that
 * clicks start. Tests that edit the config object in data do so before showTab, so the next load
 * of the tab picks the edit up. clickAndWaitForStart is the shared path for rows that open another
 * screen: it clicks and collects the next started intent.
 */
package com.rennezo.shoppingguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dataoke.shoppingguide.app533635.R;
import com.rennezo.shoppingguide.ui.fragment.index.IndexPersonalFragment;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class PersonalTabTest extends AppTestBase {

    /**
     * The fragment returned by the latest openTab(5). It is null until the first showTab, and
     * view() and text() read through it, so calling them earlier throws a NullPointerException.
     */
    private IndexPersonalFragment tab;

    private View view(int id) {
        return tab.getView().findViewById(id);
    }

    private String text(int id) {
        // Throws ClassCastException when the id is not a TextView.
        return ((TextView) view(id)).getText().toString();
    }

    /** Shows the tab; showing it again loads it again. */
    private void showTab() {
        // The first call has nothing to leave. Later calls step to tab 0 first, so the openTab(5)
        // below shows the tab anew instead of staying on it.
        if (tab != null) {
            openTab(0);
        }
        tab = openTab(5);
    }

    private Intent clickAndWaitForStart(int id) {
        view(id).performClick();
        // A one-element array lets the lambda, which may only capture effectively final locals,
        // hand back the intent that ended the wait. getNextStartedActivity removes the intent it
        // returns, so each call sees the intent of its own click. An intent left over from an
        // earlier click would be taken first.
        Intent[] started = new Intent[1];
        waitUntil("an activity starts", () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void showsTheConfigLogoAndTheManifestVersion() {
        showTab();
        View logo = view(R.id.image_personal_top_logo);
        // The image view gets a tag once the logo load is requested. The URL is then read by
        // reflection from the private model field of that tag object.
        waitUntil("the logo is requested", () -> logo.getTag() != null);
        assertEquals(server.baseUrl() + "img/title_logo.png", ReflectionHelpers.getField(logo.getTag(), "model"));
        assertEquals("v1.0.0", text(R.id.tv_personal_version_name));
    }

    @Test
    public void cacheSizeIsThatOfTheCacheDirAndClearingEmptiesIt() throws Exception {
        showTab();
        // An empty cache directory shows 0 KB.
        assertEquals("0 KB", text(R.id.tv_personal_cache_size));
        File cacheDir = activity.getCacheDir();
        // One 1024-byte file sits at the top and one inside a subdirectory. 1024 + 1024 = 2048
        // bytes shows as 2 KB, so the size must count nested files too.
        Files.write(new File(cacheDir, "a").toPath(), new byte[1024]);
        Files.write(Files.createDirectory(new File(cacheDir, "dir").toPath()).resolve("b"), new byte[1024]);
        // Showing the tab again makes it measure the directory anew.
        showTab();
        assertEquals("2 KB", text(R.id.tv_personal_cache_size));

        view(R.id.linear_personal_clear_cache).performClick();
        // Glide may write its own cache there at any time: check the files written here
        assertFalse(new File(cacheDir, "a").exists() || new File(cacheDir, "dir").exists());
        // The size text is checked right after the click, so both the clearing and the new text
        // have to happen on the click itself, not later.
        assertEquals("0 KB", text(R.id.tv_personal_cache_size));
    }

    @Test
    public void aNewerVersionIsAnnouncedAndUpdateOpensItsDownloadElseToasts() {
        // 9.0.0 is above the version the tab shows, v1.0.0, so the tab has to announce it.
        data.getAsJsonObject("config").addProperty("version_name", "9.0.0");
        showTab();
        waitUntil("the remind shows", () -> view(R.id.tv_personal_version_name_remind).getVisibility() == View.VISIBLE);
        assertEquals("新版本 v9.0.0", text(R.id.tv_personal_version_name_remind));
        assertEquals(View.VISIBLE, view(R.id.tv_personal_version_name_notification).getVisibility());
        assertEquals("有新版本可以更新", text(R.id.tv_personal_version_name_notification));
        // The download is a plain ACTION_VIEW of the download_url page taken from the config.
        Intent download = clickAndWaitForStart(R.id.linear_personal_update);
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(server.baseUrl() + "page/download", download.getDataString());

        // Setting the same version as the one shown hides the reminder again: an equal version
        // does not count as newer.
        data.getAsJsonObject("config").addProperty("version_name", "1.0.0");
        showTab();
        waitUntil("the remind hides", () -> view(R.id.tv_personal_version_name_remind).getVisibility() == View.GONE);
        assertEquals(View.GONE, view(R.id.tv_personal_version_name_notification).getVisibility());
        // With nothing newer, the same row gives a toast instead of starting an activity.
        view(R.id.linear_personal_update).performClick();
        waitUntil("a toast says so", () -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void tradeAndPersonalRowsOpenTheirConfiguredPages() {
        showTab();
        // Each pair is a row id and the page name expected after page/ in the URL of the started
        // intent.
        int[][] rows = {{R.id.linear_to_myorder, 30002}, {R.id.linear_to_mycar, 30001},
                {R.id.linear_to_logistics, 30003}, {R.id.linear_to_after_sale, 30004},
                {R.id.linear_personal_foot, 20005}, {R.id.linear_personal_suggestion, 20006},
                {R.id.linear_personal_service, 20007}, {R.id.linear_personal_about_us, 20008}};
        // The rows are clicked in turn on the same tab. Each wait takes its intent off the queue,
        // so each assertion checks the intent of its own row.
        for (int[] row : rows) {
            Intent intent = clickAndWaitForStart(row[0]);
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(server.baseUrl() + "page/" + row[1], intent.getDataString());
        }
    }

    @Test
    public void shareSendsTheShareTextThroughAChooser() {
        showTab();
        // Share goes through a chooser whose EXTRA_INTENT is the SEND intent carrying the
        // configured share_text.
        Intent chooser = clickAndWaitForStart(R.id.linear_personal_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(data.getAsJsonObject("config").get("share_text").getAsString(), send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
