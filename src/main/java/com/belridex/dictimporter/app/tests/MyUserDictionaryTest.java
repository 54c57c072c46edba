package com.belridex.dictimporter.app.tests;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.UserDictionary;
import android.test.InstrumentationTestCase;
import android.util.Log;

public class MyUserDictionaryTest extends InstrumentationTestCase {

    /**
     * Sets up the test environment before each test method.
     */
    @Override
    protected void setUp() throws Exception {

        // Calls the base class implementation of this method.
        super.setUp();

    }

    /**
     * Logs every word in the user dictionary together with its frequency.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void testWords() {

        // Gets the resolver for this test.
        ContentResolver mResolver = getInstrumentation().getContext().getContentResolver();

        // Keeps the URI of the provider under test.
        Uri mProviderUri = UserDictionary.Words.CONTENT_URI;

        // The column order sets the cursor indexes read below: 0 is the word and 1 is the
        // frequency, so reordering breaks the reads.
        String[] mProjection =
                {
                        UserDictionary.Words.WORD,          // Contract class constant for words column name
                        UserDictionary.Words.FREQUENCY      // Contract class constant for frequency column name
                };

        // The six-argument query taking a CancellationSignal needs API 16, hence the JELLY_BEAN
        // target; null selection returns every row.
        Cursor cursor = mResolver.query(mProviderUri, mProjection, null, null, null, null);

        while (cursor.moveToNext()) {
            // No separator is added, so "hello" with frequency 250 logs "hello250".
            Log.d("TAG", cursor.getString(0) + String.valueOf(cursor.getInt(1)));
        }

        // the loop has read and logged every row
        assertEquals(cursor.getCount(), cursor.getPosition());
        cursor.close();
    }
}
