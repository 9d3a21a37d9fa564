/*
 * Downloads a zip archive into app-specific external storage, extracts it and reports the outcome
 * through OnCompleteZipDownloading, while one shared horizontal ProgressDialog shows the progress.
 * StartDownloading sets the shared path fields and runs DowndZipFile. On success its onPostExecute
 * starts UnzipTask, which walks the entries, hands the archive to UnzipUtil and deletes it.
 * Progress is scaled into bands so font and non-font steps can share one bar from 0 to 100. The
 * other public methods count files in a surah's folders and decrypt an AES file for playback.
 */
package com.IxneNix.word_by_word_Quran.networks;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Environment;

import com.IxneNix.word_by_word_Quran.R;
import com.IxneNix.word_by_word_Quran.models.SurahInfo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class ZipDownloader {

    /** UnzipUtil encrypts the audio with this key, and decrypt reads it back with it. */
    static final String AUDIO_KEY = "AES_KEY_16_BYTES";

    /**
     * Told the outcome once per run: onCompleteSuccessfuly, or onError with the exception text or
     * "Unziping Error!". On cancel AsyncTask calls onCancelled instead of onPostExecute, so no
     * callback fires.
     */
    private OnCompleteZipDownloading ondownloadinglistener;
    private DowndZipFile downloadingTask;
    private UnzipTask upzipTask;
    private String mUrl;
    private Context mContext;
    private String storage_file;
    /**
     * Null until showProgressDialog runs, and DowndZipFile.onPreExecute calls isShowing on it
     * without a null check, so showProgressDialog has to run before the first StartDownloading.
     */
    public ProgressDialog mProgressDialog;
    /**
     * Every StartDownloading call writes these, and both tasks read them when they run, so running
     * tasks use whatever paths the latest call set.
     */
    private String zipFile_path, unziploaction_path;
    public String progressMsg;

    public void setProgressDialogMsg(String message) {
        this.progressMsg = message;
    }

    public interface OnCompleteZipDownloading {
        public void onCompleteSuccessfuly();

        public void onError(String errorMsg);
    }

    public void setOnCompleteDownloading(OnCompleteZipDownloading ondownloadinglistener) {
        this.ondownloadinglistener = ondownloadinglistener;
    }

    public ZipDownloader(Context mContext) {
        this.mContext = mContext;
        // File drops the trailing separator, so storage_file ends with ".WORDBYWORD", and every
        // path built below appends its folder name directly to that text.
        storage_file = "" + new File(mContext.getExternalFilesDir(null), "/.WORDBYWORD/");
        System.out.println("simple==>" + storage_file);
    }

    /**
     * The Boolean flags only pick the progress band, and check_downlading equal to 1 keeps the
     * dialog open after unzipping. A null flag makes doInBackground throw while unboxing, and that
     * exception text reaches onError.
     */
    public void StartDownloading(String url, String simpleName, String folderName, Boolean isFromFont, Boolean isAfterFont, Boolean isFromData, int check_downlading) {
        mUrl = url;
        unziploaction_path = storage_file + folderName + "/" + simpleName + "/";
        zipFile_path = storage_file + folderName + "/" + simpleName + "/" + "temp.zip";
        // Every space in the whole path is removed, including any in storage_file, so simpleName
        // "Al Baqarah" gives the folder AlBaqarah with AlBaqarah/temp.zip inside.
        unziploaction_path = unziploaction_path.replaceAll(" ", "");
        zipFile_path = zipFile_path.replaceAll(" ", "");
        System.out.println("unzipfile_location-->" + unziploaction_path);
        // The folder must exist before doInBackground opens temp.zip; createdir ignores a failed
        // mkdirs, so such a failure appears later as that stream's exception text in onError.
        createdir(unziploaction_path);
        downloadingTask = new DowndZipFile(isFromFont, isAfterFont, isFromData, check_downlading);
        downloadingTask.execute();
    }

    private class DowndZipFile extends AsyncTask<String, String, String> {
        Boolean isFromFont = false;
        Boolean isAfterFont = false;
        Boolean isFromData = false;
        int check_downlading;

        public DowndZipFile(Boolean isFromFont, Boolean isAfterFont, Boolean isFromData, int check_downlading) {
            this.isFromFont = isFromFont;
            this.isAfterFont = isAfterFont;
            this.isFromData = isFromData;
            this.check_downlading = check_downlading;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A dialog that is already showing is reused, so a follow-on download continues the
            // same bar; otherwise a new one is made with progressMsg.
            if (!mProgressDialog.isShowing()) {
                showProgressDialog(progressMsg);
                mProgressDialog.setMax(100);
            }
        }

        @Override
        protected String doInBackground(String... params) {
            int count;
            try {
                URL url = new URL(mUrl);
                URLConnection conexion = url.openConnection();
                conexion.connect();
                // getContentLength returns -1 when no length is sent, which makes the progress
                // values negative. This value is the divisor below, so a length of 0 makes the
                // long division throw ArithmeticException, and that text is returned as the error.
                int lenghtOfFile = conexion.getContentLength();
                System.out.println("lenghtiffile-->" + lenghtOfFile);
                // input stream to read file - with 8k buffer
                InputStream input = new BufferedInputStream(url.openStream());
                // Output stream to write file
                OutputStream output = new FileOutputStream(zipFile_path);
                byte data[] = new byte[1024];
                long total = 0;

                while ((count = input.read(data)) != -1) {
                    System.out.println("count_*-->" + count);
                    total += count;
                    System.out.println("che-->" + isFromFont + "-" + isAfterFont);
                    int forty_percent_of_current;
                    // (total*100)/length is an integer percent, then scaled into a band: plain
                    // downloads use 0 to 80, data downloads 10 to 40 and other font-related ones 0
                    // to 40. For example, 512 of 1024 bytes gives 50, so 40, 25 or 20.
                    if (!isFromFont && !isAfterFont) {
                        forty_percent_of_current = (int) ((total * 100) / lenghtOfFile * 0.8);
                    } else if (isFromData) {
                        forty_percent_of_current = (int) ((total * 100) / lenghtOfFile * 0.3) + 10;
                    } else
                        forty_percent_of_current = (int) ((total * 100) / lenghtOfFile * 0.4);
                    // Downloads after the font step are shifted up by 50, so 512 of 1024 bytes
                    // shows 75 or 70, carrying on from the 50 where a font unzip ends.
                    if (!isFromFont && isAfterFont)
                        forty_percent_of_current = forty_percent_of_current + 50;
                    publishProgress("" + forty_percent_of_current);

                    System.out.println("count_$-->" + forty_percent_of_current);
                    output.write(data, 0, count);
                }

                output.close();
                input.close();
                return "done";

            } catch (Exception e) {
                return e.toString();
            }
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            mProgressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onCancelled() {
            deleteZipfile(zipFile_path);
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(String message) {

            // "done" is the only success value; every other string is an exception text from
            // doInBackground.
            if (message != null && message.equalsIgnoreCase("done")) {
                upzipTask = new UnzipTask(isFromFont, isAfterFont, check_downlading);
                upzipTask.execute(zipFile_path, unziploaction_path);
            } else {
                if (ondownloadinglistener != null) {
                    ondownloadinglistener.onError(message);
                }
            }
        }
    }

    /**
     * Checks the entry path first, then makes folders for directory entries and for a file entry's
     * parent, and creates or truncates the output file through FileOutputStream before closing
     * both streams.
     */
    private void unzipEntry(ZipFile zipfile, ZipEntry entry,
                            String outputDir) throws IOException {

        checkEntryInside(outputDir, entry.getName());

        if (entry.isDirectory()) {
            createDir(new File(outputDir, entry.getName()));
            return;
        }

        File outputFile = new File(outputDir, entry.getName());
        if (!outputFile.getParentFile().exists()) {
            createDir(outputFile.getParentFile());
        }

        BufferedInputStream inputStream = new BufferedInputStream(zipfile.getInputStream(entry));
        BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(outputFile));

        outputStream.flush();
        outputStream.close();
        inputStream.close();
    }

    /**
     * Compares canonical paths, so ".." and links are resolved first. With outputDir /d/out, the
     * entry "../x" resolves to /d/x and is rejected, while "a/b" gives /d/out/a/b and passes.
     */
    private void checkEntryInside(String outputDir, String entryName) throws IOException {
        String basePath = new File(outputDir).getCanonicalPath();
        String targetPath = new File(outputDir, entryName).getCanonicalPath();
        // Requiring the separator stops a sibling such as /d/outside from matching the prefix
        // /d/out.
        if (!targetPath.equals(basePath) && !targetPath.startsWith(basePath + File.separator)) {
            throw new IOException("Zip entry outside of target dir: " + entryName);
        }
    }

    /**
     * Unlike createdir, a failed mkdirs throws RuntimeException here, and UnzipTask's catch turns
     * that into a false result and the "Unziping Error!" callback.
     */
    private void createDir(File dir) {
        if (dir.exists()) {
            return;
        }
        if (!dir.mkdirs()) {
            throw new RuntimeException("Can not create dir " + dir);
        }
    }


    /**
     * params[0] is the archive path and params[1] the destination folder; the flags copied from
     * DowndZipFile choose the progress band.
     */
    private class UnzipTask extends AsyncTask<String, String, Boolean> {
        Boolean isFromFont, isAfterFont;
        int check_downlading;

        UnzipTask(Boolean isFromFont, Boolean isAfterFont, int check_downlading) {
            this.isFromFont = isFromFont;
            this.isAfterFont = isAfterFont;
            this.check_downlading = check_downlading;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Boolean doInBackground(String... params) {
            String filePath = params[0];
            String destinationPath = params[1];
            File archive = new File(filePath);
            try (ZipFile zipfile = new ZipFile(archive)) {
                // size counts every entry, directories included, and is the progress divisor; an
                // empty archive skips the loop, so no division by zero happens.
                int totalfilesize = zipfile.size();
                int doneProgress = 0;
                for (Enumeration e = zipfile.entries(); e.hasMoreElements(); ) {
                    doneProgress++;
                    int forty_to_fifty_percantge;
                    // Plain archives fill 80 to 100 and font-related ones 40 to 50, plus 50 after
                    // the font step. For example, entry 1 of 3 gives (int)(33.3*0.2)+80 = 86, or
                    // (int)(33.3*0.1)+40 = 43, or 93.
                    if (!isFromFont && !isAfterFont) {
                        forty_to_fifty_percantge = (int) ((doneProgress * 100.0 / totalfilesize * 0.2)) + 80;
                    } else
                        forty_to_fifty_percantge = (int) ((doneProgress * 100.0 / totalfilesize * 0.1)) + 40;

                    if (!isFromFont && isAfterFont)
                        forty_to_fifty_percantge = forty_to_fifty_percantge + 50;
                    publishProgress("" + forty_to_fifty_percantge);
                    ZipEntry entry = (ZipEntry) e.nextElement();
                    unzipEntry(zipfile, entry, destinationPath);
                }
                // Runs only after every entry has been extracted without error, and reads the
                // archive and folder from the fields rather than params. An exception before
                // deleteZipfile leaves temp.zip on disk and returns false.
                UnzipUtil ziputile = new UnzipUtil(zipFile_path, unziploaction_path);
                ziputile.unzip(isFromFont);
                deleteZipfile(filePath);
            } catch (Exception e) {
                return false;
            }
            return true;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            mProgressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The dialog stays open for font downloads and when check_downlading is 1, so the next
            // DowndZipFile can reuse it; in other cases it closes before the listener runs.
            if (!isFromFont && check_downlading != 1)
                CancelProgressDialog();
            if (ondownloadinglistener != null) {
                if (result)
                    ondownloadinglistener.onCompleteSuccessfuly();
                else
                    ondownloadinglistener.onError("Unziping Error!");
            }
        }
    }


    /**
     * True only in the MEDIA_MOUNTED state, so a read-only mount counts as unavailable.
     */
    private boolean isSdAvailable() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * The mkdirs result is not checked, so callers learn of a failure only when they write into
     * the folder.
     */
    private void createdir(String dirpath) {
        File dir = new File(dirpath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    private void deleteZipfile(String zipfilesdir) {
        File zipfile = new File(zipfilesdir);
        if (zipfile.exists())
            zipfile.delete();
    }

    /**
     * Each call builds a new dialog and replaces the field. setCancelable(false) blocks Back,
     * which leaves Cancel as the only way out; it cancels the download task but not a running
     * UnzipTask.
     */
    public void showProgressDialog(String message) {
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMessage(message);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMax(100);
        mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (downloadingTask != null) {
                    System.out.println("taskcancelornot");
                    // cancel(true) can interrupt the blocking read, and AsyncTask then calls
                    // onCancelled, which deletes temp.zip.
                    downloadingTask.cancel(true);
                }
                dialog.cancel();
                dialog.dismiss();
            }
        });

        mProgressDialog.show();
    }

    public void CancelProgressDialog() {
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.cancel();
                mProgressDialog.dismiss();
            }
        }
    }

    public void SetProgressMessage(String message) {

        mProgressDialog.setMessage(message);
    }

    /**
     * Counts the direct entries of storage_file itself, with spaces stripped; it is true only on
     * an exact match with totalayath, and false when the folder is missing, since listFiles then
     * returns null.
     */
    public Boolean isSurahAudioPresent(int totalayath) {
        boolean isFound = false;
        String audioPath = storage_file.replaceAll(" ", "");
        File[] totalFileslist = new File(audioPath).listFiles();
        if (totalFileslist != null) {
            if (totalFileslist.length == totalayath) {
                isFound = true;
            }
        }
        return isFound;
    }

    /**
     * For example, surah 2, qariname "a b" and 286 ayahs needs exactly 286 entries in
     * TransData/2/ab/.
     */
    public boolean isSurahTranPresent(int surahID, String qariname, int ayahno) {
        boolean isPresent = false;
        String tranpath = storage_file + "TransData/" + surahID + "/" + qariname + "/";
        tranpath = tranpath.replaceAll(" ", "");
        File[] totalTransFile = new File(tranpath).listFiles();

        if (totalTransFile != null) {

            if (totalTransFile.length == ayahno) {
                isPresent = true;
            }
        }
        return isPresent;
    }

    public String getpath_storage() {
        return storage_file;
    }

    /**
     * Spaces are not stripped here, and the entry count must equal FontFiles exactly.
     */
    public boolean isFontPresent(SurahInfo surahObj) {
        boolean isPresent = false;
        String fontpath = storage_file + mContext.getResources().getString(R.string.font_folder_name) + "/" + surahObj.getSId() + "/";
        File[] fonts = new File(fontpath).listFiles();
        if (fonts != null) {
            if (fonts.length == Integer.parseInt(surahObj.getFontFiles())) {
                isPresent = true;
            }
        }

        return isPresent;
    }

    /**
     * The four checked exceptions from decrypt are printed and turn into a null result; unchecked
     * ones reach the caller.
     */
    public File audio_base_path(String completePath) {
        File play_able_file = null;
        String encrypted_file_path = storage_file + mContext.getResources().getString(R.string.audio_folder_name) + "/" + completePath + "/";
        String temp_file_path = storage_file + mContext.getResources().getString(R.string.xyz);
        System.out.println("the_compelte_path==>" + encrypted_file_path);
        try {
            play_able_file = decrypt(encrypted_file_path, temp_file_path, "xyz.mp3");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        return play_able_file;
    }

    /**
     * Needs a non-empty folder named by the surah id under the audio folder. The count must equal
     * AudioCount, or one less for surah id 9, so AudioCount 130 accepts 129 or 130. A folder with
     * exactly 18 entries counts as present.
     */
    public boolean isAudioPresent(SurahInfo surahobj) {
        boolean isPresent = false;
        String fontpath = storage_file + mContext.getResources().getString(R.string.audio_folder_name) + "/" + surahobj.getSId() + "/";
        File[] fonts = new File(fontpath).listFiles();

        if (fonts != null && fonts.length != 0) {

            if (Integer.parseInt(surahobj.getSId()) == 9
                    && fonts.length == (Integer.parseInt(surahobj.getAudioCount()) - 1)) {
                isPresent = true;
            } else if (fonts.length == Integer.parseInt(surahobj.getAudioCount())) {
                isPresent = true;
            }
            if (fonts.length == 18) {
                isPresent = true;
            }
        }
        return isPresent;
    }


    /**
     * Streams the encrypted file through a decrypting CipherOutputStream into NewOne/decoded.jpg
     * under the external storage root and returns that file, so each call overwrites the same
     * file.
     */
    public File decrypt(String encrypted_file_path, String temp_file_path, String audio_or_font) throws IOException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException {

        File encrpted_file = new File(encrypted_file_path);

        File tempFile = new File(Environment.getExternalStorageDirectory().getPath() + "/NewOne/");
        // mkdir makes only the last level, so the external storage root has to exist already.
        if (!tempFile.isDirectory())
            tempFile.mkdir();

        FileInputStream file = new FileInputStream(encrpted_file);
        File temp_converted_array = new File(Environment.getExternalStorageDirectory().getPath() + "/NewOne/decoded.jpg");
        FileOutputStream outStream = new FileOutputStream(temp_converted_array);

        // AES accepts only 16, 24 or 32-byte keys; any other length makes init throw
        // InvalidKeyException.
        byte[] k = AUDIO_KEY.getBytes();
        SecretKeySpec key = new SecretKeySpec(k, "AES");
        // Plain "AES" takes the provider's default mode and padding, which have to match what the
        // encrypting side used.
        Cipher enc = Cipher.getInstance("AES");
        enc.init(Cipher.DECRYPT_MODE, key);
        CipherOutputStream cos = new CipherOutputStream(outStream, enc);
        byte[] buf = new byte[1024];
        int read;
        while ((read = file.read(buf)) != -1) {
            cos.write(buf, 0, read);
        }
        file.close();
        outStream.flush();
        // Closing the cipher stream finishes the cipher, writes the last block and closes
        // outStream; the flush before it does not emit that final block.
        cos.close();
        return temp_converted_array;

    }

}
