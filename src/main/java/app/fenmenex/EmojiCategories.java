/*
 * Copies the emoji string arrays for each category out of a shared map into static fields, so the
 * popup pages can read them by name. The fields stay null until an instance is constructed, and
 * constructing again overwrites every field from the map's current contents. EmojiPopup reads
 * these fields while building its pages, so an instance has to exist before the popup is built.
 */
package app.fenmenex;

import easy.freekeyboard.telugukeyboard.DensityUtils;

import java.util.HashMap;

public class EmojiCategories {


    public static String christmas[] = null;
    public static String flowers[] = null;
    public static String food[] = null;
    public static String fun[] = null;
    public static String gesture[] = null;
    public static String greetings[] = null;
    public static String heart[] = null;
    public static String kiss[] = null;
    public static String life[] = null;
    public static String mood[] = null;
    public static String myArt1[] = null;
    public static String myArt2[] = null;
    public static String newYear[] = null;
    public static String pet[] = null;
    public static String thanks[] = null;
    public static String valentine[] = null;
    public static String weather[] = null;

    /**
     * Each cast to String[] throws ClassCastException if its key maps to a value of any other
     * type.
     */
    public EmojiCategories() {
        // Keys must match those in DensityUtils.fenmeNexCategories exactly; a missing key leaves
        // that field null.
        HashMap hash = DensityUtils.fenmeNexCategories;
        christmas = (String[])hash.get("Christmas");
        flowers = (String[])hash.get("Flowers");
        food = (String[])hash.get("Food");
        fun = (String[])hash.get("Fun");
        gesture = (String[])hash.get("Gesture");
        greetings = (String[])hash.get("Greetings");
        heart = (String[])hash.get("Heart");
        kiss = (String[])hash.get("Kiss");
        life = (String[])hash.get("Life");
        mood = (String[])hash.get("Mood");
        myArt1 = (String[])hash.get("Myart1");
        myArt2 = (String[])hash.get("Myart2");
        newYear = (String[])hash.get("Newyear");
        pet = (String[])hash.get("Pet");
        thanks = (String[])hash.get("Thanks");
        valentine = (String[])hash.get("Valentine");
        weather = (String[])hash.get("Weather");

    }
}
