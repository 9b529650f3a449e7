package vstc.CSAIR.widgets.recordsliderview.bean;

/**
 * Where a cloud video is (or would be) kept on the card: whether the file exists, its folder,
 * its file name and its full path (empty while the folder was only just made).
 */
public class FileType {

    /**
     * Whether the video file is already on the card.
     */
    public boolean isFile;
    private String path;
    private String name;
    private String filePath;

    public FileType(boolean isFile, String path, String name, String filePath) {
        this.isFile = isFile;
        this.path = path;
        this.name = name;
        this.filePath = filePath;
    }

    /**
     * The folder, ending with "/".
     */
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
