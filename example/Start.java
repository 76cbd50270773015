/*
 * Runs the library from a list of calls: it starts the loopback ad CDN, builds a Robolectric
 * activity and a zh37User on it, then works through the semicolon-separated calls in the "calls"
 * system property. A call whose first word is tap clicks a view of the open ad dialog, and any
 * other call goes to zh37User by reflection through invoke. After each call, AdHost.settle runs
 * the pending downloads and the main looper, and report prints only what is new since the previous
 * report.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.selvinex.mylibrary.AdHost;
import com.selvinex.mylibrary.R;
import com.selvinex.nameless.zh37User;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The start, not a test: the host's part under Robolectric; see the README. */
@RunWith(RobolectricTestRunner.class)
public class Start {
    private Activity activity;
    /**
     * Index of the first ShadowLog entry not yet looked at; report moves it forward, so each log
     * line is printed at most once.
     */
    private int logsSeen;
    /**
     * ShadowToast keeps a running count, so the difference from this value is the number of new
     * toasts.
     */
    private int toastsSeen;

    @Test
    public void start() throws Exception {
        // The port is fixed at 8000, so binding fails if another process holds it; the tests pass
        // 0 and let the system pick one.
        HttpServer cdn = AdHost.serveCdn(8000);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        zh37User user = new zh37User(activity);
        report();
        for (String call : System.getProperty("calls", "login; showAd").split(";")) {
            String[] words = call.trim().split("\\s+");
            System.out.println("> " + call.trim());
            // words[1] must name a field of R.id; an unknown name throws and ends the run.
            if (words[0].equals("tap")) {
                // The player's tap on a view of the open ad.
                activity.getFragmentManager().findFragmentByTag("ad_dialog").getView()
                        .findViewById(R.id.class.getField(words[1]).getInt(null)).performClick();
            } else {
                invoke(user, words);
            }
            AdHost.settle();
            report();
        }
        cdn.stop(0);
    }

    /** Calls the zh37User method of that name with the fewest parameters. */
    private void invoke(zh37User user, String[] words) throws Exception {
        // Fewest parameters wins, so performFeature(String...) is chosen over
        // performFeature(boolean, String...); an unknown name makes get() throw
        // NoSuchElementException.
        Method method = Arrays.stream(zh37User.class.getMethods()).filter(m -> m.getName().equals(words[0]))
                .min(Comparator.comparingInt(Method::getParameterCount)).get();
        Class<?>[] types = method.getParameterTypes();
        Object[] args = new Object[types.length];
        int next = 1;
        for (int i = 0; i < types.length; i++) {
            // A Context or Activity parameter takes the test activity and uses up no word, so
            // "checkSelfPermission CAMERA" fills both parameters from one word.
            if (types[i].isAssignableFrom(Activity.class)) {
                args[i] = activity;
            } else if (method.isVarArgs()) {
                args[i] = Arrays.copyOfRange(words, next, words.length);
            } else if (types[i] == String[].class) {
                args[i] = words[next++].split(",");
            } else if (types[i] == int.class) {
                args[i] = Integer.parseInt(words[next++]);
            } else if (types[i] == File.class) {
                args[i] = new File(activity.getCacheDir(), words[next++]);
            } else {
                args[i] = words[next++];
            }
        }
        try {
            Object returned = method.invoke(user, args);
            if (method.getReturnType() != void.class) {
                System.out.println("returned " + returned);
            }
        } catch (InvocationTargetException e) {
            // Only exceptions thrown by the called method are printed, and the run goes on; a
            // failure to look up or call the method still propagates.
            System.out.println("threw " + e.getCause());
        }
    }

    private void report() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; logsSeen < logs.size(); logsSeen++) {
            ShadowLog.LogItem item = logs.get(logsSeen);
            if (item.tag.equals("ReturnData") || item.tag.equals("YqLog")) {
                System.out.println(item.tag + ": " + item.msg);
            }
        }
        if (toastsSeen < ShadowToast.shownToastCount()) {
            System.out.println((ShadowToast.shownToastCount() - toastsSeen) + " toast(s), the last: "
                    + ShadowToast.getTextOfLatestToast());
            toastsSeen = ShadowToast.shownToastCount();
        }
        // getNextStartedActivity removes each intent it returns, so every started activity is
        // printed once.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            System.out.println("started " + intent);
        }
    }
}
