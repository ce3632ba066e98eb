/*
 * Mutable download state holder; status, offset and size start at -1.
 */
package catalog;

import java.io.File;

public class DownloadProgress {

    public int status = -1;
    public long offset = -1;
    public long size = -1;
    public File file;
    public String name;
}
