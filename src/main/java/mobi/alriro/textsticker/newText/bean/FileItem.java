/*
 * Pairs a File with a hidden flag; the one-argument constructor leaves the flag false, and
 * getFileName reads the name from the wrapped file.
 */
package mobi.alriro.textsticker.newText.bean;

import java.io.File;

public class FileItem {
    private File file;
    private boolean hidden=false;

    public FileItem(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
    public String getFileName(){
        return file.getName();
    }

    public boolean isHidden() {
        return hidden;
    }
    public FileItem(File file, boolean hidden){
        this.file=file;
        this.hidden=hidden;
    }
}
