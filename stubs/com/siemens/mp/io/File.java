package com.siemens.mp.io;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Vector;

/**
 * Stand-in for the phone's file API, written for this project from what CoctailDatabase calls.
 * A name is a real file in one folder, the phone's file system: the folder named by the system
 * property phone.dir, or the working folder where that is unset. Files are unbuffered, so a write
 * is on disk at once.
 */
public class File
{
    private Vector files = new Vector();

    /**
     * Opens the named file for reading and writing and returns its descriptor; an empty file is
     * made where there is none.
     */
    public int open(String name) throws IOException
    {
        files.addElement(new RandomAccessFile(new java.io.File(System.getProperty("phone.dir"), name), "rw"));
        return files.size() - 1;
    }

    public int length(int fd) throws IOException
    {
        return (int) file(fd).length();
    }

    public int seek(int fd, int pos) throws IOException
    {
        file(fd).seek(pos);
        return pos;
    }

    public int read(int fd, byte[] b, int off, int len) throws IOException
    {
        file(fd).readFully(b, off, len);
        return len;
    }

    public int write(int fd, byte[] b, int off, int len) throws IOException
    {
        file(fd).write(b, off, len);
        return len;
    }

    public void close(int fd) throws IOException
    {
        file(fd).close();
    }

    private RandomAccessFile file(int fd)
    {
        return (RandomAccessFile) files.elementAt(fd);
    }
}
