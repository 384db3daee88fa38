/*
 * Checks EndianDataReader over in-memory bytes: both byte orders, array reads, skips, the running
 * position count, and the errors for short data and for widths that are too large.
 */
package defaultpackage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.EOFException;

import org.junit.Test;

public class EndianDataReaderTest {

    /**
     * Takes ints so that values like 0xff can be written plainly; each one is cast down to a byte.
     */
    private static EndianDataReader reader(boolean bigEndian, int... bytes) {
        byte[] data = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) data[i] = (byte) bytes[i];
        return new EndianDataReader(new ByteArrayInputStream(data), bigEndian);
    }

    @Test
    public void readsIntsInEitherByteOrderAndCountsPosition() throws Exception {
        assertEquals(0x01020304, reader(true, 1, 2, 3, 4).readInt());
        EndianDataReader little = reader(false, 1, 2, 3, 4, 0xff, 0, 0, 0);
        // Little-endian puts the first byte lowest, so 1,2,3,4 reads as 0x04030201 and ff,0,0,0
        // reads as 0xff.
        assertArrayEquals(new int[]{0x04030201, 0xff}, little.readIntArray(2));
        // Two four-byte ints have been read, so the position is 8.
        assertEquals(8, little.position);
        EndianDataReader skip = reader(false, 9, 9, 9, 9, 5, 0);
        skip.skipInt();
        // After the four skipped bytes, 5,0 read little-endian gives 5.
        assertEquals(5, skip.readBytesAsInt(2));
    }

    @Test
    public void skipsPastTheBytesABufferedStreamHolds() throws Exception {
        // a buffer of two: after one byte is read, a skip passes only the one byte still buffered
        EndianDataReader reader = new EndianDataReader(new BufferedInputStream(
                new ByteArrayInputStream(new byte[]{1, 9, 9, 9, 9, 5}), 2), false);
        assertEquals(1, reader.readBytesAsInt(1));
        reader.skipInt();
        assertEquals(5, reader.readBytesAsInt(1));
        // One byte read, four skipped and one read make 6.
        assertEquals(6, reader.position);
    }

    @Test(expected = EOFException.class)
    public void reportsTheEndOfData() throws Exception {
        reader(true, 1, 2).readInt();
    }

    @Test(expected = EOFException.class)
    public void reportsASkipPastTheEnd() throws Exception {
        reader(true, 1, 2).skipBytes(3);
    }

    @Test(expected = IllegalArgumentException.class)
    public void refusesMoreThanFourBytes() throws Exception {
        // Five bytes are present, so the refusal comes from the width alone and not from the end
        // of data.
        reader(true, 1, 2, 3, 4, 5).readBytesAsInt(5);
    }
}
