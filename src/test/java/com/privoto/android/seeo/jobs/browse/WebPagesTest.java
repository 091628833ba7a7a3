/*
 * Checks the web shop tab and its script bridge, the bridge's refusals, the web page screen and
 * the about screen. The shop tab loads its page with the logged-in user's id. The bridge
 * registered as "Android" reports login state and opens web pages, pages for a result and native
 * screens by class name. A page from another site loads without the user id or the bridge. Unknown
 * class names and screens not meant for web pages start nothing. The web page screen resolves
 * relative paths against the stub server and takes a finished page's title only if it contains
 * Chinese characters. The about screen shows the version and opens its fixed pages.
 */
package com.privoto.android.seeo.jobs.browse;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.design.widget.TabLayout;
import android.webkit.WebView;
import android.widget.TextView;

import com.privoto.android.seeo.MainActivity;
import com.privoto.android.seeo.R;
import com.privoto.android.seeo.ui.activity.PilotActivity;
import com.privoto.android.seeo.ui.activity.home.GameSubjectActivity;
import com.privoto.android.seeo.ui.web.NormalWebViewActivity;
import com.privoto.android.seeo.ui.web.WebJsInterface;
import com.valsavel.salvage.activity.SimpleActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 8 (web shop tab and its JS bridge), 9 (web page screen) and 37 (about). */
public class WebPagesTest extends BrowseTestCase {

    @Test
    public void webShopTabLoadsPageForUserAndBridgeWorks() throws Exception {
        // Logging in before the lobby is built is what puts userId into the shop URL.
        logIn("U1001", USER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(1).select();
        WebView web = main.findViewById(R.id.web_view);
        String url = shadowOf(web).getLastLoadedUrl();
        // The URL carries a random "ran" value, so only its start and end are compared.
        assertTrue(url, url.startsWith("https://m.gameshop.example/redPkgGoldBeans.html?ran="));
        assertTrue(url, url.endsWith("&userId=U1001&terminalType=Android"));

        // the page calls its bridge
        WebJsInterface android = (WebJsInterface) shadowOf(web).getJavascriptInterface("Android");
        ShadowActivity shadow = shadowOf(main);
        assertTrue(android.isLogin());
        assertEquals("U1001", android.getUserId());
        // A relative path is resolved against the stub server's base URL.
        android.startWebPage("/app/1.0/help.htm");
        assertEquals(server.baseUrl() + "/app/1.0/help.htm", started(NormalWebViewActivity.class, shadow.getNextStartedActivity()).getString("url"));
        // The request code passes through unchanged, and an absolute URL is kept as given.
        android.startWebPageForResult("https://m.gameshop.example/rule.html", 7);
        ShadowActivity.IntentForResult forResult = shadow.getNextStartedActivityForResult();
        assertEquals(7, forResult.requestCode);
        assertEquals("https://m.gameshop.example/rule.html", started(NormalWebViewActivity.class, forResult.intent).getString("url"));
        android.startNativePage(GameSubjectActivity.class.getName());
        started(GameSubjectActivity.class, shadow.getNextStartedActivity());
        // a page of another site gets neither the user id nor the bridge
        android.startWebPage("https://pages.other.example/a.html");
        // The started web page screen is built so its own web view can be inspected.
        NormalWebViewActivity other = next(main, NormalWebViewActivity.class);
        WebView otherWeb = other.findViewById(R.id.web_view);
        assertFalse(shadowOf(otherWeb).getLastLoadedUrl(), shadowOf(otherWeb).getLastLoadedUrl().contains("userId="));
        assertNull(shadowOf(otherWeb).getJavascriptInterface("Android"));
        android.home();
        // home() restarts the main screen with KEY set to the home tab.
        assertEquals(MainActivity.TAB_HOME, started(MainActivity.class, shadow.getNextStartedActivity()).getInt(MainActivity.KEY, -1));
        // The given id lands on the clipboard and a toast confirms the copy.
        android.openWX("seeo_game");
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("seeo_game", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("已复制"));
    }

    @Test
    public void bridgeIgnoresUnknownAndInternalNativePages() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView web = main.findViewById(R.id.web_view);
        // Without a logged-in user the shop URL has no userId.
        assertFalse(shadowOf(web).getLastLoadedUrl().contains("userId="));
        // Starts queued during setup are cleared so the nulls below prove the bridge itself
        // started nothing.
        shadowOf(main).clearNextStartedActivities();
        ((WebJsInterface) shadowOf(web).getJavascriptInterface("Android")).startNativePage("com.privoto.android.seeo.NoSuchPage");
        assertNull(shadowOf(main).getNextStartedActivity());
        // nor a screen that isn't one for web pages
        ((WebJsInterface) shadowOf(web).getJavascriptInterface("Android")).startNativePage(SimpleActivity.class.getName());
        // SimpleActivity exists as a class yet is still refused, so an existing class is not
        // enough to be opened.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void webPageOpensRelativeUrlAndTakesChineseTitle() throws Exception {
        android.app.Activity caller = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // A plain Activity is enough as the caller; the relative path is expected to gain the stub
        // server's base URL.
        NormalWebViewActivity.open(caller, "/app/1.0/activity.htm");
        NormalWebViewActivity page = next(caller, NormalWebViewActivity.class);
        WebView web = page.findViewById(R.id.web_view);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.baseUrl() + "/app/1.0/activity.htm?ran="));
        // The random "ran" value sits between the path and the terminal type, so only the ends are
        // compared.
        assertTrue(url, url.endsWith("&terminalType=Android"));
        // the page has finished: a title without Chinese is not taken, a Chinese one is
        shadowOf(web).getWebViewClient().onPageFinished(titled(page, "Activity"), url);
        // An all-Latin title leaves the screen title empty; the Chinese one below replaces it.
        assertEquals("", page.getTitle().toString());
        shadowOf(web).getWebViewClient().onPageFinished(titled(page, "新年活动"), url);
        assertEquals("新年活动", page.getTitle().toString());
    }

    /** A web view whose page has the given title. */
    private static WebView titled(Context context, String title) {
        // Overriding getTitle gives onPageFinished a page title without loading any page.
        return new WebView(context) {
            @Override
            public String getTitle() {
                return title;
            }
        };
    }

    @Test
    public void aboutShowsVersionAndOpensItsPages() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(3).select();
        main.findViewById(R.id.home_forth_about_parent).performClick();
        SimpleActivity about = next(main, SimpleActivity.class);
        // The label joins a fixed prefix with the app's version name.
        assertEquals("版本：1.0.0", ((TextView) about.findViewById(R.id.version_name)).getText().toString());
        about.findViewById(R.id.about_function_illustrate_parent).performClick();
        started(PilotActivity.class, shadowOf(about).getNextStartedActivity());
        // rows[i] is expected to open pages[i], so both arrays must keep the same length and
        // order.
        int[] rows = {R.id.about_company_brief_parent, R.id.about_focus_weixin_parent, R.id.about_contact_us_parent};
        String[] pages = {"company", "guanzhuweixin", "contact_me"};
        for (int i = 0; i < rows.length; i++) {
            about.findViewById(rows[i]).performClick();
            // These pages sit under a fixed host, not under the stub server's base URL.
            assertEquals("http://m.trade.example/app/1.0/" + pages[i] + ".htm",
                    started(NormalWebViewActivity.class, shadowOf(about).getNextStartedActivity()).getString("url"));
        }
    }
}
