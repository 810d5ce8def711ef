package SevenZip;

import java.io.FileNotFoundException;
import java.io.RandomAccessFile;

/**
 * Stand-in for the 7-zip library's archive input file (no registry serves the changed library).
 */
public class MyRandomAccessFile extends RandomAccessFile {

    public MyRandomAccessFile(String path, String mode) throws FileNotFoundException {
        super(path, mode);
    }
}
