/*
 * Plays the page's file input against the running app. chooser() fires the web chrome client's
 * file request with the list's add as the page callback, and checks that a chooser was started for
 * result under FileUploadCode. Each test then feeds the activity a result and checks what the
 * callback received.
 */
package com.prilelio.v20240815;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import com.prilelio.v20240815.enums.ActivityResultCode;

import org.junit.Test;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class FileUploadTest extends AppTest {
    /**
     * Every value handed to the page's callback, in order; a size of 1 after one request shows a
     * single answer.
     */
    private final List<Uri[]> answers = new ArrayList<>();

    /** The page's file input asks; the app starts a chooser for result. */
    private Intent chooser() {
        // Each call registers the callback again, so every chooser() gets its own answer.
        shadowOf(activity.webView).getWebChromeClient().onShowFileChooser(activity.webView, answers::add, null);
        // Takes the next intent started for result off the queue, so each chooser() uses up
        // exactly one.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ActivityResultCode.FileUploadCode.intValue(), started.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
        return started.intent;
    }

    private File file(String name) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        Files.write(file.toPath(), new byte[5000]);
        return file;
    }

    @Test
    public void oneChosenFileReachesThePageAndACancelledChooserNoFiles() throws Exception {
        start();
        // A cancelled chooser with no data must still answer, and the answer is null rather than
        // an empty array.
        shadowOf(activity).receiveResult(chooser(), Activity.RESULT_CANCELED, null);
        assertEquals(1, answers.size());
        assertNull(answers.get(0));

        File file = file("a.png");
        Uri uri = Uri.parse("content://picker.test/files/1");
        // Fakes the provider: a query for this Uri returns a cursor whose column 0 holds the real
        // file's path, so a DATA-column lookup finds a.png.
        shadowOf(activity.getContentResolver()).setCursor(uri, new BaseCursor() {
            @Override public boolean moveToFirst() { return true; }
            @Override public int getColumnIndexOrThrow(String column) { return 0; }
            @Override public String getString(int column) { return file.getPath(); }
            @Override public void close() { }
        });
        shadowOf(activity).receiveResult(chooser(), Activity.RESULT_OK, new Intent().setData(uri));
        // Index 1, because the cancelled answer is index 0.
        assertArrayEquals(new Uri[]{uri}, answers.get(1));
    }

    @Test
    public void twoChosenFilesReachThePage() throws Exception {
        start();
        Uri first = Uri.fromFile(file("a.png"));
        Uri second = Uri.fromFile(file("b.png"));
        // Several picks arrive as ClipData items instead of setData; the page must get them in
        // item order.
        ClipData clip = ClipData.newRawUri(null, first);
        clip.addItem(new ClipData.Item(second));
        Intent result = new Intent();
        result.setClipData(clip);
        shadowOf(activity).receiveResult(chooser(), Activity.RESULT_OK, result);
        assertArrayEquals(new Uri[]{first, second}, answers.get(0));
    }
}
