/*
 * Callback for a lifecycle create event carrying a Bundle, and for integer state changes.
 */
package app.lifecycle;

import android.os.Bundle;

public interface LifecycleStateListener {

    void onLifecycleCreate(Bundle bundle);

    void onStateChanged(int stateValue);
}
