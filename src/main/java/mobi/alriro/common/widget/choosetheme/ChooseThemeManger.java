/*
 * Singleton, created on first use, that builds the theme catalogue once from
 * RemoteConfigLoader.loadThemeList(). The loaded list is also kept in
 * BaseCollageActivity.themeItemList. Each group adds its name to names, and each theme in it
 * becomes a ThemeBean through getTouchBean and initbean. getListByGroupId uses an index into names
 * to filter the flat list. mGroupList is never filled here and changes only through setGroupList.
 */
package mobi.alriro.common.widget.choosetheme;

import midatix.github.com.base_libs.bean.Frambean;
import midatix.github.com.base_libs.bean.ThemeItemBean;

import app.download.RemoteConfigLoader;
import app.collage.base.BaseCollageActivity;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.common.utils.UriBitmapItem;
import mobi.alriro.common.view.theme.ThemeTouchBean;

public class ChooseThemeManger {

   //上次选择的模式
   public static int choosenum =0;

  public static int adpos=1;

  private static ChooseThemeManger  manger;

  /**
   * The first call builds the instance and its list; later calls return the same object, so the
   * catalogue is loaded once per process.
   */
  public static ChooseThemeManger getInstance() {
     if(manger==null){
         manger=new ChooseThemeManger();
     }

  return manger;

  }

  private ChooseThemeManger() {

    initlist();

  }
    private  List<ThemeBean> list;
    private  List<String> names;
    private   List<String> mGroupList;

    /**
     * Turns each int[] into a touch region: the first four entries become its bounds, and it gets
     * an empty image holder carrying its index. With two regions, the holders get slots 0 and 1.
     * The mask flag is true only for the ratio "9:16".
     */
    private ArrayList<ThemeTouchBean> getTouchBean( List<int[]> int_list,String ratio){

        boolean show = false;
        if("9:16".equals(ratio)){
            show = true;
        }

        // A theme without touch regions is a free (diy) canvas: no slot list.
        if (int_list == null) return null;
        ArrayList<ThemeTouchBean> list=new ArrayList<>();
        for (int i = 0; i < int_list.size(); i++) {
            ThemeTouchBean temBean=new ThemeTouchBean();
            int[] temint=int_list.get(i);
            temBean.setBounds(temint[0],temint[1],temint[2],temint[3]);

            temBean.setShowMask(show);
            temBean.setImageHolder(new UriBitmapItem(null,null,i));
            list.add(temBean);
        }
    return list;

    }

    /**
     * Builds one ThemeBean. An imgsrc of "abc" becomes the path "theme/icon_webp/abc.webp", while
     * the name keeps the bare "abc". maxnum is the number of touch regions, or 0 when there are
     * none. Ratio strings other than the four listed leave bili at 0, which the adapter draws at
     * 5/4 height.
     */
    private ThemeBean initbean(String group, int id, ArrayList<ThemeTouchBean> list, ArrayList<Frambean> framerbean, String framer, String stickerinfo, String imgsrc, String name) {


        ThemeBean themeBean=new ThemeBean();
        themeBean.setId(id);
        themeBean.setImgsrc("theme/icon_webp/"+imgsrc+".webp");
        themeBean.setName(imgsrc);
        themeBean.setGroup(group);
        int maxsum=list == null ? 0 : list.size();

        if("1:1".equals(name)){
            themeBean.setBili(ThemeBean.RATIO_1X1);
        }else if("3:4".equals(name)){
            themeBean.setBili(ThemeBean.RATIO_3X4);
        }else if("4:5".equals(name)){
            themeBean.setBili(ThemeBean.RATIO_4X5);
        }else if("9:16".equals(name)){
            themeBean.setBili(ThemeBean.RATIO_9X16);
        }

        themeBean.setMaxnum(maxsum);
        themeBean.setList(list);
        themeBean.setFramerName(framer);
        themeBean.setStickerinfo(stickerinfo);
        themeBean.setBgOnline(false);
        themeBean.setFrambeans(framerbean);
        // Every theme built here is marked online with bgOnline false, so the adapter always takes
        // its PreviewCache and download path for these.
        themeBean.setOnline(true);
        return themeBean;
    }
    public static String Themespkey="themespkey";


   /**
    * If the remote list is null, list and names stay empty rather than null, and the adapter shows
    * no rows.
    */
   private void initlist() {
       list = new ArrayList<>();
       names = new ArrayList<>();
         BaseCollageActivity.themeItemList = RemoteConfigLoader.loadThemeList();
         if (BaseCollageActivity.themeItemList == null) return;
         for (int i = 0; i < BaseCollageActivity.themeItemList.size(); i++) {
             ThemeItemBean itemBean= (ThemeItemBean) BaseCollageActivity.themeItemList.get(i);

           names.add(itemBean.getName());//分组名字都放进去
           for (int j = 0; j < itemBean.getThemebeans().size(); j++) {
               ThemeItemBean themeBean= itemBean.getThemebeans().get(j);
               // The theme's name is passed as imgsrc. The ratio is passed as name.
               list.add(initbean(itemBean.getName(),
                       themeBean.getId(),
                       getTouchBean(themeBean.getTouchbean(), themeBean.getRatio()),
                       themeBean.getFrambean(),
                       themeBean.getFramer(),
                       themeBean.getStickerinfo(),
                       themeBean.getName(),
                       themeBean.getRatio()));
           }
       }

   }



    /**
     * Null until setGroupList has been called.
     */
    public List<String> getGroupList() {
        return mGroupList;
    }

    public List<ThemeBean> getList() {
        return list;
    }

    /**
     * namepos must be a valid index into names, or names.get throws IndexOutOfBoundsException.
     * Groups match by exact name, so two groups with the same name return the themes of both.
     */
    public List<ThemeBean> getListByGroupId(int namepos) {
        List<ThemeBean> themelist=new ArrayList<>();
        String name=names.get(namepos);
        for (ThemeBean themebean:list){
            if(themebean.getGroup().equals(name)){
                themelist.add(themebean);
            }
        }
        return themelist;
    }
    public List<String> getNames() {
        return names;
    }
    public void setGroupList(List<String> groupList) {
        mGroupList = groupList;
    }


}
