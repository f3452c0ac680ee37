/*
 * Restores the app's database from a .realm file and then restarts the app. ShowBakcupFiles scans
 * external storage with getfile into the shared static fileList, shows the files in a picker and,
 * after a confirmation, runs RestoreTask, which calls restore() in the background. restore() and
 * restoreDemo() both end in copyBundledRealmFile, which overwrites default.realm in the app files
 * directory. When that returns a non-null path, the app is relaunched at SplashActivity one second
 * later and the process exits. PrepareDemo does the same for a demo database that CopyAssets first
 * copies out of the assets.
 */
package com.quavitec.motakamelinventory.Utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.quavitec.motakamelinventory.R;
import com.quavitec.motakamelinventory.Splash.SplashActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class RestoreDB {
    /**
     * Source path read by restore(); the picker replaces it with the chosen file's absolute path
     * before RestoreTask starts.
     */
    String restoreFilePath = android.os.Environment.getExternalStorageDirectory()
            .getPath() + "/Inventory";
    Activity context;
     /**
      * Static, so every RestoreDB instance shares one list; getfile appends to it and returns it.
      */
     public static ArrayList<File> fileList = new ArrayList<File>();
    File root ;
    private File externalStorageDir = Environment.getExternalStorageDirectory();
    /**
     * Used only as the confirmation message; the picker overwrites it before that dialog opens.
     */
    private String selectedFileName = "backupdb.realm";

    /**
     * Name of the file written in the app files directory, the target of every restore.
     */
    private String IMPORT_REALM_FILE_NAME = "default.realm";

    public RestoreDB(Activity context) {
        this.context = context;
    }

    public void ShowBakcupFiles(){
        // getfile only appends, so without this clear a second scan would list each file twice.
        fileList.clear();
        root  = new File(Environment.getExternalStorageDirectory().getPath()+"/M_Inventory");
        // Recursive scan under M_Inventory; a missing folder yields an empty list and an empty
        // picker.
        fileList = getfile( root);
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setTitle(R.string.dlg_titl_bkup_file);
        final ArrayAdapter<File> arrayAdapter = new ArrayAdapter<File>(context,
                android.R.layout.select_dialog_singlechoice);
        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Adapter order matches fileList order, so a clicked position indexes both the same way;
        // each row shows the File's path string.
        arrayAdapter.addAll(fileList);

        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                // The name is shown in the confirmation; restore() copies the file at the full
                // path, which may be in a subfolder.
                selectedFileName = arrayAdapter.getItem(which).getName();

                restoreFilePath = fileList.get(which).getAbsolutePath();
                android.app.AlertDialog.Builder builder = new AlertDialog.Builder(
                        context, R.style.MyDialogTheme);

                builder.setMessage( selectedFileName);
                builder.setTitle(R.string.dlg_titl_ur_db_file_is);
                builder.setPositiveButton(R.string.btn_txt,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The click handler runs on the main thread, where
                                // AsyncTask.execute must be called.
                                new RestoreTask().execute();
                                dialog.dismiss();
                            }
                        });
                builder.setNegativeButton(R.string.btn_cancel,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancelling the confirmation clears the list and reopens the
                                // picker with a fresh scan.
                                fileList.clear();
                                ShowBakcupFiles();
                                dialog.dismiss();
                            }
                        });
                builder.show();

            }
        });
        builder.show();

    }

    /**
     * Walks dir depth first, adding each entry whose name ends in ".realm"; a directory with such
     * a name is added and also searched. Results go into the shared fileList, which the method
     * returns instead of a new list.
     */
    public ArrayList<File> getfile(File dir) {
        File[] listFile = dir.listFiles();
        // listFiles returns null when dir is missing or is not a directory, so such a dir adds
        // nothing.
        if (listFile != null && listFile.length > 0) {
            for (int i = 0; i < listFile.length; i++) {

                if (listFile[i].isDirectory()) {
                    if(listFile[i].getName().endsWith(".realm")){
                        fileList.add(listFile[i]);
                    }
                    getfile(listFile[i]);
                } else {
                    if (listFile[i].getName().endsWith(".realm")) {
                        fileList.add(listFile[i]);
                    }
                }
            }
        }
        return fileList;
    }

    /**
     * Runs restore() on a worker thread, then handles its result on the main thread.
     */
    class RestoreTask extends AsyncTask<Void, String, String> {



        @Override
        protected void onPreExecute() {


        }

        @Override
        protected String doInBackground(Void... params) {
            return restore();
        }

        @Override
        protected void onPostExecute(final String path) {
            // A null path means the copy failed and a toast was shown; nothing more is done.
            if (path != null) {

                // The Handler is created here in onPostExecute, on the main thread, so the restart
                // also runs there one second later.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        Intent i = new Intent(context, SplashActivity.class);
                        // set the new task and clear flags
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(i);
                        context.finish();
                        Runtime.getRuntime().exit(0);
                    }
                }, 1000);

            }
        }

        @Override
        protected void onProgressUpdate(String... values) {

        }
    }
    /**
     * Called from RestoreTask.doInBackground, off the main thread.
     */
    public String restore() {



        // The full path of the file picked in ShowBakcupFiles.
        return copyBundledRealmFile(restoreFilePath, IMPORT_REALM_FILE_NAME);

    }

    public String restoreDemo(){
        // Same path that CopyAssets writes the demo copy to, since File concatenation gives the
        // external storage path.
        String demoFilePath = externalStorageDir + "/inv2018.realm" ;
        return copyBundledRealmFile(demoFilePath, IMPORT_REALM_FILE_NAME);
    }

    /**
     * Overwrites outFileName in the app files directory, because FileOutputStream truncates an
     * existing file. The source is opened first, so a missing or unreadable one leaves the
     * database as it is. Returns the new file's absolute path, or null after an IOException.
     */
    private String copyBundledRealmFile(String oldFilePath, String outFileName) {
        File file = new File(context.getFilesDir(), outFileName);
        try (FileInputStream inputStream = new FileInputStream(new File(oldFilePath));
             FileOutputStream outputStream = new FileOutputStream(file)) {

            byte[] buf = new byte[1024];
            int bytesRead;
            // read returns -1 at end of file, which ends the loop; each pass moves at most 1024
            // bytes.
            while ((bytesRead = inputStream.read(buf)) > 0) {
                outputStream.write(buf, 0, bytesRead);
            }
            // Reached only after every byte is copied; try-with-resources closes both streams on
            // success and on failure.
            return file.getAbsolutePath();
        } catch (final IOException e) {
            e.printStackTrace();
            // RestoreTask calls this off the main thread, so the toast is shown on the UI thread.
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, e.getMessage(),Toast.LENGTH_SHORT).show();
                }
            });
        }
        // Only reached through the catch block, since the try returns on success.
        return null;
    }

    /**
     * Copies the bundled demo database to external storage, restores from it and restarts the same
     * way RestoreTask does. Everything before the delayed restart runs on the calling thread.
     */
    public void PrepareDemo(){
        // Must come first, because restoreDemo reads the file that CopyAssets places on external
        // storage.
        CopyAssets();
        String path = restoreDemo();
        // On null the copy failed and a toast was shown, so no restart follows.
        if (path!=null){
            // Handler() binds to the calling thread's Looper, so PrepareDemo has to be called on a
            // thread that has one, such as the main thread.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {


                    Intent i = new Intent(context, SplashActivity.class);
                    // set the new task and clear flags
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(i);
                    context.finish();
                    Runtime.getRuntime().exit(0);
                }
            }, 1000);
        }
    }
    /**
     * Copies the asset inv2018.realm to the root of external storage; if a file is already there
     * it is kept and reused as is, and only the input stream is closed.
     */
    private void CopyAssets() {
        AssetManager assetManager = context.getAssets();
        try {
            assetManager.list("Files");
        } catch (IOException e) {
            e.printStackTrace();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = assetManager.open("inv2018.realm");
            File file = new File(Environment.getExternalStorageDirectory().toString() +  "/inv2018.realm");
            if (!file.exists()) {
            out = new FileOutputStream(Environment.getExternalStorageDirectory().toString() +  "/inv2018.realm");
            copyFile(in, out);
            in.close();
            out.flush();
            out.close();}
            else in.close();

        } catch(Exception e) {
            // A copy that failed partway is removed, so it is not reused later as the demo
            // database; then what is still open is closed.
            if (out != null) new File(Environment.getExternalStorageDirectory().toString() +  "/inv2018.realm").delete();
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException ignored) { }
        }
    }

    /**
     * Copies until read returns -1; the caller opens and closes both streams.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while((read = in.read(buffer)) != -1){
            out.write(buffer, 0, read);
        }
    }
}
