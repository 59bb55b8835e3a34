/*
 * Checks the FILE helpers on paths under a JUnit temporary folder, which is removed after each
 * test. One test walks a file through create, replace, copy, cut, rename and delete; the other
 * triggers each failure and matches the Bug message exactly. dir ends every path with a slash, so
 * a file path is dir plus name.
 */
package rebels.tools;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import rebels.exception.Bug;

/** FILE's operations and their Bugs. */
public class FILETest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String dir(String name) {
        return tmp.getRoot().getPath() + "/" + name + "/";
    }

    private static String read(String dir, String name) throws Exception {
        return new String(Files.readAllBytes(new File(dir + name).toPath()));
    }

    /**
     * Passes only if run throws a Bug whose message equals message; the same text is the failure
     * message when nothing is thrown.
     */
    private static void assertBug(String message, ThrowingRunnable run) {
        try {
            run.run();
            fail(message);
        } catch (Bug bug) {
            assertEquals(message, bug.getMessage());
        }
    }

    interface ThrowingRunnable {
        void run() throws Bug;
    }

    @Test
    public void operations() throws Exception {
        // Neither a/b nor c exists yet: md must create both levels of a/b, and copy must cope with
        // the missing c.
        String a = dir("a/b"), c = dir("c");
        FILE.md(a);
        assertTrue(new File(a).isDirectory());
        FILE.create("one".getBytes(), a, "f.txt");
        FILE.replace("two".getBytes(), a, "f.txt");
        assertEquals("two", read(a, "f.txt"));
        FILE.copy(a, "f.txt", c, "g.txt");
        assertEquals("two", read(c, "g.txt"));
        assertTrue(new File(a + "f.txt").exists());
        FILE.cut(a, "f.txt", c, "h.txt");
        assertEquals("two", read(c, "h.txt"));
        assertFalse(new File(a + "f.txt").exists());
        FILE.rename(c, "h.txt", "i.txt");
        assertEquals("two", read(c, "i.txt"));
        assertFalse(new File(c + "h.txt").exists());
        FILE.delete(c, "i.txt");
        assertFalse(new File(c + "i.txt").exists());
        // A second delete of a file that is already gone must not throw.
        FILE.delete(c, "i.txt");
    }

    @Test
    public void failures() throws Exception {
        String a = dir("a");
        // The directory a has not been made, so create has to make it before writing.
        FILE.create("x".getBytes(), a, "f.txt");
        FILE.create("y".getBytes(), a, "g.txt");
        assertBug("文件已经存在，无法创建同名文件", () -> FILE.create("z".getBytes(), a, "f.txt"));
        assertBug("系统无法找到指定的文件", () -> FILE.replace("z".getBytes(), a, "none.txt"));
        assertBug("文件剪切时，系统无法找到指定的文件", () -> FILE.cut(a, "none.txt", a, "n.txt"));
        assertBug("文件复制时，系统无法找到源文件", () -> FILE.copy(a, "none.txt", a, "n.txt"));
        assertBug("文件重命名时，系统无法找到源文件", () -> FILE.rename(a, "none.txt", "n.txt"));
        assertBug("文件重命名时，目标文件的名称已经存在", () -> FILE.rename(a, "f.txt", "g.txt"));
        // The failed create and rename must leave both files' contents untouched.
        assertEquals("x", read(a, "f.txt"));
        assertEquals("y", read(a, "g.txt"));
    }
}
