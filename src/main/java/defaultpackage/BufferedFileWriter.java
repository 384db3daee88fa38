/*
 * Writes a file through a buffered stream that sits on the same descriptor as a RandomAccessFile,
 * so seek and setLength act on the file that the buffered writes go to. Buffered bytes reach the
 * file only on flush or close, and sync forces written data to the device. flushAndSync does both
 * steps in that order.
 */
package defaultpackage;

import com.ss.android.socialbase.downloader.exception.BaseException;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 文件Writer
 */
public class BufferedFileWriter implements Closeable {


    /**
     * 随机访问流
     */
    public RandomAccessFile randomAccessFile;

    /**
     * 文件描述
     */
    public FileDescriptor fileDescriptor;

    /**
     * 带有一个简单的缓冲区的输出流
     */
    public BufferedOutputStream outputStream;

    public BufferedFileWriter(File file, int bufferSzie) throws BaseException {
        try {
            randomAccessFile = new RandomAccessFile(file, "rw");

            fileDescriptor = randomAccessFile.getFD();
            // The size is clamped to 8192..131072 bytes, so 4096 becomes 8192 and 200000 becomes
            // 131072.
            if (bufferSzie > 0) {
                // 8k ~ 128k 之间
                if (bufferSzie < 8192) bufferSzie = 8192;
                else if (bufferSzie > 131072)
                    bufferSzie = 131072;
                outputStream = new BufferedOutputStream(new FileOutputStream(randomAccessFile.getFD()), bufferSzie);
            } else {
                // A zero or negative size uses BufferedOutputStream's default buffer.
                outputStream = new BufferedOutputStream(new FileOutputStream(randomAccessFile.getFD()));
            }
        } catch (IOException ioException) {
            // Any IOException from opening the file is rethrown as a BaseException with code 1039.
            throw new BaseException(1039, ioException);
        }
    }

    /**
     * 设置文件长度
     */
    public void setLength(long newLength) throws IOException{
        randomAccessFile.setLength(newLength);
    }

    public void write(byte[] buffer,int offset,int count) throws IOException {
        outputStream.write(buffer,offset,count);
    }

    /**
     * Bytes still held in the buffer are not synced; flush first, or use flushAndSync.
     */
    public void sync() throws IOException {
        if (null != fileDescriptor) {
            fileDescriptor.sync();
        }
    }

    @Override
    public void close() throws IOException {
        IoUtils.closeAll(outputStream,randomAccessFile);
    }


    public void flush() throws IOException {
        if (outputStream != null) {
            outputStream.flush();
        }
    }

    public void flushAndSync() throws IOException {
        if (outputStream != null) {
            outputStream.flush();
        }
        if (fileDescriptor != null) {
            fileDescriptor.sync();
        }
    }
    /**
     * Bytes still in the buffer are written at the new position when flushed, so flush before
     * seeking to keep them where they were written.
     */
    public void seek(long offset) throws IOException{
        randomAccessFile.seek(offset);
    }
}
