/*
 * Tests of the onboarding flow drawn into the onboarding_options list: a logout reported by the
 * page starts it, each answer card moves to the next step, and the last step stores the answers
 * and the chosen package, passes the package to the page and opens the sign-in URL. The static
 * helpers read a card as the joined texts of its views and click a card by its text, so the
 * assertions follow what a user would read rather than view ids.
 */
package id.ralbenor.menujuasn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class OnboardingTest {

    /** The texts of each card (or header) in the options list, joined. */
    static List<String> cards(MainActivity activity) {
        LinearLayout options = activity.findViewById(R.id.onboarding_options);
        List<String> cards = new ArrayList<>();
        for (int i = 0; i < options.getChildCount(); i++) {
            cards.add(texts(options.getChildAt(i)));
        }
        return cards;
    }

    /**
     * Flattens a view depth-first: a TextView gives its text, and any other view is cast to
     * ViewGroup, whose children each add their text plus '|'. Leaves must therefore be TextViews,
     * and a nested group ends in two bars, e.g. a card holding "a" and a group holding "b" reads
     * "a|b||".
     */
    static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) view).getChildAt(i))).append('|');
        }
        return sb.toString();
    }

    /**
     * Clicks the first card whose joined text contains text as a substring, and fails the test
     * when no card does.
     */
    static void click(MainActivity activity, String text) {
        LinearLayout options = activity.findViewById(R.id.onboarding_options);
        for (int i = 0; i < options.getChildCount(); i++) {
            if (texts(options.getChildAt(i)).contains(text)) {
                options.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no card " + text);
    }

    @Test
    public void logoutRunsOnboardingToTheSignInPage() {
        MainActivity activity = TestApp.launch();
        RecordingWebView page = (RecordingWebView) shadowOf(activity.webView);
        shadowOf(activity.webView).getWebViewClient().onPageFinished(activity.webView, "https://app.example/");
        // Answering the session-check script with "out" marks the user signed out, which brings up
        // onboarding on step 1 of 5.
        page.answer("menujuasn.token", "\"out\"");
        assertEquals(View.VISIBLE, activity.onboardingLayout.getVisibility());
        assertEquals("\u2501  \u2500  \u2500  \u2500  \u2500   Langkah 1 dari 5",
                ((TextView) activity.findViewById(R.id.onboarding_step_label)).getText().toString());

        // Three answers and then a package card reach the final step; the answers are stored as
        // ids (pppk, never, TIU) rather than as the card labels.
        click(activity, "PPPK");
        click(activity, "Belum pernah");
        click(activity, "TIU");
        click(activity, "2 Tahun");
        assertEquals("Siap mulai? \ud83d\ude80", ((TextView) activity.findViewById(R.id.onboarding_title)).getText().toString());
        click(activity, "Masuk");

        assertEquals(View.GONE, activity.onboardingLayout.getVisibility());
        assertTrue(TestApp.prefs().getBoolean("onboarding_done", false));
        assertEquals("{\"target\":\"pppk\",\"experience\":\"never\",\"hardest\":\"TIU\"}", TestApp.prefs().getString("onboarding_answers", null));
        assertEquals("premium-2-tahun", TestApp.prefs().getString("selected_package", null));
        assertTrue(page.scripts.get(page.scripts.size() - 1).contains("JSON.stringify('premium-2-tahun')"));
        assertEquals("https://app.example/?auth=login", page.getLastLoadedUrl());
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void packageStepShowsFreeThenPaidByFeaturedAndOrderWithMonthlyPrices() {
        MainActivity activity = TestApp.launch();
        MainActivity.applyLoginState(activity, false);
        // Setting step to the number of questions jumps straight to the package step, which
        // follows the last question.
        activity.step = activity.questions.size();
        activity.renderOnboardingStep();
        List<String> cards = cards(activity);
        assertEquals(8, cards.size());
        assertTrue(cards.get(1), cards.get(1).startsWith("\ud83c\udf81|Gratis \u2014 Rp0|"));
        assertTrue(cards.get(3).contains("Semua fitur terbuka"));
        // The savings agree with the 2-month rate as the base: 1 − 16,729/24,840 ≈ 33%, 1 −
        // 7,458/24,840 ≈ 70% and 1 − 5,817/24,840 ≈ 77%.
        assertEquals("\u2b50|\u2b50 PALING POPULER|6 Bulan \u2014 Rp99.000|\u00b1Rp16.729/bulan \u00b7 hemat 33%||\u203a|", cards.get(4));
        assertEquals("\ud83d\udcc5|2 Bulan \u2014 Rp49.000|\u00b1Rp24.840/bulan||\u203a|", cards.get(5));
        assertEquals("\ud83d\udcc5|2 Tahun \u2014 Rp179.000|\u00b1Rp7.458/bulan \u00b7 hemat 70%||\u203a|", cards.get(6));
        assertEquals("\ud83d\udcc5|PALING HEMAT|5 Tahun \u2014 Rp349.000|\u00b1Rp5.817/bulan \u00b7 hemat 77%||\u203a|", cards.get(7));
    }
}
