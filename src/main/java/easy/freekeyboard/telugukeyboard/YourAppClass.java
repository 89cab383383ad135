/*
 * Application entry point that initializes the Mobile Ads SDK, calls
 * InterstitialAdManager.resetDailyImpressions, and forwards activity lifecycle events to an
 * AppOpenManager. It registers itself for lifecycle callbacks only after creating the manager, so
 * every forwarded callback finds the manager set. Resumed activities are also recorded as the
 * manager's current activity. The static instance field holds the running application.
 */
package easy.freekeyboard.telugukeyboard;

import app.ads.AppOpenManager;
import app.ads.InterstitialAdManager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.android.gms.ads.MobileAds;

public class YourAppClass extends Application implements Application.ActivityLifecycleCallbacks {
   private static YourAppClass instance;

   private AppOpenManager appOpenManager;
   @Override
   public void onCreate() {
      super.onCreate();
      instance = this;

      MobileAds.initialize(this);

      InterstitialAdManager.resetDailyImpressions(getApplicationContext());

      appOpenManager = new AppOpenManager(this);
      registerActivityLifecycleCallbacks(this);
   }

   @Override
   public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
   }

   @Override
   public void onActivityDestroyed(Activity activity) {
      appOpenManager.onActivityDestroyed(activity);
   }

   @Override
   public void onActivityPaused(Activity activity) {
   }

   @Override
   public void onActivityResumed(Activity activity) {
      appOpenManager.setCurrentActivity(activity);
      appOpenManager.onActivityResumed(activity);
   }

   @Override
   public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
   }

   @Override
   public void onActivityStarted(Activity activity) {
      appOpenManager.onActivityStarted(activity);
   }

   @Override
   public void onActivityStopped(Activity activity) {
      appOpenManager.onActivityStopped(activity);
   }
}
