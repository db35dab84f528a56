/*
 * Robolectric tests of settings rows that lead away from the settings screen. Each test starts a
 * fresh AppHost, opens SettingsActivity through SettingsScreen, clicks a row by its action key and
 * then inspects the Intent the activity started. Web pages are checked by building WebViewActivity
 * from that Intent and reading the last URL its WebView loaded. This only works if the page load
 * happens during setup().
 */
package sandbox.art.sandbox.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sandbox.art.sandbox.AppHost;
import sandbox.art.sandboyksksb.R;

@RunWith(RobolectricTestRunner.class)
public class SettingsPagesTest {
    AppHost host;

    @Before
    public void setUp() throws Exception {
        host = SettingsScreen.start();
    }

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    @Test
    public void privacyPolicyOpensInTheWebView() throws Exception {
        SettingsActivity settings = SettingsScreen.open(host);
        SettingsScreen.click(settings, 6);
        // getNextStartedActivity pops the Intent that the click recorded. Building WebViewActivity
        // with it and calling setup() runs it through create, start and resume, so the assertion
        // below sees any URL loaded by then.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();

        assertEquals("https://app.example/privacy.html", shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void contactSupportWritesToTheSupportAddress() throws Exception {
        SettingsActivity settings = SettingsScreen.open(host);
        SettingsScreen.click(settings, 1);
        // The started Intent is a chooser, and the mail Intent itself rides inside it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);

        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // EXTRA_EMAIL is a String array and only its first entry is compared, so extra recipients
        // after it would not fail this test.
        assertEquals(settings.getString(R.string.support_email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).length() > 0);
    }

    @Test
    public void withoutSubscriptionFamilyOffersNoAddButItsFaqPage() throws Exception {
        SettingsActivity settings = SettingsScreen.open(host);
        // indexOfKey returns -1 for a key that has no row, so these two checks pin rows 3 and 2 as
        // absent in the default state of a fresh host.
        assertEquals(-1, settings.adapter.indexOfKey(3));
        assertEquals(-1, settings.adapter.indexOfKey(2));

        // The footer is taken to sit exactly two positions below the row titled by
        // settings_family_access_member_header. With the header at position 7, for example, the
        // footer is read at 9. A row inserted between them would shift it.
        int footer = settings.adapter.indexOfTitle(settings.getString(R.string.settings_family_access_member_header)) + 2;
        settings.itemsList.scrollToPosition(footer);
        // row is called for key 11 only for its side effect: it scrolls to that row and measures
        // and lays the list out at 1080 x 1920. This is what gives the nearby footer a bound view
        // holder for the next line.
        SettingsScreen.row(settings, 11);
        TextView text = settings.itemsList.findViewHolderForAdapterPosition(footer).itemView.findViewById(R.id.settings_footer_text);
        Spanned spanned = (Spanned) text.getText();
        // The first ClickableSpan's onClick is invoked directly, as a tap on the link would do.
        // The cast fails if the footer text is not Spanned, and the index fails if it holds no
        // span.
        spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0].onClick(text);
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();

        assertEquals("https://app.example/family.html", shadowOf(page.webView).getLastLoadedUrl());
    }
}
