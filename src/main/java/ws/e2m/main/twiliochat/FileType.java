package ws.e2m.main.twiliochat;

/**
 * One row of AndroidFileChooser: a file or directory name.
 */
public class FileType {
    /**
     * Empty, not null, until set; isDir defaults to false.
     */
    public String fileName = "";
    public boolean isDir;
}
