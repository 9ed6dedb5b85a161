/*
 * Keeps one process-wide instance that maps a package name to a numeric configuration, then serves
 * ad unit ID strings for placement keys from the table that configuration selects. init must run
 * before getInstance, because getInstance only returns what init stored, and the first init call
 * fixes the configuration from then on. getAdUnitId picks one of eleven lazily built maps by
 * configId and returns the entry for the key, or null when the configuration or the key is
 * unknown. initializeMobileAds does not use the instance; it only starts the Mobile Ads SDK and
 * logs its status.
 */
package app.ads;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import midatix.github.com.base_libs.Utils.Logger;

import java.util.HashMap;
import java.util.Map;

public class AdManager {

    /**
     * Set once by init and returned unchanged by getInstance, so it stays null until init has run.
     */
    private static AdManager instance;
    public static boolean testMode;
    public static String testUnitIdOne="ca-app-pub-3940256099942544/9214589741";
    public static String testUnitIdTwo="ca-app-pub-3940256099942544/1033173712";
    public static String testUnitIdThree="ca-app-pub-3940256099942544/5224354917";
    public static String testUnitIdFour="ca-app-pub-3940256099942544/5354046379";
    public static String testUnitIdFive="ca-app-pub-3940256099942544/2247696110";
    public static String testUnitIdSix="ca-app-pub-3940256099942544/3419835294";

	/**
	 * Chosen in init from the package name, and getAdUnitId switches on it to pick a key table. -1
	 * has a table of its own, while 0, the value for an unrecognized package, matches no table.
	 */
	private int configId;

	/**
	 * Package names are compared exactly and case-sensitively with equals, so a null packageName
	 * throws NullPointerException. Five recognized names map to 302, 2, 501, 6 and 1, the literal
	 * Test maps to -1, and anything else leaves 0. configId is computed on every call but used
	 * only when no instance exists yet, so a later call with a different package changes nothing.
	 */
	public static void init(String packageName) {
		int configId=0;
        if(packageName.equals("mobi.alriro.fotocollage")) {
            configId=302;
        } else if(packageName.equals("xyz.youworkshop.collagemaker")) {
            configId=2;
        } else if (packageName.equals("renrenex.collagemaker.photoeditor")) {
            configId = 501;
        } else if (packageName.equals("mobi.alriro.quicksquarenew")) {
            configId = 6;
        } else if (packageName.equals("nocrop.photoeditor.squarequick")) {
            configId = 1;
        } else if (packageName.equals("Test")) {
            configId = -1;
        }


		// This null check is the only guard on creation, so the first caller's configuration wins.
		if(instance==null) {
			instance=new AdManager(configId);
		}
	}

	private AdManager(int configId) {
		this.configId=configId;
	}

	/**
	 * Returns null before init has run, and calling getAdUnitId on that result throws
	 * NullPointerException.
	 */
	public static AdManager getInstance() {
		return instance;
	}

	/**
	 * One key table per configuration. Each stays null until its getter first runs, then is built
	 * once and reused. They map placement keys to unit ID strings, and Appkey is the only key
	 * present in every table.
	 */
	private  HashMap<String,String> adUnitsSetA;
	private HashMap<String,String> adUnitsSetB;
    private HashMap<String,String> adUnitsSetC;
    private HashMap<String,String> adUnitsSetD;
    private HashMap<String,String> adUnitsSetE;
    private HashMap<String,String> adUnitsSetF;
    private HashMap<String,String> adUnitsSetG;
    private HashMap<String,String> adUnitsSetH;
    private HashMap<String,String> adUnitsSetI;
    private HashMap<String,String> adUnitsSetJ;
    private HashMap<String,String> adUnitsSetK;

