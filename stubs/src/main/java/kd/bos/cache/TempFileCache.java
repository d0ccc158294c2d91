/* Stand-in for the host platform: keeps a file for download under a temporary folder and gives its URL. */
package kd.bos.cache;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

public class TempFileCache {

    private final Path folder;

    TempFileCache(Path folder) {
        this.folder = folder;
    }

    /** Stores the stream as a file of that name (timeout in seconds is not enforced here); gives a file: URL. */
    public String saveAsUrl(String fileName, InputStream in, int timeout) {
        try {
            Path dir = Files.createDirectories(folder);
            Path target = Files.createTempDirectory(dir, "f").resolve(fileName);
            Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
            return target.toUri().toString();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
