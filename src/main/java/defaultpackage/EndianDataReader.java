package defaultpackage;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Helper class that reads binary data from an input stream either in
 * little-endian or big-endian fashion.
 */
public class EndianDataReader {

	/**
	 * Whether to use big endian (false for little endian).
	 */
	public boolean bigEndian;
	
	/**
	 * The input stream.
	 */
	public InputStream input;
	
	/**
	 * The number of bytes read from this stream since it has last been set.
	 */
	public int position;
	
	/**
	 * Creates a reader for the given stream.
	 * @param bigEndian true for big endian, false for little endian.
	 */
	public EndianDataReader(InputStream input, boolean bigEndian) {
		setInput(input, bigEndian);
	}
	
	/**
	 * Reads an <code>int</code> from this stream.
	 * @return the next 4 bytes, interpreting them according to this reader's endianness.
	 */
	public final int readInt() throws IOException {
		return readBytesAsInt(4);
	}

	/**
	 * Sets the input stream to read from.
	 * @param bigEndian true for big endian, false for little endian.
	 */
	public final void setInput(InputStream input, boolean bigEndian) {
		this.input = input;
		this.bigEndian = bigEndian;
		
		position = 0;
	}
	
	/**
	 * Skips the given number of bytes. A stream may skip fewer than asked while data remains, so
	 * the skip is repeated; when it skips nothing, one byte is read to tell the end of the data.
	 * @throws EOFException if the given number of bytes could not be skipped.
	 */
	public final void skipBytes(int count) throws IOException {
		while (count > 0) {
			long skipped = input.skip(count);
			
			if (skipped <= 0) {
				if (input.read() == -1)
					throw new EOFException();
				skipped = 1;
			}
			
			position += skipped;
			count -= skipped;
		}
	}
	
	/**
	 * Reads an array of integers from this stream.
	 */
	public final int[] readIntArray(int length) throws IOException {
		int[] array = new int[length];
		
		readInts(array, 0, length);
		
		return array;
	}
	
	/**
	 * Closes this stream.
	 */
	public final void close() {
		if (input != null) {
			try {
				input.close();
			} catch (IOException e) {
				// Ignored.
			}
			
			setInput(null, false);
		}
	}
	
	/**
	 * Skips 4 bytes.
	 * @throws EOFException if 4 bytes could not be skipped.
	 */
	public final void skipInt() throws IOException {
		skipBytes(4);
	}
	
	/**
	 * Reads up to 4 bytes from this stream, interpreting them as an
	 * <code>int</code> with the appropriate endianness.
	 * @param byteCount the number of bytes to read, must not be greater than 4 but can be less.
	 */
	public final int readBytesAsInt(int byteCount) throws IOException {
		if ((byteCount < 0) || (byteCount > 4))
			throw new IllegalArgumentException();

		int result = 0;
		
		// Little endian: the first byte read is the least significant.
		// Big endian: the first byte read is the most significant.
		
		if (bigEndian) {
			for (int shift = (byteCount - 1) * 8; shift >= 0; shift -= 8) {
				int next = input.read();
				
				if (next == -1)
					throw new EOFException();
				
				position++;
				
				result |= (next << shift);
			}
		} else {
			for (int shift = 0, end = byteCount * 8; shift != end; shift += 8) {
				int next = input.read();
				
				if (next == -1)
					throw new EOFException();
				
				position++;
				
				result |= (next << shift);
			}
		}
		return result;
	}
	
	/**
	 * Reads multiple <code>int</code>s from the stream and places them
	 * in an array.
	 * @param array the array in which to put the values read.
	 * @param offset the offset at which to start writing in the array.
	 * @param length the length of this operation, measured in integers.
	 */
	public final void readInts(int[] array, int offset, int length) throws IOException {
		while (length > 0) {
			array[offset] = readInt();
			
			length--;
			offset++;
		}
	}
}
