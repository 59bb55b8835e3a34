/*
 * Static file helpers that build each path by appending a file name to a directory string, so the
 * directory must end with a separator. Create and replace write a byte array into a new or an
 * existing file. Copy, cut and rename read the whole source into memory and write it to the
 * target, and cut and rename then delete the source. IOExceptions, missing sources and clashing
 * names are reported by throwing Bug.
 */
package rebels.tools;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import rebels.exception.Bug;

public class FILE {
    /**
     * Creates the directory together with any missing parent directories, doing nothing if it
     * already exists.
     */
    public static void md(String directory) {
        File newdir = new File(directory);

        if (!newdir.exists()) {
            newdir.mkdirs();
        }
    }

    public static void create(byte[] content, String directory, String fileName) throws Bug {
        try {
            md(directory);

            // No separator is inserted: directory "out/" with "a.txt" gives out/a.txt, but "out"
            // with "a.txt" gives outa.txt next to the created out directory.
            File newFile = new File(directory.concat(fileName));

            // An existing file is never overwritten here; replace is the method that writes over
            // one.
            if (!newFile.exists()) {
                newFile.createNewFile();

                try (OutputStream os = new FileOutputStream(newFile)) {
                    os.write(content);
                }
            } else {
                throw new Bug("文件已经存在，无法创建同名文件");
            }
        } catch (IOException e) {
            throw new Bug("无法创建文件");
        }
    }

    public static void replace(byte[] content, String path, String name) throws Bug {
        try {
            File newFile = new File(path.concat(name));

            // Only an existing file is written; FileOutputStream truncates it first, so the new
            // bytes replace the old content completely.
            if (newFile.exists()) {
                try (OutputStream os = new FileOutputStream(newFile)) {
                    os.write(content);
                }
            } else {
                throw new Bug("系统无法找到指定的文件");
            }
        } catch (IOException e) {
            throw new Bug("系统无法找到指定的文件");
        }
    }

    public static void delete(String path, String name) {
        File theFile = new File(path.concat(name));

        // A missing file is skipped and the result of delete is discarded, so callers get no
        // feedback in either case.
        if (theFile.exists()) theFile.delete();
    }

    public static void cut(String sourcePath, String sourceName, String targetPath, String targetName) throws Bug {
        try {
            md(targetPath);

            File sourceFile = new File(sourcePath.concat(sourceName));
            File targetFile = new File(targetPath.concat(targetName));

            if (sourceFile.exists()) {
                // An existing target is kept here and then truncated by FileOutputStream, so cut
                // overwrites it without complaint.
                if (!targetFile.exists()) {
                    targetFile.createNewFile();
                }

                try (InputStream is = new FileInputStream(sourceFile);
                     OutputStream os = new FileOutputStream(targetFile)){
                    // For a regular file, available() gives the bytes left to read, so a 4096-byte
                    // file gets a 4096-byte buffer; readFully fills it exactly, holding the whole
                    // file in memory.
                    byte[] content = new byte[is.available()];

                    new DataInputStream(is).readFully(content);
                    os.write(content);
                }

                // Reached only after try-with-resources has closed both streams, so an IOException
                // during the copy leaves the source in place.
                sourceFile.delete();
            } else {
                throw new Bug("文件剪切时，系统无法找到指定的文件");
            }
        } catch (IOException e) {
            throw new Bug("文件剪切失败");
        }
    }

    public static void copy(String sourcePath, String sourceName, String targetPath, String targetName) throws Bug {
        try {
            md(targetPath);

            File sourceFile = new File(sourcePath.concat(sourceName));
            File targetFile = new File(targetPath.concat(targetName));

            if (sourceFile.exists()) {
                // As in cut, an existing target is overwritten, but the source file is kept.
                if (!targetFile.exists()) {
                    targetFile.createNewFile();
                }

                try (InputStream is = new FileInputStream(sourceFile);
                     OutputStream os = new FileOutputStream(targetFile)) {
                    // The same whole-file read as in cut: one buffer sized by available() and
                    // filled by readFully.
                    byte[] content = new byte[is.available()];

                    new DataInputStream(is).readFully(content);
                    os.write(content);
                }
            } else {
                throw new Bug("文件复制时，系统无法找到源文件");
            }
        } catch (IOException e) {
            throw new Bug("文件复制失败");
        }
    }

    /**
     * Both names live in one directory; the content is copied to the new name and the old file is
     * then deleted.
     */
    public static void rename(String path, String sourceName, String targetName) throws Bug {
        try {
            File sourceFile = new File(path.concat(sourceName));
            File targetFile = new File(path.concat(targetName));

            if (sourceFile.exists()) {
                // Unlike cut and copy, an existing target is refused with Bug instead of being
                // overwritten.
                if (!targetFile.exists()) {
                    targetFile.createNewFile();
                } else {
                    throw new Bug("文件重命名时，目标文件的名称已经存在");
                }

                try (InputStream is = new FileInputStream(sourceFile);
                     OutputStream os = new FileOutputStream(targetFile)){
                    byte[] content = new byte[is.available()];

                    new DataInputStream(is).readFully(content);
                    os.write(content);
                }

                // Runs only after the new file has been fully written and both streams are closed.
                sourceFile.delete();
            } else {
                throw new Bug("文件重命名时，系统无法找到源文件");
            }
        } catch (IOException e) {
            throw new Bug("文件重命名失败");
        }
    }
}
