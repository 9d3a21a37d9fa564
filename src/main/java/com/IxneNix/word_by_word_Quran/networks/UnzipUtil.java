/*
 * The zip is streamed entry by entry through one 1 KB buffer. Folder entries become directories,
 * and every file gets its parent folders first. The zip stream is closed even when writing fails.
 * When the flag is false, each file gets its own Cipher set up for encryption and wrapped around
 * its output stream.
 */
package com.IxneNix.word_by_word_Quran.networks;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.SecretKeySpec;

/**
 * Writes every entry of a zip, with its contents, under a folder. Fonts are written as they are;
 * audio is written AES-encrypted with ZipDownloader.AUDIO_KEY, which decrypt reads it back with.
 */
public class UnzipUtil {
    private String zipFile;
    private String location;

    public UnzipUtil(String zipFile, String location) {
        this.zipFile = zipFile;
        this.location = location;
    }

    public void unzip(Boolean isFromFont) throws Exception {
        ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile));
        try {
            ZipEntry entry;
            byte[] buffer = new byte[1024];
            while ((entry = zin.getNextEntry()) != null) {
                File outFile = new File(location, entry.getName());
                if (entry.isDirectory()) {
                    outFile.mkdirs();
                    continue;
                }
                outFile.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(outFile);
                // isFromFont is unboxed here, so passing null throws NullPointerException at the
                // first file entry.
                if (!isFromFont) {
                    Cipher cipher = Cipher.getInstance("AES");
                    cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(ZipDownloader.AUDIO_KEY.getBytes(), "AES"));
                    out = new CipherOutputStream(out, cipher);
                }
                int read;
                // read returns -1 at the end of the current entry, not at the end of the zip, so
                // this loop copies exactly one file.
                while ((read = zin.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                // Closing the CipherOutputStream finishes the cipher and writes its last padded
                // block. Without this close the stored audio would be cut short and would fail to
                // decrypt.
                out.close();
            }
        } finally {
            zin.close();
        }
    }
}
