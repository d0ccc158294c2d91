/*
 * Loads a classpath resource into a String by copying its bytes into memory and decoding them once
 * as UTF-8. A missing resource gives null, and a read error becomes an unchecked exception that
 * names the path.
 */
package kd.taxc.tdm.common.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

public class ResourceUtil {

    /**
     * Reads a classpath resource, e.g. "dzka/gbd.vm", as UTF-8 text.
     *
     * @return the text, or null if there is no such resource
     */
    public static String getContent(String path) {
        // Class-loader resource names take no leading slash, so "/dzka/gbd.vm" and "dzka/gbd.vm"
        // find the same resource.
        String name = path.startsWith("/") ? path.substring(1) : path;
        try (InputStream in = ResourceUtil.class.getClassLoader().getResourceAsStream(name)) {
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Decoding only after the whole copy keeps intact a multi-byte character that
            // straddles two 4096-byte reads.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read resource " + path, e);
        }
    }
}
