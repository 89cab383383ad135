/*
 * Contract for an object that stores LifecycleCallback instances by string id, starts activities
 * for results and exposes its Activity.
 */
package app.lifecycle;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.internal.LifecycleCallback;

public interface CallbackHost {

    <T extends LifecycleCallback> T getCallback(String id, Class<T> clazz);

    void addCallback(String id, LifecycleCallback callback);

    void startActivityForResult(Intent intent, int requestCode);

    Activity getHostActivity();
}
