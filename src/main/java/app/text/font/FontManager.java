/*
 * Builds and holds a single shared list of font entries and a persisted sort order for them. The
 * font list holds the built-in asset font Cabin, then fonts found in the download directories
 * (newest first), then the other built-in asset fonts. A separate default list is built only on
 * request. The sort order is a list of FontSortBean entries stored as JSON through
 * CameraErrorStore under sp_font_sort; loading rebuilds and rewrites it whenever the stored value
 * is empty or parses to an empty list. refreshTypefaces reloads the fonts, rebuilds the
 * TypefaceProvider list in the same order and moves the adapter's selected index. The static
 * context is read while the singleton is being built, so it needs to be assigned before the first
 * getInstance call.
 */
package app.text.font;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import midatix.github.com.base_libs.Utils.CameraErrorStore;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import app.download.BaseDownloader;
import app.download.DownloadManager;
import app.resource.ResourceItem;

import photo.edit.text.style.font.FontItem;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import mobi.alriro.textsticker.instatetext.edit.FontListAdapter;
import mobi.alriro.textsticker.instatetext.textview.TypefaceProvider;
import mobi.alriro.textsticker.newText.AddTextActivity;
import mobi.alriro.textsticker.newText.bean.FontSortBean;

public class FontManager {
    /**
     * Created on first use by getInstance; refreshTypefaces also reads it directly, so that "no
     * instance yet" can be told apart from a reload.
     */
    public static FontManager instance = null;
    public static String fontPath = "";
    /**
     * Shared by every created FontItem and by the calls that read and write the stored sort order.
     */
    public static Context context;

    //字体排序 包括下载的和本地的 写入到json里面
    private List<FontSortBean> savedFonts =new ArrayList<>();

    //字体的list  有网络下载的
    public ArrayList<FontItem> fonts = new ArrayList<>();
    //默认字体
    public ArrayList<FontItem> defaultFonts = new ArrayList<>();


    /**
     * The first call builds the manager, and the constructor loads all fonts, so the list is
     * already filled when this returns.
     */
    public static FontManager getInstance() {
        if (instance == null) {
            instance = new FontManager();
        }
        return instance;
    }

    private FontManager() {
        loadFonts("");

    }

    /**
     * Replaces the sort list with one entry per current font, in list order, each keyed by the
     * base name of the font path and flagged false. It then writes the list out at once, so the
     * stored JSON matches what is in memory.
     */
    public void syncSavedFonts(){
        savedFonts.clear();
        for(FontItem font:fonts){
            String newUniqueId=AddTextActivity.getBaseName(font.getFontPath());
            savedFonts.add(new FontSortBean(newUniqueId,false));
        }
        saveFontSort();

    }


    public int getFontCount() {
        return fonts.size();
    }
    /** 获取每次写入Json道的sp_font_sort中的值 */
    public List<FontSortBean> getSavedFonts() {return savedFonts;}
    /**
     * Positions follow the fonts list order, which refreshTypefaces also uses for the typeface
     * list, so index i here matches typeface i there.
     */
    public FontItem getFont(int position) {
        return fonts.get(position);
    }

    /**
     * The path is stored as given, whether an asset-relative path or an absolute file path. The
     * icon source is set to ASSERT for every entry, downloaded ones included.
     */
    protected FontItem createFont(String srcName, String assertPath,String coverImage) {
        FontItem item = new FontItem();
        item.setContext(context);
        item.setName(srcName);
        item.setIconFileName(coverImage);
        item.setFontPath(assertPath);
        item.setIconType(ResourceItem.IconSource.ASSERT);
        return item;
    }

    //下载的字体
    private void loadDownloadedFonts() {
        // Each directory's files are sorted newest first, and the older location's list is
        // appended after the newer one's. The result is two sorted runs, not one combined date
        // order. Each file becomes an entry named "down" that uses its absolute path as both font
        // and icon.
        List<File> downloadFonts = listFilesByDate(BaseDownloader.getStorageDir("/.font/").getPath());
        List<File> downloadFontsOld = listFilesByDate(DownloadManager.rootDir + "/photocollage//.font/");
        downloadFonts.addAll(downloadFontsOld);
        for (File file : downloadFonts) {
            FontItem item=createFont("down", file.getAbsolutePath(),file.getAbsolutePath());
            fonts.add(item);
        }
    }

    /**
     * Replaces the sort list with the parsed one. On malformed JSON the list becomes empty, which
     * loadFonts then treats as a reason to rebuild it from the fonts.
     */
    private void parseSavedFonts(String savedFontsJson) {
        Gson gson=new Gson();
        try{
            Type type=new TypeToken<List<FontSortBean>>(){}.getType();
            savedFonts=gson.fromJson(savedFontsJson,type);
        }catch (JsonSyntaxException e){
            e.printStackTrace();
            savedFonts=new ArrayList<>();
        }
    }






