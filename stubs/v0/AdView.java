// Stand-in for the ads SDK's banner AdView (see BaseAdView).
package v0;

import android.content.Context;

public class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }
}
