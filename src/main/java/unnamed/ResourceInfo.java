/*
 * Serializable record of a resource's source and destination paths plus an optional title. The
 * no-argument constructor leaves all three null.
 */
package unnamed;

import java.io.Serializable;

public class ResourceInfo implements Serializable {
    private String sourcePath, destPath;
    private String title;

    public ResourceInfo() {}

    public ResourceInfo(String sourceUri, String destPath) {
        this.sourcePath = sourceUri;
        this.destPath = destPath;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDestPath() {
        return destPath;
    }

    /**
     * The file the resource stands in (a "type.local" source keeps it in destPath).
     */
    public String getPath() {
        return destPath;
    }
}