    /**
     * Appends and never clears, so callers that reload must clear fonts first, as refreshTypefaces
     * does. There are 20 built-in entries. With 3 downloaded files the list has 23 entries: Cabin
     * at 0, downloads at 1 to 3, and AbhayaLibre at 4.
     */
    public void loadFonts(String addFontName) {
        fonts.add(createFont("Cabin", "text_fonts/Cabin.ttf","Cabin.png"));
        loadDownloadedFonts();
        fonts.add(createFont("AbhayaLibre", "text_fonts/AbhayaLibre.ttf", "AbhayaLibre.png"));
        fonts.add(createFont("OSTRICH", "text_fonts/OSTRICH.ttf", "OSTRICH.png"));
        fonts.add(createFont("PinyonScript", "text_fonts/PinyonScript.ttf", "PinyonScript.png"));
        fonts.add(createFont("Daniel", "text_fonts/Daniel.ttf", "Daniel.png"));
        fonts.add(createFont("DaddysGirl", "text_fonts/DaddysGirl.ttf", "DaddysGirl.png"));
        fonts.add(createFont("FONTL", "text_fonts/FONTL.TTF", "FONTL.png"));
        fonts.add(createFont("Fiolex Girl", "text_fonts/Fiolex Girl.TTF", "Fiolex Girl.png"));

        fonts.add(createFont("Sail", "text_fonts/Sail.otf", "Sail.png"));
        fonts.add(createFont("AmaticSC", "text_fonts/AmaticSC.ttf", "AmaticSC.png"));
        fonts.add(createFont("Geosans", "text_fonts/Geosans.ttf", "Geosans.png"));
        fonts.add(createFont("Nunito", "text_fonts/Nunito.ttf", "Nunito.png"));

        fonts.add(createFont("Langdon", "text_fonts/Langdon.otf", "Langdon.png"));
        fonts.add(createFont("ADVENTURE", "text_fonts/ADVENTURE.otf", "ADVENTURE.png"));
        fonts.add(createFont("alittlesunshine", "text_fonts/alittlesunshine.ttf", "alittlesunshine.png"));
        fonts.add(createFont("Simplicity", "text_fonts/Simplicity.ttf","Simplicity.png"));
        fonts.add(createFont("Denne Shuffle", "text_fonts/Denne Shuffle.ttf", "Denne Shuffle.png"));
        fonts.add(createFont("WALTER", "text_fonts/WALTER.ttf", "WALTER.png"));
        fonts.add(createFont("BLACKOUT", "text_fonts/BLACKOUT.ttf", "BLACKOUT.png"));
        fonts.add(createFont("Roboto", "text_fonts/Roboto.ttf", "Roboto.png"));

        // Starts empty so that a failed read falls through to the rebuild branch below.
        String savedFontsJson="";
        try{

            savedFontsJson= (String) CameraErrorStore.getParam(context, "sp_font_sort","sp_font_sort", "");

        }catch (Exception e){
            e.printStackTrace();
        }
        // A non-empty stored value is parsed and kept as stored. It is not matched against the
        // fonts just loaded, so newly found downloads do not enter the sort list here.
        if(TextUtils.isEmpty(savedFontsJson)){
            syncSavedFonts();
        }else{
            parseSavedFonts(savedFontsJson);
            if(savedFonts.size()==0){
                syncSavedFonts();
            }
        }


    }

