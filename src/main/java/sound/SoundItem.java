package sound;

/**
 * One key sound: its name and its raw resource id (0 for the default click).
 */
public class SoundItem {
    public String name;
    /**
     * 0 is special: play() uses the system key click instead of a raw resource.
     */
    public int resId;
}
