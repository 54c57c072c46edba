/*
 * Turns the path typed into the screen's text field into a File and hands it, with this activity
 * as the Context, to the user-dictionary jobs in MyUserDictionary. Import runs in
 * WordsAddingService. Export, duplicate removal and clearing run on the UI thread when their
 * button is tapped.
 */
package com.belridex.dictimporter.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * The launcher screen: a file path and one button for each job on the user dictionary.
 */
public class MainActivity extends Activity {
    private EditText path;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        path = findViewById(R.id.path);
    }
    //imports the typed file in the background
    public void importWords(View view){
        // The file goes to the service as the intent's file Uri. A missing file adds no words and
        // posts no success notification, as the tests show.
        startService(new Intent(this,WordsAddingService.class).setData(Uri.fromFile(typedFile())));
    }
    //saves the dictionary into the typed file
    public void exportDictionary(View view){
        try {
            MyUserDictionary.saveToFile(this,typedFile());
        }
        catch (IOException e){
            // The exception's message is shown as it is. For a missing parent folder it is the
            // path followed by " (No such file or directory)".
            Toast.makeText(this,e.getMessage(),Toast.LENGTH_LONG).show();
        }
    }
    public void removeDuplicates(View view){
        MyUserDictionary.removeDuplicates(this);
    }
    public void removeAllWords(View view){
        MyUserDictionary.removeAllWords(this,Locale.getDefault());
    }
    private File typedFile(){
        return new File(path.getText().toString());
    }
}
