// Stand-in for the ads SDK's video options (obfuscated v0.x_2): whether video starts muted.
package v0;

public class x_2 {
    final boolean startMuted;

    x_2(boolean startMuted) {
        this.startMuted = startMuted;
    }

    public static class a_2 {
        private boolean startMuted = true;

        public a_2 b(boolean muted) {
            startMuted = muted;
            return this;
        }

        public x_2 a() {
            return new x_2(startMuted);
        }
    }
}
