// Stand-in for the ads SDK's native ad options (obfuscated L0.b_2): video options and the
// AdChoices corner.
package L0;

import v0.x_2;

public class b_2 {
    final x_2 videoOptions;
    final int adChoicesPlacement;

    b_2(x_2 videoOptions, int adChoicesPlacement) {
        this.videoOptions = videoOptions;
        this.adChoicesPlacement = adChoicesPlacement;
    }

    public static class a_2 {
        private x_2 videoOptions;
        private int adChoicesPlacement;

        public a_2 h(x_2 videoOptions) {
            this.videoOptions = videoOptions;
            return this;
        }

        public a_2 c(int placement) {
            this.adChoicesPlacement = placement;
            return this;
        }

        public b_2 a() {
            return new b_2(videoOptions, adChoicesPlacement);
        }
    }
}
