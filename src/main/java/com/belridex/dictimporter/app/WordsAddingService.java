/*
 * Imports a word list into the user dictionary in the background while a progress notification
 * tracks it. onHandleIntent reads the file named by the intent's data path twice: once to count
 * lines, then again to add words in batches of 1000, updating the notification after each batch.
 * The inner classes describe a threaded variant: a manager splits the file into temporary parts,
 * starts one worker thread per part and polls the first worker once a second, while each worker
 * adds its part's lines singly or in batches of 500 and then deletes its part. As inner classes
 * they reach the service's context through getBaseContext.
 */
package com.belridex.dictimporter.app;

import android.annotation.TargetApi;
import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

public class WordsAddingService extends IntentService {
    public WordsAddingService(){
        super("WordsAddingService");
    }

    @Override
    @TargetApi(android.os.Build.VERSION_CODES.JELLY_BEAN)
    protected void onHandleIntent(Intent intent){
        File toAdd;
        if(intent!=null){
            // Created only so its constructor fills the static builder and context that the static
            // notification calls below rely on.
            ProgressNotification progressNotifier = new ProgressNotification(this.getBaseContext());
            Log.d("TAG","Adding started");
            toAdd = new File(intent.getData().getPath());
            Scanner scanner = null;
            try {
                int linesCount = 0;
                long startTime = System.currentTimeMillis();
                scanner = new Scanner(toAdd);
                LineNumberReader reader = new LineNumberReader(new FileReader(toAdd));

                // read through the whole file to count its lines
                while(reader.readLine()!=null){}
                // Once the reader has reached the end, getLineNumber equals the line count, which
                // serves as the progress denominator.
                linesCount = reader.getLineNumber();
                reader.close();
                ProgressNotification.startNotify();
                ArrayList<String> words = new ArrayList<String>(1000);
                int i = 0;
                Locale local = Locale.getDefault();
                if(local.toString().equals("ru_RU"))
                    local = new Locale("ru");
                while (scanner.hasNextLine()) {
                    words.add(scanner.nextLine());
                    if(words.size()>=1000){
                        MyUserDictionary.addWords(getBaseContext(), words, null);
                        words.clear();
                        // i is still the index of the last line added, so a 5000-line file reports
                        // 100 × 999 / 5000 ≈ 19.98 percent after the first batch. A file under
                        // 1000 lines never moves the bar before the success message.
                        ProgressNotification.updateProgress(100*i/(float)linesCount);
                    }
                    i++;
                }
                scanner.close();
                // Adds the final partial batch; without it up to 999 trailing lines would be
                // skipped.
                if(!words.isEmpty())
                    MyUserDictionary.addWords(getBaseContext(),words,null);
                long doneIn = System.currentTimeMillis()-startTime;
                Log.d("TAG",String.valueOf(doneIn));
                ProgressNotification.notifySuccess();
            }
            catch (FileNotFoundException e){
                e.printStackTrace();
            }
            catch (IOException e){
                e.printStackTrace();
            }
        }
    }
    @Override
    public void onDestroy(){
        super.onDestroy();
    }
    private class ImportManager implements Runnable{
        // stays empty when reading or splitting the input fails
        List<ImportRunnable> runnables = new ArrayList<ImportRunnable>();
        public ImportManager(File input,int workersCount){
            ProgressNotification progressNotification = new ProgressNotification(getBaseContext());
            ProgressNotification.startNotify();
            List<File> files;
            try {
                int initialLinesCount;
                LineNumberReader reader = new LineNumberReader(new FileReader(input));
                while(reader.readLine()!=null){}
                initialLinesCount = reader.getLineNumber();
                files = MyUserDictionary.splitFile(input,workersCount);
                runnables = new ArrayList<ImportRunnable>(workersCount);
                for(File file : files){
                    // Each worker is told the average share, rounded down: 10 lines over 3 workers
                    // gives 3 each, while round-robin splitting puts 4 lines in temp0, whose last
                    // progress is 100 × 3 / 3 = 100.
                    runnables.add(new ImportRunnable(file,initialLinesCount/workersCount));
                }
            }
            catch (FileNotFoundException e){
                e.printStackTrace();
            }
            catch (IOException e){
                e.printStackTrace();
            }
            // Workers start as soon as the manager is constructed, before run begins polling; none
            // start if the list stayed empty.
            for(ImportRunnable runnable : runnables){
                new Thread(runnable).start();
            }
        }
        @Override
        public void run(){
            // progress is tracked by the first worker only, until it has finished
            while (!runnables.isEmpty() && !runnables.get(0).finished){
                ProgressNotification.updateProgress(runnables.get(0).getProgress());
                try {
                    // Polls once a second; an interrupt is printed and the loop carries on.
                    Thread.sleep(1000);
                }
                catch (InterruptedException e){
                    e.printStackTrace();
                }
            }
            if(!runnables.isEmpty() && runnables.get(0).added)
                ProgressNotification.notifySuccess();
        }
    }
    private class ImportRunnable implements Runnable{
        File file;
        /**
         * Volatile so the polling thread sees values written by the worker thread without locking.
         */
        volatile float progress;
        // set when run ends, and when it has added every line
        volatile boolean finished, added;

        public float getProgress() {
            return progress;
        }

        public void setProgress(float progress) {
            this.progress = progress;
        }

        public int getLinesCount() {
            return linesCount;
        }

        private void setLinesCount(int linesCount) {
            this.linesCount = linesCount;
        }

        int linesCount;
        public ImportRunnable(File file,int linesCount){
            this.file = file;
            this.setLinesCount(linesCount);
        }
        @Override
        public void run(){
            try{

                Scanner scanner = new Scanner(file);
                int i=0;
                while(scanner.hasNextLine()){
                    String word = scanner.nextLine();
                    MyUserDictionary.addWord(getBaseContext(),word,Locale.getDefault());
                    // Progress counts the lines finished before the current one, reaching 100 × (n
                    // − 1) / linesCount on the last of n lines.
                    setProgress(100*i/(float)linesCount);
                    i++;
                }
                scanner.close();
                // The temporary part is deleted only after all its lines are added; after an I/O
                // error it stays on disk.
                file.getCanonicalFile().delete();
                added = true;

            }
            catch (FileNotFoundException e){
                e.printStackTrace();
            }
            catch (IOException e){
                e.printStackTrace();
            }
            // Set outside the try so the poller's loop ends even when the part could not be read.
            finished = true;
        }
    }
    private class BulkImportRunnable extends  ImportRunnable{

        public BulkImportRunnable(File file, int linesCount) {
            super(file, linesCount);
        }
        @Override
        public void run(){
            try {

                Scanner scanner = new Scanner(file);
                ArrayList<String> words = new ArrayList<String>(500);
                int i=0;
                while(scanner.hasNextLine()){
                    words.add(scanner.nextLine());
                    // Words go to addWords in batches of 500, progress advancing only once per
                    // full batch, and the remainder is added after the loop.
                    if(words.size()>=500){
                        MyUserDictionary.addWords(getBaseContext(),words,Locale.getDefault());
                        words.clear();
                        setProgress(100*i/(float)linesCount);
                    }
                    i++;
                }
                if(!words.isEmpty())
                    MyUserDictionary.addWords(getBaseContext(),words,Locale.getDefault());
                scanner.close();
                file.getCanonicalFile().delete();
                added = true;

            }
            catch (FileNotFoundException e){
                e.printStackTrace();
            }
            catch (IOException e){
                e.printStackTrace();
            }
            finished = true;
        }
    }
}
