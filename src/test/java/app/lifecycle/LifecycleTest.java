/*
 * Exercises three Play services helpers under Robolectric. LifecycleFragment replays its host
 * activity's lifecycle to callbacks added at any time. LifecycleHostService hands connection
 * outcomes to ConnectionCallbacks. TaskResults completes a TaskCompletionSource from a Status.
 * Each stub callback records what reaches it in a log or list, and the assertions read those
 * records after the main looper is idled, because several deliveries only appear once queued work
 * has run.
 */
package app.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.gms.common.internal.IAccountAccessor;
import com.google.android.gms.tasks.TaskCompletionSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {

    /**
     * Each recorded step is a word followed by a space, so a full catch-up reads "create start
     * resume stop destroy ". Pause is not recorded, so stopping shows up only as "stop ".
     */
    static final class Steps extends LifecycleCallback {
        final StringBuilder log = new StringBuilder();

        @Override public void onCreate(Bundle savedState) { log.append("create "); }
        @Override public void onStart() { log.append("start "); }
        @Override public void onResume() { log.append("resume "); }
        @Override public void onStop() { log.append("stop "); }
        @Override public void onDestroy() { log.append("destroy "); }
    }

    /**
     * Runs everything queued on the main looper. A catch-up for a callback added to an attached
     * fragment appears in its log only after this runs.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void lateCallbacksCatchUpToTheFragmentState() {
        // setup() drives the activity to resumed, so the fragment is attached to a host that is
        // already resumed.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        LifecycleFragment fragment = new LifecycleFragment();
        Steps early = new Steps();
        // Added before the fragment has a host: the log stays empty even after idling.
        fragment.addCallback("early", early);
        idle();
        assertEquals("", early.log.toString());
        // commitNow attaches synchronously, so the early callback is brought to resumed without an
        // idle.
        controller.get().getFragmentManager().beginTransaction().add(fragment, "lifecycle").commitNow();
        assertEquals("create start resume ", early.log.toString());
        assertSame(controller.get(), fragment.getHostActivity());

        Steps resumed = new Steps();
        // Once attached, the catch-up is queued rather than run inline, so the log is empty until
        // the next idle.
        fragment.addCallback("resumed", resumed);
        assertEquals("", resumed.log.toString());
        idle();
        assertEquals("create start resume ", resumed.log.toString());
        assertSame(resumed, fragment.getCallback("resumed", Steps.class));
        // A second callback under a tag already in use is refused.
        assertThrows(IllegalArgumentException.class, () -> fragment.addCallback("resumed", new Steps()));

        // A callback added after stop replays every recorded step up to stop. The one added while
        // resumed receives "stop" live and ends with the same log.
        controller.pause().stop();
        Steps stopped = new Steps();
        fragment.addCallback("stopped", stopped);
        idle();
        assertEquals("create start resume stop ", stopped.log.toString());
        assertEquals("create start resume stop ", resumed.log.toString());

        // After destroy, a late callback still replays the whole sequence, and the first callback
        // has received both remaining steps.
        controller.destroy();
        Steps destroyed = new Steps();
        fragment.addCallback("destroyed", destroyed);
        idle();
        assertEquals("create start resume stop destroy ", destroyed.log.toString());
        assertEquals("create start resume stop destroy ", early.log.toString());
    }

    /**
     * Records in call order: the account and then the scopes on sign-in, the error code on
     * failure, and a marker on suspension.
     */
    static final class Heard implements ConnectionCallbacks {
        final List<Object> events = new ArrayList<>();

        @Override public void onSignInComplete(IAccountAccessor user, Set scopes) { events.add(user); events.add(scopes); }
        @Override public void onConnectionFailedResult(ConnectionResult errorResult) { events.add(errorResult.getErrorCode()); }
        @Override public void onConnectionSuspended(int statusCode) { events.add("suspended"); }
    }

    @Test
    public void connectionResultsReachTheCallbacksOnTheMainThread() {
        Heard heard = new Heard();
        Set<String> scopes = Set.of("profile");
        LifecycleHostService service = new LifecycleHostService(heard, scopes);
        IAccountAccessor account = new IAccountAccessor() { };

        // Nothing reaches the callbacks until the looper idles. The expected list below shows this
        // call surfacing as error code 4.
        service.onSignInRequired();
        assertTrue(heard.events.isEmpty());
        idle();
        // Trace: code 0 with an account yields the account followed by the scopes given to the
        // service. Code 7 with a null account yields only 7. Together with the earlier 4, that
        // gives [4, account, scopes, 7].
        service.onSignInComplete(new p1.l_2(new ConnectionResult(0), account));
        service.onSignInComplete(new p1.l_2(new ConnectionResult(7), null));
        idle();
        assertEquals(List.of(4, account, scopes, 7), heard.events);
    }

    @Test
    public void taskResultsCompleteTheSourceFromTheStatus() {
        List<Object> outcomes = new ArrayList<>();
        // The overrides record outcomes instead of completing a real task, so both calls can be
        // checked on one source.
        TaskCompletionSource source = new TaskCompletionSource() {
            @Override public void setResult(Object result) { outcomes.add(result); }
            @Override public void setException(Exception exception) { outcomes.add(exception); }
        };
        // Status code 0 passes the value through as the result. Code 8 becomes an exception whose
        // message contains the code.
        TaskResults.setResultOrException(new Status(0), "done", source);
        TaskResults.setResultOrException(new Status(8), "lost", source);
        assertEquals(2, outcomes.size());
        assertEquals("done", outcomes.get(0));
        assertTrue(outcomes.get(1) instanceof Exception);
        assertTrue(((Exception) outcomes.get(1)).getMessage().contains("8"));
    }
}
