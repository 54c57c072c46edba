/*
 * Static helpers over the platform user dictionary provider: adding words singly, from a list or
 * from a file, writing all words to a file, deleting all or duplicate rows, and splitting a word
 * file into temporary parts. Each helper gets its own ContentResolver from the Context passed in,
 * so none needs an instance, and files hold one word per line.
 */
package com.belridex.dictimporter.app;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.UserDictionary;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

public class MyUserDictionary {
    private static final int DEFAULT_FREQUENCY = 250;
    private static UserDictionary dictionary = new UserDictionary();
    private static ContentResolver resolver;
    private static Uri uri = UserDictionary.Words.CONTENT_URI;
    public MyUserDictionary(Context context){
        resolver = context.getContentResolver();
    }
    //Delete all words from dictionary
    public static void removeAllWords(Context context, Locale locale){
        ContentResolver resolver = context.getContentResolver();
        // The selection matches every row whose _ID is not -1, which clears the whole word list in
        // one call.
        resolver.delete(uri,UserDictionary.Words._ID+" != -1",null);
    }
    //Saves user dict into file
    public static void saveToFile(Context context,File f) throws IOException{
        ContentResolver resolver = context.getContentResolver();
        PrintWriter writer = new PrintWriter(f);
        // Only the WORD column is queried, so the written file keeps neither frequency nor locale.
        Cursor cursor = resolver.query(uri,new String[] {UserDictionary.Words.WORD},null,null,null);
        while (cursor.moveToNext()){
            writer.println(cursor.getString(0));
        }
        cursor.close();
        writer.close();
    }
    //removes word duplicates from dictionary
    public static void removeDuplicates(Context context){
        ContentResolver resolver = context.getContentResolver();
        // Keeps the lowest rowid of each word: for "cat" at rowids 4, 7 and 9, rows 7 and 9 are
        // deleted. Locale is not grouped on, so copies of a word in different locales also
        // collapse to one.
        resolver.delete(uri,"rowid not in (select min(rowid) from words group by word)",null);
    }
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void addWordsFromFile(Context context,File f,Locale locale){
        Scanner scanner = null;
        String word;
        try {
            scanner = new Scanner(f);
            while (scanner.hasNextLine()){
                word = scanner.nextLine();
                // Each whole line becomes one word; if the file cannot be opened the trace is
                // printed and nothing is added.
                UserDictionary.Words.addWord(context,word,DEFAULT_FREQUENCY,null,locale);
            }
            scanner.close();
        }
        catch (FileNotFoundException e){
            e.printStackTrace();
        }
    }

    //adds word to dictionary
    public static void addWord(Context context,String word,Locale locale){
        // The Locale overload exists only from Jelly Bean on; older releases store the word for
        // the current locale and the locale argument is dropped.
        if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.JELLY_BEAN)
            UserDictionary.Words.addWord(context,word,DEFAULT_FREQUENCY,null,locale);
        else
            UserDictionary.Words.addWord(context,word,DEFAULT_FREQUENCY,UserDictionary.Words.LOCALE_TYPE_CURRENT);
    }
    //add all words from collection to dictionary
    public static void addWords(Context context,List<String> words,Locale locale){
        for (String s : words){
            addWord(context,s,locale);
        }
    }
    public static List<File> splitFile(File fileName,int number) throws IOException{
        List<File> files = new ArrayList<File>(number);
        for(int i=0;i<number;i++){
            // Parts are temp0.txt, temp1.txt and so on in the public Downloads folder, and
            // PrintWriter truncates any file already there.
            files.add(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),"temp"+String.valueOf(i)+".txt"));
        }
        List<PrintWriter> writers = new ArrayList<PrintWriter>(number);
        for(File f : files){
            writers.add(new PrintWriter(f));
        }
        Scanner scanner = new Scanner(fileName);
        int counter=0;
        while(scanner.hasNextLine()){
            // Lines are dealt round-robin: with number 3 and lines a to e, temp0 gets a and d,
            // temp1 gets b and e, temp2 gets c. A zero number throws on the modulo once a line is
            // read.
            writers.get(counter % number).println(scanner.nextLine());
            counter++;
        }
        scanner.close();
        for (PrintWriter writer : writers){
            writer.close();
        }
        return files;
    }
}
