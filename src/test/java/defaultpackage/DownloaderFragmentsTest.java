/*
 * Tests BufferedFileWriter as plain JUnit in a temporary folder: that writes honor offset and
 * length, that seeking back overwrites, and that a path it cannot open fails with a BaseException.
 */
package defaultpackage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.ss.android.socialbase.downloader.exception.BaseException;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DownloaderFragmentsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void writesAllBytesItWasGiven() throws Exception {
        File file = folder.newFile();
        BufferedFileWriter writer = new BufferedFileWriter(file, 4096);
        // The first 8 bytes are flushed before the seek, so the second write lands over them.
        writer.write("xxxxefgh".getBytes(), 0, 8);
        writer.flush();
        writer.seek(0);
        // Offset 1 and length 4 take "abcd" out of "-abcd-", replacing "xxxx"; close writes out
        // these buffered bytes.
        writer.write("-abcd-".getBytes(), 1, 4);
        writer.close();
        assertArrayEquals("abcdefgh".getBytes(), Files.readAllBytes(file.toPath()));
    }

    @Test
    public void reportsAFileItCannotOpen() throws Exception {
        try {
            new BufferedFileWriter(folder.newFolder(), 0);
            throw new AssertionError("opened a folder");
        } catch (BaseException e) {
            // A folder cannot be opened as a file, and the error code is expected to be 1039.
            assertEquals(1039, e.errorCode);
        }
    }
}