    /**
     * Static and independent of init and configId. MobileAds.initialize completes asynchronously;
     * the listener only logs the InitializationStatus text with an [INITAD] prefix and keeps
     * nothing.
     */
    public static void initializeMobileAds(Context context) {
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Logger.log("[INITAD] " +initializationStatus.toString());
            }
        });
    }


	/**
	 * Table for configId 2, with 17 keys including the BackAndSave and NativeBanner variants. Like
	 * every getter here, it fills the map only on its first call and returns a raw Map, which is
	 * why getAdUnitId casts each value to String.
	 */
	private Map getAdUnitsSetB() {
		if(adUnitsSetB==null) {
			adUnitsSetB=new HashMap<>();
			adUnitsSetB.put("Appkey","ca-app-pub-0000000000000000~0000000000");
			adUnitsSetB.put("Gift", "ca-app-pub-0000000000000000/0000000000");
            adUnitsSetB.put("Enter", "ca-app-pub-0000000000000000/0000000000");
			adUnitsSetB.put("BackAndSave", "ca-app-pub-0000000000000000/0000000000");
			adUnitsSetB.put("BackAndSave_Diy", "ca-app-pub-0000000000000000/0000000000");
            adUnitsSetB.put("BackAndSave_OnePic", "ca-app-pub-0000000000000000/0000000000");
            adUnitsSetB.put("BackAndSave_Magic", "ca-app-pub-0000000000000000/0000000000");
            adUnitsSetB.put("NativeBanner", "ca-app-pub-0000000000000000/0000000000");
            adUnitsSetB.put("NativeBanner_Onepic", "ca-app-pub-0000000000000000/0000000000");
			adUnitsSetB.put("AdaptiveBanner", "ca-app-pub-0000000000000000/0000000000");
            adUnitsSetB.put("RewardWatermark", "ca-app-pub-0000000000000000/0000000000");
            adUnitsSetB.put("NativeSave", "ca-app-pub-0000000000000000/0000000000");
            adUnitsSetB.put("AdaptiveSave", "ca-app-pub-0000000000000000/0000000000");
			adUnitsSetB.put("RewardSticker", "ca-app-pub-0000000000000000/0000000000");
            adUnitsSetB.put("RewardBg", "ca-app-pub-0000000000000000/0000000000");
			adUnitsSetB.put("Reward_Other", "ca-app-pub-0000000000000000/0000000000");
            adUnitsSetB.put("Reward_Insert_Other", "ca-app-pub-0000000000000000/0000000000");

		}
		return adUnitsSetB;
	}

    /**
     * Table for configId 7, holding only Appkey and BackAndSave, so every other key yields null
     * from getAdUnitId.
     */
    private Map getAdUnitsSetG() {
		if(adUnitsSetG==null) {
			adUnitsSetG=new HashMap<>();
			adUnitsSetG.put("Appkey","ca-app-pub-0000000000000000~0000000000");
			adUnitsSetG.put("BackAndSave", "ca-app-pub-0000000000000000/0000000000");
		}
		return adUnitsSetG;
	}

	/**
	 * Table for configId 302 and the largest one, with 20 keys. It is the only table with
	 * NativeHome, AdaptiveHome, ThemeReward and NativeBanner_Other.
	 */
	private Map getAdUnitsSetC() {
		if(adUnitsSetC==null) {
			adUnitsSetC=new HashMap<>();
			adUnitsSetC.put("Appkey","ca-app-pub-0000000000000000~0000000000");
			adUnitsSetC.put("Gift", "ca-app-pub-0000000000000000/0000000000");
            adUnitsSetC.put("NativeHome", "ca-app-pub-0000000000000000/0000000000");
            adUnitsSetC.put("AdaptiveHome", "ca-app-pub-0000000000000000/0000000000");
            adUnitsSetC.put("ThemeReward", "ca-app-pub-0000000000000000/0000000000");
            adUnitsSetC.put("Enter", "ca-app-pub-0000000000000000/0000000000");
			adUnitsSetC.put("BackAndSave", "ca-app-pub-0000000000000000/0000000000");
            adUnitsSetC.put("BackAndSave_Diy", "ca-app-pub-0000000000000000/0000000000");
            adUnitsSetC.put("BackAndSave_OnePic", "ca-app-pub-0000000000000000/0000000000");
            adUnitsSetC.put("BackAndSave_Other", "ca-app-pub-0000000000000000/0000000000");
            adUnitsSetC.put("NativeBanner", "ca-app-pub-0000000000000000/0000000000");
            adUnitsSetC.put("NativeBanner_Onepic", "ca-app-pub-0000000000000000/0000000000");
			adUnitsSetC.put("NativeBanner_Other", "ca-app-pub-0000000000000000/0000000000");
			adUnitsSetC.put("AdaptiveBanner", "ca-app-pub-0000000000000000/0000000000");
			adUnitsSetC.put("NativeSave", "ca-app-pub-0000000000000000/0000000000");
			adUnitsSetC.put("AdaptiveSave", "ca-app-pub-0000000000000000/0000000000");
			adUnitsSetC.put("RewardSticker", "ca-app-pub-0000000000000000/0000000000");
            adUnitsSetC.put("RewardBg", "ca-app-pub-0000000000000000/0000000000");
			adUnitsSetC.put("Reward_Other", "ca-app-pub-0000000000000000/0000000000");
			adUnitsSetC.put("Reward_Insert_Other", "ca-app-pub-0000000000000000/0000000000");

		}
		return adUnitsSetC;
	}

	private Map getAdUnitsSetJ() {
		if(adUnitsSetJ==null) {
			adUnitsSetJ=new HashMap<>();
			adUnitsSetJ.put("Appkey","ca-app-pub-0000000000000000~0000000000");
			adUnitsSetJ.put("Gift", "ca-app-pub-0000000000000000/0000000000");
			adUnitsSetJ.put("BackAndSave", "ca-app-pub-0000000000000000/0000000000");
            adUnitsSetJ.put("Reward_Music", "ca-app-pub-0000000000000000/0000000000");
            adUnitsSetJ.put("Reward_TextToSpeech", "ca-app-pub-0000000000000000/0000000000");
			adUnitsSetJ.put("RewardSticker", "ca-app-pub-0000000000000000/0000000000");
			adUnitsSetJ.put("RewardWatermark", "ca-app-pub-0000000000000000/0000000000");
			adUnitsSetJ.put("Reward_Other", "ca-app-pub-0000000000000000/0000000000");
			adUnitsSetJ.put("Reward_Insert_Other", "ca-app-pub-0000000000000000/0000000000");
			adUnitsSetJ.put("NativeSave", "ca-app-pub-0000000000000000/0000000000");
            adUnitsSetJ.put("AdaptiveSave", "ca-app-pub-0000000000000000/0000000000");

		}
		return adUnitsSetJ;
	}


	/**
	 * Table for configId 802, with 12 keys; Rewar_ThemeTemplate appears in no other table.
	 */
	private Map getAdUnitsSetI() {
		if(adUnitsSetI==null) {
			adUnitsSetI=new HashMap<>();
			adUnitsSetI.put("Appkey","ca-app-pub-0000000000000000~0000000000");
            adUnitsSetI.put("Gift", "ca-app-pub-0000000000000000/0000000000");
            adUnitsSetI.put("NativeBanner", "ca-app-pub-0000000000000000/0000000000");
            adUnitsSetI.put("AdaptiveBanner", "ca-app-pub-0000000000000000/0000000000");
            adUnitsSetI.put("Rewar_ThemeTemplate", "ca-app-pub-0000000000000000/0000000000");
            adUnitsSetI.put("Reward_Music", "ca-app-pub-0000000000000000/0000000000");
            adUnitsSetI.put("RewardWatermark", "ca-app-pub-0000000000000000/0000000000");
            adUnitsSetI.put("Reward_Other", "ca-app-pub-0000000000000000/0000000000");
            adUnitsSetI.put("Reward_Insert_Other", "ca-app-pub-0000000000000000/0000000000");
            adUnitsSetI.put("BackAndSave", "ca-app-pub-0000000000000000/0000000000");
            adUnitsSetI.put("NativeSave", "ca-app-pub-0000000000000000/0000000000");
			adUnitsSetI.put("AdaptiveSave", "ca-app-pub-0000000000000000/0000000000");

		}
		return adUnitsSetI;
	}

	/**
	 * Table for configId 801, with 10 keys: exactly F's keys plus RewardWatermark.
	 */
	private Map getAdUnitsSetH() {
		if(adUnitsSetH==null) {
			adUnitsSetH=new HashMap<>();
			adUnitsSetH.put("Appkey","ca-app-pub-0000000000000000~0000000000");
			adUnitsSetH.put("Gift", "ca-app-pub-0000000000000000/0000000000");
			adUnitsSetH.put("NativeBanner", "ca-app-pub-0000000000000000/0000000000");
            adUnitsSetH.put("AdaptiveBanner", "ca-app-pub-0000000000000000/0000000000");
            adUnitsSetH.put("RewardWatermark", "ca-app-pub-0000000000000000/0000000000");
			adUnitsSetH.put("Reward_Other","ca-app-pub-0000000000000000/0000000000");
			adUnitsSetH.put("Reward_Insert_Other","ca-app-pub-0000000000000000/0000000000");
            adUnitsSetH.put("BackAndSave", "ca-app-pub-0000000000000000/0000000000");
			adUnitsSetH.put("NativeSave", "ca-app-pub-0000000000000000/0000000000");
            adUnitsSetH.put("AdaptiveSave", "ca-app-pub-0000000000000000/0000000000");
		}
		return adUnitsSetH;
	}

	/**
	 * Table for configId 6, with nine keys covering banners, save, gift and the two generic reward
	 * placements. RewardSticker is absent, so that key returns null for this configuration.
	 */
	private Map getAdUnitsSetF() {
		if(adUnitsSetF==null) {
			adUnitsSetF=new HashMap<>();
			adUnitsSetF.put("Appkey","ca-app-pub-0000000000000000~0000000000");
			adUnitsSetF.put("Reward_Other","ca-app-pub-0000000000000000/0000000000");
			adUnitsSetF.put("Reward_Insert_Other","ca-app-pub-0000000000000000/0000000000");
			adUnitsSetF.put("Gift", "ca-app-pub-0000000000000000/0000000000");
			adUnitsSetF.put("BackAndSave", "ca-app-pub-0000000000000000/0000000000");
			adUnitsSetF.put("NativeSave", "ca-app-pub-0000000000000000/0000000000");
			adUnitsSetF.put("AdaptiveSave", "ca-app-pub-0000000000000000/0000000000");
            adUnitsSetF.put("NativeBanner", "ca-app-pub-0000000000000000/0000000000");
            adUnitsSetF.put("AdaptiveBanner", "ca-app-pub-0000000000000000/0000000000");


		}

		return adUnitsSetF;
	}

    /**
     * Table for configId 501, with 14 keys. Only D and E hold RewardCutout and OpenAd, and D
     * additionally holds BackAndSave_Other.
     */
    private Map getAdUnitsSetD() {
        if(adUnitsSetD==null) {
            adUnitsSetD=new HashMap<>();
            adUnitsSetD.put("Appkey","ca-app-pub-0000000000000000~0000000000");
            adUnitsSetD.put("Gift", "ca-app-pub-0000000000000000/0000000000");
			adUnitsSetD.put("AdaptiveBanner", "ca-app-pub-0000000000000000/0000000000");
			adUnitsSetD.put("NativeBanner", "ca-app-pub-0000000000000000/0000000000");
			adUnitsSetD.put("BackAndSave", "ca-app-pub-0000000000000000/0000000000");
			adUnitsSetD.put("AdaptiveSave", "ca-app-pub-0000000000000000/0000000000");
			adUnitsSetD.put("NativeSave", "ca-app-pub-0000000000000000/0000000000");
			adUnitsSetD.put("BackAndSave_Other", "ca-app-pub-0000000000000000/0000000000");
			adUnitsSetD.put("Reward_Other", "ca-app-pub-0000000000000000/0000000000");
            adUnitsSetD.put("Reward_Insert_Other", "ca-app-pub-0000000000000000/0000000000");
            adUnitsSetD.put("RewardSticker", "ca-app-pub-0000000000000000/0000000000");
            adUnitsSetD.put("RewardBg", "ca-app-pub-0000000000000000/0000000000");
            adUnitsSetD.put("RewardCutout","ca-app-pub-0000000000000000/0000000000");
            adUnitsSetD.put("OpenAd","ca-app-pub-0000000000000000/0000000000");
        }

        return adUnitsSetD;
    }

    /**
     * Table for configId 502, holding D's keys except BackAndSave_Other, 13 in all.
     */
    private Map getAdUnitsSetE() {
        if(adUnitsSetE==null) {
            adUnitsSetE=new HashMap<>();
            adUnitsSetE.put("Appkey","ca-app-pub-0000000000000000~0000000000");

            adUnitsSetE.put("Gift","ca-app-pub-0000000000000000/0000000000");
			adUnitsSetE.put("NativeBanner", "ca-app-pub-0000000000000000/0000000000");
			adUnitsSetE.put("AdaptiveBanner", "ca-app-pub-0000000000000000/0000000000");
            adUnitsSetE.put("BackAndSave", "ca-app-pub-0000000000000000/0000000000");
            adUnitsSetE.put("AdaptiveSave", "ca-app-pub-0000000000000000/0000000000");
            adUnitsSetE.put("NativeSave", "ca-app-pub-0000000000000000/0000000000");
            adUnitsSetE.put("Reward_Other", "ca-app-pub-0000000000000000/0000000000");
            adUnitsSetE.put("Reward_Insert_Other", "ca-app-pub-0000000000000000/0000000000");
            adUnitsSetE.put("RewardSticker", "ca-app-pub-0000000000000000/0000000000");
            adUnitsSetE.put("RewardBg", "ca-app-pub-0000000000000000/0000000000");
            adUnitsSetE.put("RewardCutout","ca-app-pub-0000000000000000/0000000000");
            adUnitsSetE.put("OpenAd","ca-app-pub-0000000000000000/0000000000");
        }

        return adUnitsSetE;
    }

	/**
	 * Table for configId 1, with 10 keys. It has no banner, BackAndSave or save entries, and the
	 * QuickLite_ keys exist only here.
	 */
	private  Map getAdUnitsSetA() {
		if(adUnitsSetA==null) {
			adUnitsSetA=new HashMap<>();
			adUnitsSetA.put("Appkey","ca-app-pub-0000000000000000~0000000000");
			adUnitsSetA.put("Gift","ca-app-pub-0000000000000000/0000000000");
			adUnitsSetA.put("RewardSticker", "ca-app-pub-0000000000000000/0000000000");
			adUnitsSetA.put("RewardBg", "ca-app-pub-0000000000000000/0000000000");
			adUnitsSetA.put("Reward_Other", "ca-app-pub-0000000000000000/0000000000");
			adUnitsSetA.put("Reward_Insert_Other", "ca-app-pub-0000000000000000/0000000000");
			adUnitsSetA.put("QuickLite_Save","ca-app-pub-0000000000000000/0000000000");
			adUnitsSetA.put("QuickLite_Back_Collage","ca-app-pub-0000000000000000/0000000000");
			adUnitsSetA.put("QuickLite_Back_Onepic","ca-app-pub-0000000000000000/0000000000");
			adUnitsSetA.put("QuickLite_Back_Multi","ca-app-pub-0000000000000000/0000000000");
		}
		return adUnitsSetA;
	}

    /**
     * Table for configId -1, reached through the early return in getAdUnitId rather than through
     * the switch. It holds five keys, the smallest table apart from G.
     */
    private  Map getAdUnitsSetK() {
        if(adUnitsSetK==null) {
            adUnitsSetK=new HashMap<>();
            adUnitsSetK.put("Appkey","ca-app-pub-3940256099942544~3347511713");
            adUnitsSetK.put("Gift", "ca-app-pub-3940256099942544/1033173712");
            adUnitsSetK.put("NativeBanner","ca-app-pub-3940256099942544/2247696110");
            adUnitsSetK.put("AdaptiveBanner","ca-app-pub-3940256099942544/6300978111");
            adUnitsSetK.put("RewardSticker","ca-app-pub-3940256099942544/5224354917");
        }
        return adUnitsSetK;
    }


    public static void setTestMode(boolean testMode) {
        AdManager.testMode = testMode;
    }

    /**
     * Returns the String stored under key in the table chosen by configId, or null when that table
     * lacks the key or no case matches configId. For example, once init maps a package to 6,
     * getAdUnitId("NativeBanner") reads table F, while getAdUnitId("RewardSticker") returns null
     * because F lacks that key. With configId 0, every key returns null. A null key simply misses,
     * since HashMap.get accepts null.
     */
    public String getAdUnitId(String key) {

        // -1 is checked here because the switch below has no -1 case.
        if (configId == -1) {
            return (String) getAdUnitsSetK().get(key);
        }

        switch(configId) {
			case 2:
				return (String) getAdUnitsSetB().get(key);
            case 302:
                return (String) getAdUnitsSetC().get(key);
            case 1:
				return (String) getAdUnitsSetA().get(key);
            case 801:
                return (String) getAdUnitsSetH().get(key);
            case 7:{
                return (String) getAdUnitsSetG().get(key);
            }
            case 802:
                return (String) getAdUnitsSetI().get(key);
            case 502:
                return (String) getAdUnitsSetE().get(key);
            case 6:
                return (String) getAdUnitsSetF().get(key);
            case 501:{
                return (String) getAdUnitsSetD().get(key);
            }
            case 901:{
                return (String) getAdUnitsSetJ().get(key);
            }
            // Covers 0 and any other unmapped configId, so callers must handle a null result.
            default:
            	return null;
		}
    }



}
