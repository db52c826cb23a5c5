/*
 * Reads a whole file from the app's private files directory into a byte array, copying through an
 * 8 KB buffer, and gives null instead of throwing when the file is missing or unreadable.
 */
package Utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Helpers for WeChat sharing.
 */
public class WXUtil {

    /**
     * @return the bytes of the named file in the app's files dir, or null when it cannot be read
     */
    public static byte[] inputStreamToByte(Context context, String name) {
        try (InputStream in = context.openFileInput(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 only at the end of the stream, and each pass writes just the n bytes
            // it filled, so a short final read of 100 bytes adds 100 bytes, not 8192.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
