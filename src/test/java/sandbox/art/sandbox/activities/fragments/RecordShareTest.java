/*
 * One Robolectric test of the record screen's share button, borrowing RecordFragmentTest's
 * openRecord. setUp also hands its host to that instance, because that instance's own setUp is
 * never run. The test checks three things: a chooser was started, exactly one submission reached
 * the backend, and the shared text contains a submission share path.
 */
package sandbox.art.sandbox.activities.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sandbox.art.sandbox.AppHost;
import sandbox.art.sandbox.activities.MainScreenActivity;

/**
 * The share button of a drawing's record screen: the drawing is uploaded and its link shared.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordShareTest {

    public final RecordFragmentTest record = new RecordFragmentTest();
    public AppHost host;
    public MainScreenActivity activity;

    @Before
    public void setUp() throws Exception {
        host = record.host = new AppHost().start();
    }

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    @Test
    public void shareUploadsTheDrawingAndSharesItsLink() throws Exception {
        RecordFragment fragment = record.openRecord();
        activity = record.activity;
        fragment.holder.shareButton.performClick();
        // peekNextStartedActivity leaves the Intent queued, so the next line can still take it.
        AppHost.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(1, host.backend.submissions.size());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // String.valueOf turns a missing text extra into "null", so the check fails instead of
        // throwing.
        assertTrue(String.valueOf(send.getStringExtra(Intent.EXTRA_TEXT)).contains("/share/submissions/"));
    }
}
