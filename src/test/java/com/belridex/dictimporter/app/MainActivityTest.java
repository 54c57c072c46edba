/*
 * Drives MainActivity end to end through Phone. Each test types a path into the field, taps a
 * button by its label, and then checks one of these: the dictionary rows from
 * MyUserDictionaryTest.rows, the file on disk, the latest toast, or the notification with tag
 * "Progress" and id 0. Phone.step runs any started service and idles every looper before it
 * returns, so the assertions see the finished import.
 */
package com.belridex.dictimporter.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import device.Phone;

// each test opens the app as the phone stand-in does and taps its buttons
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = Phone.open();
    }

    /**
     * Gives null when nothing is posted under tag "Progress" with id 0, which the missing-file
     * test relies on.
     */
    private Notification notification() {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification("Progress", 0);
    }

    @Test
    public void importWordsAddsTheFileAndNotifiesSuccess() throws Exception {
        List<String> words = new ArrayList<String>();
        // 1500 lines make a bigger import than a handful. Rows come back in insertion order, so
        // index 1499 holds the last word.
        for (int i = 0; i < 1500; i++) {
            words.add("word" + i);
        }
        File file = folder.newFile("words.txt");
        Files.write(file.toPath(), words);
        Phone.step(activity, file.getPath());
        Phone.step(activity, "Import words");
        assertEquals(1500, MyUserDictionaryTest.rows(activity).size());
        // The import passes no locale, so the row's locale column is null and reads back as
        // "null".
        assertEquals("word1499/null", MyUserDictionaryTest.rows(activity).get(1499));
        assertEquals("All words have been successfully added",
                notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // A progress maximum of 0 shows that the success notification no longer carries a progress
        // bar.
        assertEquals(0, notification().extras.getInt(Notification.EXTRA_PROGRESS_MAX));
    }

    @Test
    public void importingAMissingFileAddsNothingAndPostsNoSuccess() throws Exception {
        Phone.step(activity, new File(folder.getRoot(), "missing.txt").getPath());
        Phone.step(activity, "Import words");
        assertEquals(0, MyUserDictionaryTest.rows(activity).size());
        // After a missing file, no notification is left under that tag and id, not even a progress
        // one.
        assertNull(notification());
    }

    @Test
    public void exportDictionaryWritesTheWords() throws Exception {
        // Words are added straight through MyUserDictionary, so only the export path is exercised
        // through the screen.
        MyUserDictionary.addWords(activity, Arrays.asList("one", "two"), null);
        File file = new File(folder.getRoot(), "out.txt");
        Phone.step(activity, file.getPath());
        Phone.step(activity, "Export dictionary");
        assertEquals(Arrays.asList("one", "two"), Files.readAllLines(file.toPath()));
    }

    @Test
    public void exportIntoAMissingFolderShowsTheError() throws Exception {
        File file = new File(folder.getRoot(), "missing/out.txt");
        Phone.step(activity, file.getPath());
        Phone.step(activity, "Export dictionary");
        // The message is the one Java gives when opening a file for writing in a folder that does
        // not exist. The export does not create the folder.
        assertEquals(file.getPath() + " (No such file or directory)", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void removeDuplicatesLeavesEachWordOnce() throws Exception {
        MyUserDictionary.addWords(activity, Arrays.asList("one", "two", "one", "one"), null);
        Phone.step(activity, "Remove duplicates");
        // Of the three copies of "one", two are dropped, leaving "one" and "two".
        assertEquals(2, MyUserDictionaryTest.rows(activity).size());
    }

    @Test
    public void removeAllWordsEmptiesTheDictionary() throws Exception {
        MyUserDictionary.addWords(activity, Arrays.asList("one", "two"), Locale.UK);
        Phone.step(activity, "Remove all words");
        assertEquals(0, MyUserDictionaryTest.rows(activity).size());
    }
}