    /**
     * Separate from fonts and from the sort list. It holds 20 entries and appends on every call,
     * so calling it twice gives 40.
     */
    public void loadDefaultFonts(){
        defaultFonts.add(createFont("Roboto", "text_fonts/Roboto.ttf", "Roboto.png"));
        defaultFonts.add(createFont("Fiolex Girl", "text_fonts/Fiolex Girl.TTF", "Fiolex Girl.png"));
        defaultFonts.add(createFont("Sail", "text_fonts/Sail.otf", "Sail.png"));
        defaultFonts.add(createFont("daniel", "text_fonts/Daniel.ttf", "daniel.png"));
        defaultFonts.add(createFont("ADVENTURE", "text_fonts/ADVENTURE.otf", "ADVENTURE.png"));
        defaultFonts.add(createFont("alittlesunshine", "text_fonts/alittlesunshine.ttf", "alittlesunshine.png"));
        defaultFonts.add(createFont("DaddysGirl", "text_fonts/DaddysGirl.ttf", "DaddysGirl.png"));
        defaultFonts.add(createFont("Simplicity", "text_fonts/Simplicity.ttf","Simplicity.png"));
        defaultFonts.add(createFont("WALTER", "text_fonts/WALTER.ttf", "WALTER.png"));
        defaultFonts.add(createFont("SEASIDE", "text_fonts/SEASIDE.ttf", "SEASIDE.png"));
        defaultFonts.add(createFont("Gotham.otf", "text_fonts/Gotham.otf", "Gotham.png"));
        defaultFonts.add(createFont("BLACKOUT", "text_fonts/BLACKOUT.ttf", "BLACKOUT.png"));
        defaultFonts.add(createFont("Geosans", "text_fonts/Geosans.ttf", "Geosans.png"));
        defaultFonts.add(createFont("INTRO", "text_fonts/INTRO.otf", "INTRO.png"));
        defaultFonts.add(createFont("Jenna Sue", "text_fonts/Jenna Sue.ttf", "Jenna Sue.png"));
        defaultFonts.add(createFont("Nuptial Script", "text_fonts/Nuptial Script.otf", "Nuptial Script.png"));
        defaultFonts.add(createFont("LANGDON", "text_fonts/Langdon.otf", "LANGDON.png"));
        defaultFonts.add(createFont("OSTRICH", "text_fonts/OSTRICH.ttf", "OSTRICH.png"));
        defaultFonts.add(createFont("MidnightConstellations", "text_fonts/MidnightConstellations.ttf", "MidnightConstellations.png"));
        defaultFonts.add(createFont("Denne Shuffle", "text_fonts/Denne Shuffle.ttf", "Denne Shuffle.png"));
    }




    /**
     * If serialization throws, the empty string is stored, and the next loadFonts reads that as
     * "nothing saved" and rebuilds the order.
     */
    public void saveFontSort(){
        Gson gson=new Gson();
        String sortedFontsJson="";
        try{
            sortedFontsJson=gson.toJson(savedFonts);
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            CameraErrorStore.setParam(context, "sp_font_sort", "sp_font_sort", sortedFontsJson);

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Walks the tree depth first and adds only non-directory files to the list passed in, then
     * returns that same list. A path that is not a directory, or whose listing is null, adds
     * nothing.
     */
    public static List<File> collectFiles(String srcPath,List<File> fileList){
        File dir=new File(srcPath);
        if(dir.isDirectory()){
            File[] files=dir.listFiles();
            if(files!=null){
                for(File file:files){
                    if(file.isDirectory()){
                        collectFiles(file.getAbsolutePath(),fileList);
                    }else{
                        fileList.add(file);
                    }
                }
            }
        }
        return fileList;

    }

    /**
     * Sorts newest first: the comparator returns 1 when file1 is older. For example, files
     * modified at 100 and 200 come out as 200, then 100.
     */
    public static List<File> listFilesByDate(String srcPath){
        List<File> files=new ArrayList<>();
        collectFiles(srcPath,files);
        if(files.size()>0){
            Collections.sort(files, new Comparator<File>() {
                @Override
                public int compare(File file1, File file2) {
                    if (file1.lastModified() < file2.lastModified()) {
                        return 1;
                    } else if (file1.lastModified() == file2.lastModified()) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            });
        }
        return  files;
    }

    public static void refreshTypefaces(){
        // -1 means no manager existed before this call, which turns off the index shift at the
        // end.
        int oldCount = instance == null ? -1 : instance.fonts.size();
        if (null != instance) {
            instance.fonts.clear();
            // Cleared first because loadFonts only appends; without this every refresh would
            // duplicate the list.
            instance.loadFonts("");
        }
        if(TypefaceProvider.getTfList() !=null){
            TypefaceProvider.getTfList().clear();
        }
        // If no manager existed, this call creates it, and creating it loads the fonts.
        int fontNum = FontManager.getInstance().getFontCount();
        List<Typeface> tfList = new LinkedList<Typeface>();
        for (int i = 0; i < fontNum; i++) {

            // Built in index order so that TypefaceProvider's list lines up one-to-one with
            // getFont positions.
            Typeface fontTf = FontManager.getInstance().getFont(i).getTypeface(context);
            tfList.add(fontTf);
        }
        TypefaceProvider.setTfList(tfList);
        // A selection at or past index 1 moves down by the number of new downloads, which are
        // inserted from index 1, so it follows its font.
        if(oldCount>=0 && fontNum>oldCount && FontListAdapter.selectedIndex>=1){
            // Example: with 22 fonts before and 24 after, a selection at 5 moves to 7, while a
            // selection at 0 (Cabin) stays. Nothing moves when the count stays the same or drops.
            FontListAdapter.selectedIndex=FontListAdapter.selectedIndex+fontNum-oldCount;
        }
    }
}
