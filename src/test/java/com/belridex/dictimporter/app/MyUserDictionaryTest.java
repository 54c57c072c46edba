/*
 * Tests MyUserDictionary against the in-memory UserDictionaryProvider, which is registered before
 * each test. Rows are read back through the rows helper, which MainActivityTest reuses. The tests
 * pin down three behaviours: importing one word per line with a locale, removing duplicates by
 * word alone, and how splitFile deals lines into temp files in the public Downloads folder.
 */
package com.belridex.dictimporter.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.provider.UserDictionary;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import device.UserDictionaryProvider;

@RunWith(RobolectricTestRunner.class)
public class MyUserDictionaryTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Context context;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(UserDictionaryProvider.class, UserDictionary.AUTHORITY);
        context = RuntimeEnvironment.getApplication();
    }

    // "word/locale" for each row, in row order
    static List<String> rows(Context context) {
        List<String> rows = new ArrayList<String>();
        // No sort order is passed, and the tests take the rows to come back in insertion order.
        Cursor cursor = context.getContentResolver().query(UserDictionary.Words.CONTENT_URI,
                new String[] {UserDictionary.Words.WORD, UserDictionary.Words.LOCALE}, null, null, null);
        while (cursor.moveToNext()) {
            // A null locale is joined in as the text "null", so a row with no locale reads
            // "word/null".
            rows.add(cursor.getString(0) + "/" + cursor.getString(1));
        }
        cursor.close();
        return rows;
    }

    @Test
    public void addWordsFromFileAddsEachLine() throws Exception {
        File file = folder.newFile("words.txt");
        Files.write(file.toPath(), Arrays.asList("one", "two", "three"));
        MyUserDictionary.addWordsFromFile(context, file, Locale.UK);
        // Locale.UK is stored as en_GB. Each line of the file becomes one row, in file order.
        assertEquals(Arrays.asList("one/en_GB", "two/en_GB", "three/en_GB"), rows(context));
    }

    @Test
    public void removeDuplicatesKeepsTheEarliestRowOfEachWordWhateverTheLocale() {
        MyUserDictionary.addWords(context, Arrays.asList("one", "two"), Locale.UK);
        MyUserDictionary.addWords(context, Arrays.asList("two", "one", "three"), Locale.FRANCE);
        MyUserDictionary.removeDuplicates(context);
        // The FRANCE copies of "two" and "one" are removed even though their locale differs from
        // the UK rows. "three" has no earlier copy, so it stays with fr_FR.
        assertEquals(Arrays.asList("one/en_GB", "two/en_GB", "three/fr_FR"), rows(context));
    }

    @Test
    public void splitFileDealsTheLinesRoundRobin() throws Exception {
        File file = folder.newFile("words.txt");
        List<String> lines = new ArrayList<String>();
        for (int i = 0; i < 10; i++) {
            lines.add("w" + i);
        }
        Files.write(file.toPath(), lines);
        // Ten lines go into 3 parts, with line i going to part i % 3. So part 0 gets w0, w3, w6
        // and w9, and parts 1 and 2 get three lines each.
        List<File> parts = MyUserDictionary.splitFile(file, 3);
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // Parts are named temp<index>.txt in the public Downloads directory and are returned in
        // index order.
        assertEquals(new File(downloads, "temp2.txt"), parts.get(2));
        assertEquals(Arrays.asList("w0", "w3", "w6", "w9"), Files.readAllLines(parts.get(0).toPath()));
        assertEquals(Arrays.asList("w1", "w4", "w7"), Files.readAllLines(parts.get(1).toPath()));
        assertEquals(Arrays.asList("w2", "w5", "w8"), Files.readAllLines(parts.get(2).toPath()));
    }

    @Test
    public void splitFileFailsWhenATempFileCannotBeMade() throws Exception {
        File file = folder.newFile("words.txt");
        Files.write(file.toPath(), Arrays.asList("w0", "w1", "w2"));
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // A directory standing where temp1.txt should go makes writing that part fail, and the
        // IOException must reach the caller.
        new File(downloads, "temp1.txt").mkdirs();
        assertThrows(IOException.class, () -> MyUserDictionary.splitFile(file, 3));
    }
}
