/*
 * Sorts FileInfo items by modified time, with larger timestamps first.
 */
package midatix.github.com.base_libs.bean;

import java.util.Comparator;

/** Orders files newest first. */
public class FileComparator implements Comparator<FileInfo> {
    @Override
    public int compare(FileInfo a, FileInfo b) {
        // The arguments are swapped, b before a, to sort in descending order. Long.compare avoids
        // the overflow a subtraction could cause.
        return Long.compare(b.getModifiedData(), a.getModifiedData());
    }
}
