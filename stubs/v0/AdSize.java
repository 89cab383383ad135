// Stand-in for the ads SDK's banner size: i is the standard 320x50 banner.
package v0;

public class AdSize {
    public static final AdSize i = new AdSize(320, 50);

    final int width;
    final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
