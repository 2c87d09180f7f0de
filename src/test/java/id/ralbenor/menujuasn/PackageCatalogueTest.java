/*
 * Checks that the package list fetched from /api/packages replaces the built-in catalogue and
 * redraws the package step while it is on screen. TestPortal serves the response from a loopback
 * server, and a latch holds that response back so the test can first see the step drawn from the
 * built-in list.
 */
package id.ralbenor.menujuasn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.listeners.OnboardingPackage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PackageCatalogueTest {
    @Rule public final TestPortal portal = new TestPortal();

    /**
     * Unlike OnboardingTest.texts, this collects each TextView's text as its own entry and skips
     * views that are neither TextViews nor groups, so contains() must match a whole text.
     */
    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static List<String> packageStep(MainActivity activity) {
        List<String> out = new ArrayList<>();
        texts(activity.findViewById(R.id.onboarding_options), out);
        return out;
    }

    private static List<String> ids(MainActivity activity) {
        List<String> out = new ArrayList<>();
        for (OnboardingPackage p : activity.packages) {
            out.add(p.id);
        }
        return out;
    }

    @Test
    public void fetchedActiveOffersReplaceTheCatalogueAndRedrawTheShownPackageStep() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        portal.answer("/api/packages", 200, "{\"packages\":["
                + "{\"id\":\"gratis\",\"name\":\"Gratis\",\"price\":0},"
                + "{\"id\":\"p3\",\"name\":\"Premium 3\",\"price\":75000,\"periodDays\":90,\"active\":true},"
                + "{\"id\":\"old\",\"name\":\"Lama\",\"price\":10000,\"periodDays\":30,\"active\":false}]}",
                () -> {
                    try {
                        // Blocks the server thread until release.countDown(), so the fetch cannot
                        // finish before the package step is first drawn.
                        release.await();
                    } catch (InterruptedException e) {
                        throw new IllegalStateException(e);
                    }
                });
        MainActivity activity = TestApp.launch();
        MainActivity.applyLoginState(activity, false);
        activity.step = activity.questions.size();
        activity.renderOnboardingStep();
        // A period of 90 days is expected to show as "3 Bulan", with the price grouped by dots.
        String card = "3 Bulan \u2014 Rp75.000";
        assertFalse(packageStep(activity).contains(card));

        release.countDown();
        TestApp.await(() -> packageStep(activity).contains(card));
        // The inactive offer is dropped, gratis is kept although it has no active field, and no
        // built-in id remains.
        assertEquals(List.of("gratis", "p3"), ids(activity));
    }
}
