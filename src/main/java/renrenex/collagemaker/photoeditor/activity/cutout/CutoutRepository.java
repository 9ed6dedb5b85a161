/*
 * Holds a single lazily built list of cutout entries that the choose adapter reads as its rows.
 * getInstance creates the repository on its first call and the constructor fills the list once, so
 * later calls return the same list object without copying it.
 */
package renrenex.collagemaker.photoeditor.activity.cutout;

import java.util.ArrayList;
import java.util.List;

public class CutoutRepository {
    private List<CutoutItem> cutouts;
    private static CutoutRepository instance;
    public static int count=0;

    private CutoutRepository() {
        populate();
    }

    public static CutoutRepository getInstance() {
        if (instance == null) {
            instance = new CutoutRepository();
        }
        return instance;
    }

    /**
     * Adds 27 entries with ids 1 to 27, each once, and a file name equal to the id. List order is
     * display order, so 24 sits at position 16 and 17 at position 23. Every entry is online, and
     * showAd is false only for 12, 23, 26 and 27.
     */
    private void populate() {
        cutouts = new ArrayList<>();
        // bili 0 or 1 picks the 9:16 or the 2:3 preview height in the adapter.
        cutouts.add(new CutoutItem("cutout",1, "1", 0, true,true));
        cutouts.add(new CutoutItem("cutout",2, "2", 1, true,true));
        cutouts.add(new CutoutItem("cutout",3, "3", 0, true,true));
        cutouts.add(new CutoutItem("cutout",4, "4", 0, true,true));
        cutouts.add(new CutoutItem("cutout",5, "5", 1, true,true));
        cutouts.add(new CutoutItem("cutout",6, "6", 0, true,true));
        cutouts.add(new CutoutItem("cutout",7, "7", 0, true,true));
        cutouts.add(new CutoutItem("cutout",8, "8", 1, true,true));
        cutouts.add(new CutoutItem("cutout",9, "9", 0, true,true));
        cutouts.add(new CutoutItem("cutout",10, "10", 1, true,true));
        cutouts.add(new CutoutItem("cutout",11, "11", 0, true,true));
        cutouts.add(new CutoutItem("cutout",12, "12", 1, true,false));
        cutouts.add(new CutoutItem("cutout",13, "13", 1, true,true));
        cutouts.add(new CutoutItem("cutout",14, "14", 0, true,true));
        cutouts.add(new CutoutItem("cutout",15, "15", 0, true,true));
        cutouts.add(new CutoutItem("cutout",16, "16", 0, true,true));

        cutouts.add(new CutoutItem("cutout",24, "24", 1, true,true));
        cutouts.add(new CutoutItem("cutout",18, "18", 0, true,true));
        cutouts.add(new CutoutItem("cutout",19, "19", 1, true,true));
        cutouts.add(new CutoutItem("cutout",20, "20", 0, true,true));
        cutouts.add(new CutoutItem("cutout",21, "21", 0, true,true));
        cutouts.add(new CutoutItem("cutout",22, "22", 0, true,true));
        cutouts.add(new CutoutItem("cutout",23, "23", 0, true,false));
        cutouts.add(new CutoutItem("cutout",17, "17", 1, true,true));
        cutouts.add(new CutoutItem("cutout",25, "25", 0, true,true));
        cutouts.add(new CutoutItem("cutout",26, "26", 1, true,false));

        cutouts.add(new CutoutItem("cutout",27, "27", 0, true,false));
    }

    public List<CutoutItem> getCutouts() {
        // Callers get the live list, so any change made through it shows in every adapter that
        // reads it.
        return cutouts;
    }
}
