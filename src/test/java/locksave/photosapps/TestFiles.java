package locksave.photosapps;

import java.io.File;
import java.nio.file.Files;

/** Reads a whole small file. */
final class TestFiles {
    static String text(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()));
    }
}
