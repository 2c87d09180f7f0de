/*
 * Hosts the app's web front end in a WebView and wraps it in a native onboarding flow, a bottom
 * tab bar and background setup. onCreate wires the views, listeners, JavaScript bridge, cookies,
 * cache reset and a periodic poll worker, then loads a start URL or restores saved WebView
 * history. Onboarding state lives in step, onboardingAnswers and selectedPackage;
 * renderOnboardingStep rebuilds the option cards from that state each time it is called, and
 * finishOnboarding or applyLoginState close the flow. The shared preferences file "menujuasn"
 * holds login, onboarding and cache-version flags across launches, and setChromeVisible keeps the
 * tab bar and pull-to-refresh margin in step with the login flag.
 */
package id.ralbenor.menujuasn;

import app.listeners.ActivityCallback;
import app.listeners.AppWebViewClient;
import app.listeners.BackDispatcher;
import app.listeners.BarCharMapper;
import app.listeners.BottomInsetsListener;
import app.listeners.DownloadStarter;
import app.listeners.FeaturedComparator;
import app.listeners.ItemMapper;
import app.listeners.JsBridge;
import app.listeners.LaunchActions;
import app.listeners.MainActivityTask;
import app.listeners.MainClickListener;
import app.listeners.MapUpdater;
import app.listeners.MenuNavListener;
import app.listeners.NavTab;
import app.listeners.OnboardingOption;
import app.listeners.OnboardingPackage;
import app.listeners.OnboardingQuestion;
import app.listeners.PackageOrderComparator;
import app.listeners.PackageStatusCallback;
import app.listeners.SettingsLongClickListener;
import app.listeners.SubscriptionUpdater;

import kotlin.collections.ArraysKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.IntRange;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.google.firebase.messaging.FirebaseMessaging;

import lambdas.ActionCallback;

import java.text.NumberFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;


import org.json.JSONObject;

import collections.CollectionExtensions;

/**
 * Activity whose fields are public so the listener and bridge objects built in onCreate can read
 * and change them; webView, progressBar, splashView and onboardingLayout are null until onCreate
 * assigns them, so nothing may use them earlier.
 */
public final class MainActivity extends ComponentActivity {
    public static int initialIndex;

    public WebView webView;
    public ProgressBar progressBar;
    public View splashView;
    public View errorLayout;
    public LinearLayout onboardingLayout;
    /**
     * Zero-based onboarding position: values below questions.size() show a question, exactly
     * questions.size() shows the package step, and anything larger shows the sign-in step.
     */
    public int step = 0;
    /**
     * LinkedHashMap keeps insertion order, so the JSON that finishOnboarding builds lists answers
     * in the order their keys were first stored.
     */
    public final LinkedHashMap<String, String> onboardingAnswers = new LinkedHashMap<>();
    /**
     * Starts as the id of the zero-price package, and the final onboarding step treats exactly
     * this id as the free choice.
     */
    public String selectedPackage = "gratis";
    /**
     * Guards the notification permission prompt to once per activity instance; it is not saved, so
     * a new instance may ask again.
     */
    public boolean permissionRequested = false;

    /**
     * Package catalogue for the package step; only entries with a price of 0 count as free, and
     * those above 0 go into the premium list.
     */
    public List<OnboardingPackage> packages = ArraysKt.asList(new OnboardingPackage[]{
        new OnboardingPackage("gratis", "Gratis", 0L, 0, false, "", 0),
        new OnboardingPackage("premium-6-bulan", "Premium - Pasti Lulus Tinggi 6 Bulan", 99000L, 180, true, "Paling populer", 2),
        new OnboardingPackage("premium-2-bulan", "Premium - Pasti Lulus Tinggi 2 Bulan", 49000L, 60, false, "", 1),
        new OnboardingPackage("premium-2-tahun", "Premium - Pasti Lulus Tinggi 2 Tahun", 179000L, 730, false, "", 3),
        new OnboardingPackage("premium-5-tahun", "Premium - Pasti Lulus Tinggi 5 Tahun", 349000L, 1825, false, "Paling hemat", 4)
    });

    /**
     * Question steps in display order; the size of this list sets where the package step and the
     * final step fall.
     */
    public final List<OnboardingQuestion> questions = ArraysKt.asList(new OnboardingQuestion[]{
        new OnboardingQuestion("target", "Target seleksimu apa?", "Biar latihanmu fokus ke jalur yang kamu kejar.",
                ArraysKt.asList(new OnboardingOption[]{new OnboardingOption("cpns", "\ud83c\udfdb\ufe0f", "CPNS", "SKD 110 soal + SKB per formasi"),
                        new OnboardingOption("pppk", "\ud83c\udf93", "PPPK", "145 soal: Teknis, Manajerial, Sosio Kultural, Wawancara"),
                        new OnboardingOption("both", "\ud83e\udd14", "Masih ragu", "Lihat dua-duanya, putuskan belakangan")})),
        new OnboardingQuestion("experience", "Sudah pernah ikut try out CAT?", "MenujuASN mengukur posisimu terhadap passing grade tiap subtes.",
                ArraysKt.asList(new OnboardingOption[]{new OnboardingOption("never", "\ud83c\udf31", "Belum pernah", "Mulai dari pretest, kami petakan kelemahanmu"),
                        new OnboardingOption("below", "\ud83d\udcc8", "Pernah, masih di bawah passing grade", "Fokus drilling subtes yang belum lewat ambang"),
                        new OnboardingOption("above", "\ud83c\udfc6", "Pernah, sudah di atas passing grade", "Pertahankan & naikkan margin amanmu")})),
        new OnboardingQuestion("hardest", "Subtes mana yang paling sulit?", "Nanti kamu bisa drilling khusus subtopik yang lemah.",
                ArraysKt.asList(new OnboardingOption[]{new OnboardingOption("TWK", "\ud83c\udfdb\ufe0f", "TWK", "Wawasan Kebangsaan"),
                        new OnboardingOption("TIU", "\ud83e\uddee", "TIU", "Intelegensia Umum \u2014 verbal, numerik, figural"),
                        new OnboardingOption("TKP", "\ud83e\udd1d", "TKP", "Karakteristik Pribadi"),
                        new OnboardingOption("Teknis", "\ud83d\udee0\ufe0f", "Teknis PPPK", "Sesuai formasi yang kamu tuju")}))
    });

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so the inflated layout
        // uses it.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Started before any view lookup, so the task runs in parallel with the rest of this
        // setup.
        new Thread(new MainActivityTask(this, 0)).start();

        webView = findViewById(R.id.web_view);
        progressBar = findViewById(R.id.progress_bar);
        splashView = findViewById(R.id.splash_view);
        onboardingLayout = findViewById(R.id.onboarding_layout);
        errorLayout = findViewById(R.id.error_layout);

        ((Button) findViewById(R.id.onboarding_next)).setOnClickListener(new MainClickListener(0, this));
        ((Button) findViewById(R.id.fab_cart)).setOnClickListener(new MainClickListener(1, this));

        SharedPreferences prefs = getSharedPreferences("menujuasn", MODE_PRIVATE);

        // Catat tanggal terakhir app dibuka.
        prefs.edit().putString("last_open", LocalDate.now().toString()).apply();

        // Ambil token FCM; hasilnya diteruskan ke callback di main thread.
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(new ActivityCallback(this, 0)::invoke);

        // Polling pengumuman di background via WorkManager: interval 2 jam, hanya saat ada jaringan,
        // backoff 15 menit.
        PeriodicWorkRequest pollRequest = new PeriodicWorkRequest.Builder(AnnouncementPollWorker.class, 2, TimeUnit.HOURS)
                .setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 15, TimeUnit.MINUTES)
                .build();
        // Enqueued under the fixed name "polling-pengumuman" on every onCreate, so each launch
        // submits to that one name.
        WorkManager.getInstance(this).enqueueUniquePeriodicWork("polling-pengumuman", ExistingPeriodicWorkPolicy.KEEP, pollRequest);

        // Pull-to-refresh.
        SwipeRefreshLayout srl = findViewById(R.id.swipe_refresh);
        srl.setOnRefreshListener(() -> webView.reload());

        // Insets sistem untuk bottom nav.
        View bottomNav = findViewById(R.id.bottom_nav);
        bottomNav.setOnApplyWindowInsetsListener(new BottomInsetsListener());

        // ===== Bottom Nav (pill berwarna di belakang tab yang aktif) =====
        List<NavTab> navTabs = ArraysKt.asList(new NavTab[]{
                new NavTab(R.id.nav_beranda, R.id.nav_beranda_pill, R.id.nav_beranda_label, "#BBD7F7"),    // biru pastel
                new NavTab(R.id.nav_log, R.id.nav_log_pill, R.id.nav_log_label, "#FFCC80"),                // oranye pastel
                new NavTab(R.id.nav_slide, R.id.nav_slide_pill, R.id.nav_slide_label, "#A5E8BC"),          // mint pastel
                new NavTab(R.id.nav_menu, R.id.nav_menu_pill, R.id.nav_menu_label, "#A9CFFB"),             // sky pastel
                new NavTab(R.id.nav_settings, R.id.nav_settings_pill, R.id.nav_settings_label, "#D7BDF5")  // ungu pastel
        });
        // Beranda aktif saat launch
        updateTabSelection(R.id.nav_beranda, this, navTabs);

        // Pasang click semua tab, plus long-press di Settings.
        findViewById(R.id.nav_beranda).setOnClickListener(new MenuNavListener(4, this, navTabs));
        // The integer given to each MenuNavListener picks its tab action; the home tab uses 4 and
        // the others use 0 to 3 in bar order.
        findViewById(R.id.nav_log).setOnClickListener(new MenuNavListener(0, this, navTabs));
        findViewById(R.id.nav_slide).setOnClickListener(new MenuNavListener(1, this, navTabs));
        findViewById(R.id.nav_menu).setOnClickListener(new MenuNavListener(2, this, navTabs));
        findViewById(R.id.nav_settings).setOnClickListener(new MenuNavListener(3, this, navTabs));
        // Settings also has a long-press action separate from its normal click.
        findViewById(R.id.nav_settings).setOnLongClickListener(new SettingsLongClickListener(this));

        // Inject JS bridge — halaman web bisa memanggil window.MenujuASNAndroid.
        webView.addJavascriptInterface(new JsBridge(this, navTabs), "MenujuASNAndroid");

        // ===== Setup WebSettings buat PWA =====
        WebSettings ws = webView.getSettings();
        // JavaScript must be on for the page and for the bridge added above to work.
        ws.setJavaScriptEnabled(true);
        ws.setDomStorageEnabled(true); // web app memakai localStorage
        ws.setDatabaseEnabled(true);
        ws.setLoadWithOverviewMode(true);
        ws.setUseWideViewPort(true);
        ws.setBuiltInZoomControls(false);
        ws.setDisplayZoomControls(false);
        // File and content URI access are turned off for pages in this WebView.
        ws.setAllowFileAccess(false);
        ws.setAllowContentAccess(false);
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Identifier custom di user-agent supaya server bisa deteksi traffic dari app.
        ws.setUserAgentString(ws.getUserAgentString() + " MenujuASN-Android/1.18");

        // Page events go to AppWebViewClient, and file downloads go to DownloadStarter.
        webView.setWebViewClient(new AppWebViewClient(this));
        // ===== Cookie persistence & third-party cookie acceptance =====
        // flush() di onPause() menyimpan cookie ke disk.
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager cm = CookieManager.getInstance();
        // Third-party cookies are allowed per WebView, so this has to name the view directly.
        cm.setAcceptThirdPartyCookies(webView, true);
        webView.setDownloadListener(new DownloadStarter(this));

        // Tombol back ditangani lewat BackPressHelper.
        BackPressHelper.register(this, new BackDispatcher(this));

        // Bersihkan cache WebView sekali tiap kali CACHE_VERSION naik.
        final int CACHE_VERSION = 112;
        // Same preferences file as above, read again for the stored cache version.
        SharedPreferences cachePrefs = getSharedPreferences("menujuasn", MODE_PRIVATE);
        int lastCleanVersion = cachePrefs.getInt("cache_cleared_v", 0);
        // A fresh install reads 0, so 0 < 112 clears the cache and stores 112; later launches skip
        // this until the constant is raised.
        if (lastCleanVersion < CACHE_VERSION) {
            webView.clearCache(true); // bersihkan HTTP cache internal WebView
            WebStorage.getInstance().deleteAllData(); // bersihkan localStorage / IndexedDB lama
            cachePrefs.edit().putInt("cache_cleared_v", CACHE_VERSION).apply();
        }

        // Visibilitas chrome (bottom nav) + margin pull-to-refresh mengikuti status login.
        boolean loggedIn = cachePrefs.getBoolean("logged_in", false);
        // Runs before any page loads, so a user who was logged out sees no tab bar from the first
        // frame.
        setChromeVisible(loggedIn);

        if (savedInstanceState == null) {
            // Fresh launch: load URL awal. Kalau via deep-link (notifikasi), pakai intent extra "open_link".
            Intent startIntent = getIntent();
            String urlExtra = startIntent != null ? startIntent.getStringExtra("open_link") : null;
            // With no extra the value is null, and normalizeUrl turns that into the home page.
            webView.loadUrl(normalizeUrl(urlExtra));
        } else {
            // Re-create setelah config change → restore dari saved state bundle, tanpa loadUrl ulang.
            webView.restoreState(savedInstanceState);
        }
    }

    @Override
    public final void onDestroy() {
        // Releases the WebView before the activity tears down.
        webView.destroy();
        super.onDestroy();
    }

    // CookieManager.flush() menyimpan cookie sesi ke disk, jadi sesi login tetap ada di start berikutnya.
    @Override
    public final void onPause() {
        super.onPause();
        CookieManager.getInstance().flush();
    }

    /**
     * Restyles every tab in one pass, so exactly one pill is filled, provided activeId matches one
     * tabId; Color.parseColor throws on a malformed pillColor.
     */
    public static final void updateTabSelection(int activeId, MainActivity activity, List tabs) {
        for (NavTab tab : (List<NavTab>) tabs) {
            View pill = activity.findViewById(tab.pillId);
            TextView label = (TextView) activity.findViewById(tab.labelId);

            if (tab.tabId == activeId) {
                // Active state: pill rounded solid color + label tebal biru dark
                GradientDrawable pillBg = new GradientDrawable();
                pillBg.setShape(GradientDrawable.RECTANGLE);
                // A radius far larger than the view's height rounds the ends fully, which gives
                // the pill shape at any size.
                pillBg.setCornerRadius(999f);
                pillBg.setColor(Color.parseColor(tab.pillColor));
                pill.setBackground(pillBg);
                label.setTextColor(Color.parseColor("#0B3B6E"));
                label.setTypeface(label.getTypeface(), Typeface.BOLD);
                continue;
            }
            // Inactive state: pill transparan + label abu netral
            pill.setBackground(null);
            // Inactive labels are reset to Typeface.DEFAULT, not to their earlier face, so a bold
            // label from a previous selection is always cleared.
            label.setTextColor(Color.parseColor("#33475C"));
            label.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        // setIntent() supaya getIntent() berikutnya memberi extra terbaru dari notifikasi.
        super.onNewIntent(intent);
        setIntent(intent);
        // Notifications that carry no link leave the current page as it is.
        String urlExtra = intent.getStringExtra("open_link");
        if (urlExtra != null) {
            webView.loadUrl(normalizeUrl(urlExtra));
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Simpan riwayat navigasi WebView; dipulihkan di onCreate lewat restoreState.
        webView.saveState(outState);
    }

    // Link kosong/asing jatuh ke halaman utama; path relatif dijadikan URL penuh.
    public static String normalizeUrl(String maybeUrl) {
        // Null or blank input falls back to the home page.
        if (maybeUrl == null || strings.StringChecks.isBlank(maybeUrl)) return "https://app.example/";
        if (maybeUrl.startsWith("https://app.example/")) return maybeUrl;
        if (maybeUrl.startsWith("/MenujuASN/")) return "https://app.example".concat(maybeUrl);
        // Checked after the more specific prefix above, so only other root-relative paths reach
        // this branch.
        if (maybeUrl.startsWith("/")) {
            // base tanpa '/' di akhir, lalu sambung path
            String base = "https://app.example/";
            // Drops any trailing slashes from the base before the leading slash of the path is
            // added, so the join has exactly one slash, for example "/tryout" becomes
            // base-without-slash plus "/tryout".
            int end = base.length() - 1;
            while (end >= 0 && base.charAt(end) == '/') {
                end--;
            }
            return base.substring(0, end + 1) + maybeUrl;
        }
        // The only other absolute host passed through as is; every other scheme or host is
        // replaced with the home page below.
        if (maybeUrl.startsWith("https://demo.example/")) return maybeUrl;
        return "https://app.example/";
    }

    /**
     * Rebuilds the onboarding screen for the current step; it is safe to call again for the same
     * step because all option views are removed first.
     */
    public final void renderOnboardingStep() {
        TextView stepLabel = findViewById(R.id.onboarding_step_label);
        TextView[] animated = {
            findViewById(R.id.onboarding_title),
            findViewById(R.id.onboarding_subtitle)
        };
        LinearLayout options = findViewById(R.id.onboarding_options);
        Button next = findViewById(R.id.onboarding_next);
        options.removeAllViews();

        // With the three questions shown, total is 5.
        int total = questions.size() + 2; // pertanyaan + langkah pilih paket + langkah masuk/daftar
        // Example: step 3, the package step, shows "Langkah 4 dari 5"; the min keeps the display
        // from passing total.
        int displayStep = Math.min(step + 1, total);
        // Builds the progress text from BarCharMapper over 1 to total, with displayStep marking
        // the current position.
        String stepEmoji = CollectionExtensions.joinToString(new IntRange(1, total), "  ", null, null, new BarCharMapper(displayStep), 30);
        stepLabel.setText(stepEmoji + "   Langkah " + displayStep + " dari " + total);

        // Title and subtitle slide in from 28 dp to the right while fading in over 300 ms on every
        // render.
        for (TextView v : ArraysKt.asList(animated)) {
            v.setAlpha(0f);
            v.setTranslationX(toPx(28));
            v.animate().alpha(1f).translationX(0f).setDuration(300).start();
        }

        // The package step sits right after the last question, for example step 3 when there are
        // three questions.
        if (step == questions.size()) {
            // ===== Langkah pilih paket =====
            animated[0].setText("Pilih paketmu \ud83c\udfc6");
            animated[1].setText("Mulai gratis hari ini, upgrade kapan saja. Sekali masuk, akunmu tetap tersimpan di aplikasi ini.");
            next.setVisibility(View.VISIBLE);

            // Packages are ordered with ItemMapper keys 0 and 1 before being split into the free
            // one and the paid ones.
            Function1[] sortKeys = {new ItemMapper(0), new ItemMapper(1)};
            Iterable sorted = CollectionExtensions.sortedWith(packages, ComparisonsKt.compareBy(sortKeys));
            // Only the first zero-price package in sorted order is shown; if none exists, its
            // header is still added but no card follows.
            OnboardingPackage free = null;
            for (Object item : sorted) {
                if (((OnboardingPackage) item).price == 0L) {
                    free = (OnboardingPackage) item;
                    break;
                }
            }
            ArrayList<OnboardingPackage> paid = new ArrayList<>();
            for (Object item : sorted) {
                if (((OnboardingPackage) item).price > 0L) {
                    paid.add((OnboardingPackage) item);
                }
            }
            // Paid packages are ordered again with PackageOrderComparator built on
            // FeaturedComparator, and that order is used for both the summary card and the list.
            Iterable paidByPrice = CollectionExtensions.sortedWith(paid, new PackageOrderComparator(new FeaturedComparator(), 0));

            addSectionHeader(options, "\ud83c\udf81  MULAI TANPA BAYAR");
            if (free != null) {
                String priceLabel = formatRupiah(free.price);
                addOptionCard(this, options, "\ud83c\udf81",
                        free.name + " \u2014 " + priceLabel,
                        "\u2713 2 try out SKD gratis (110 soal / 100 menit)\n\u2713 Pretest diagnostik\n\u2713 Drilling dasar per subtopik\n\u2713 Materi PDF gratis",
                        false, new SubscriptionUpdater(this, free, 0), 48);
            }
            addSectionHeader(options, "\ud83c\udfc6  PREMIUM - PASTI LULUS TINGGI");
            // The summary card gets the whole paid list and mode 2, unlike the single-package
            // updaters below.
            addOptionCard(this, options, "\ud83c\udfc6",
                    "Semua fitur terbuka",
                    "\u2713 Try out SKD, SKB & PPPK lengkap\n\u2713 Materi PDF lengkap\n\u2713 Pembahasan tiap soal\n\u2713 Posttest & laporan kenaikan skor\n\u2713 Ranking per try out\n\u2713 Try out akbar + sertifikat",
                    true, new SubscriptionUpdater(this, paidByPrice, 2), 32);

            // Harga per bulan tertinggi jadi patokan persentase hemat.
            ItemMapper monthlyPrice = new ItemMapper(2);
            // Finds the largest value that ItemMapper(2) gives over the paid list; an empty list
            // leaves maxPrice null.
            Iterator paidIterator = paidByPrice.iterator();
            Double maxPrice;
            if (!paidIterator.hasNext()) {
                maxPrice = null;
            } else {
                double highest = ((Number) monthlyPrice.invoke(paidIterator.next())).doubleValue();
                while (paidIterator.hasNext()) {
                    highest = Math.max(highest, ((Number) monthlyPrice.invoke(paidIterator.next())).doubleValue());
                }
                maxPrice = highest;
            }
            // A null maximum becomes 0.0, so saveTag below stays empty because no value can be
            // below it.
            double maxPartner = (maxPrice != null ? maxPrice : 0.0);
            for (OnboardingPackage pkg : (Iterable<OnboardingPackage>) paidByPrice) {
                double months = ((Number) monthlyPrice.invoke(pkg)).doubleValue();
                // Example: a largest value of 24500 and a package value of 9700 give round((1 -
                // 0.396) * 100) = 60, shown as " · hemat 60%"; the package with the largest value
                // gets no tag.
                String saveTag = (maxPartner > months && months > 0.0)
                        ? " \u00b7 hemat " + Math.round((1 - months / maxPartner) * 100) + "%"
                        : "";
                String period;
                // Example: 730 days becomes round(2.0) "2 Tahun", 180 days becomes "6 Bulan", and
                // 60 days becomes "2 Bulan"; rounding means 400 days also reads "1 Tahun".
                if (pkg.periodDays >= 365) {
                    period = Math.round(pkg.periodDays / 365.0) + " Tahun";
                } else if (pkg.periodDays >= 30) {
                    period = Math.round(pkg.periodDays / 30.0) + " Bulan";
                } else {
                    period = pkg.periodDays > 0 ? (pkg.periodDays + " Hari") : pkg.name;
                }
                String badge = pkg.featured ? "\u2b50" : "\ud83d\udcc5";
                String priceLabel = formatRupiah(pkg.price);
                // A featured package with an empty promoLabel still gets a default badge text.
                String badgeAuto = pkg.featured && pkg.promoLabel.length() == 0 ? "PALING POPULER" : pkg.promoLabel;
                // Featured packages always get a star badge; other packages get a tag only when
                // promoLabel is not empty, and null means no tag row is drawn.
                String badgeDisplay = pkg.featured
                        ? ("\u2b50 " + badgeAuto.toUpperCase(Locale.ROOT))
                        : (badgeAuto.length() > 0 ? badgeAuto.toUpperCase(Locale.ROOT) : null);
                // The per-month figure is the ItemMapper(2) value rounded to whole rupiah, and
                // each card's click goes to SubscriptionUpdater in mode 1 for that package.
                addPackageCard(options, badge, period + " \u2014 " + priceLabel, "\u00b1" + formatRupiah(Math.round(months)) + "/bulan" + saveTag,
                        pkg.featured, badgeDisplay, new SubscriptionUpdater(this, pkg, 1));
            }
            return;
        }

        // Last step: the choice is made through the two action cards, so the next button is
        // hidden.
        if (step > questions.size()) {
            // ===== Aksi menyelesaikan onboarding: masuk / daftar =====
            animated[0].setText("Siap mulai? \ud83d\ude80");
            // Any id other than the free one, including a paid id from the package step, gives the
            // premium wording.
            boolean free = "gratis".equals(selectedPackage);
            animated[1].setText(free
                    ? "Paket Gratis dipilih \u2014 2 try out SKD gratis menunggumu. Akunmu tetap tersimpan di aplikasi ini."
                    : "Premium - Pasti Lulus Tinggi dipilih \u2014 setelah masuk kamu langsung diarahkan ke checkout. Akunmu tetap tersimpan di aplikasi ini.");
            next.setVisibility(View.GONE);

            addOptionCard(this, options, "\ud83d\udd11", "Masuk", "Sudah punya akun MenujuASN", true,
                    new LaunchActions(this, 0), 32);
            addOptionCard(this, options, "\u2728", "Daftar gratis", "Buat akun baru, langsung kerjakan try out", false,
                    new LaunchActions(this, 1), 48);
            return;
        }

        // The package step and the final step change the next button's visibility, so question
        // steps must show it again.
        next.setVisibility(View.VISIBLE);
        OnboardingQuestion q = questions.get(step);
        animated[0].setText(q.question);
        animated[1].setText(q.subtitle);
        // Each option card gets a MapUpdater tied to its question and option.
        for (OnboardingOption opt : (List<OnboardingOption>) q.options) {
            addOptionCard(this, options, opt.icon, opt.title, opt.desc, false,
                    new MapUpdater(this, q, opt), 48);
        }
    }

    // Bit 0x10 di defaultsMask: primary memakai nilai bawaan (false).
    public static void addOptionCard(MainActivity activity, LinearLayout parent, String icon, String title, String desc,
                                     boolean primary, ActionCallback onClick, int defaultsMask) {
        // Example: mask 48 (0x30) has bit 0x10 set, so primary is forced to false; mask 32 (0x20)
        // does not, so the passed value is kept.
        activity.addPackageCard(parent, icon, title, desc, (defaultsMask & 0x10) != 0 ? false : primary, null, onClick);
    }

    public static String formatRupiah(long amount) {
        // The Indonesian locale groups digits with dots, so 99000 becomes "Rp99.000" and 0 becomes
        // "Rp0".
        return "Rp" + NumberFormat.getNumberInstance(new Locale("id", "ID")).format(amount);
    }

    /**
     * Hides or shows the bottom bar and moves the refresh layout's bottom edge to match, so page
     * content is not covered by the bar.
     */
    public final void setChromeVisible(boolean visible) {
        findViewById(R.id.bottom_nav).setVisibility(visible ? View.VISIBLE : View.GONE);
        SwipeRefreshLayout srl = findViewById(R.id.swipe_refresh);
        ViewGroup.LayoutParams lp = srl.getLayoutParams();
        // The margin changes only when the layout params are FrameLayout params; any other parent
        // type leaves the margin as it is.
        if (lp instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) lp;
            // 72 dp is turned to pixels with truncation, for example 198 px at a density of 2.75.
            flp.bottomMargin = visible ? (int) (72 * getResources().getDisplayMetrics().density) : 0;
            srl.setLayoutParams(flp);
        }
    }

    /**
     * Builds one tappable card with an icon circle, an optional tag, a title, an optional
     * description and an arrow, and adds it to parent with an entry animation.
     */
    public final void addPackageCard(LinearLayout parent, String icon, String title, String desc, boolean primary, String tag, ActionCallback onClick) {
        LinearLayout card = new LinearLayout(this);
        card.setOrientation(LinearLayout.HORIZONTAL);
        card.setGravity(Gravity.CENTER_VERTICAL);
        card.setPadding(toPx(16), toPx(14), toPx(14), toPx(14));
        card.setClickable(true);
        card.setFocusable(true);
        // Primary cards use a yellow-to-orange fill with a white border, and other cards use a
        // dark-blue fill with a lighter blue border.
        card.setBackground(primary
            ? createGradientBackground(this, new int[]{Color.parseColor("#F7C948"), Color.parseColor("#F29905")}, Color.WHITE)
            : createGradientBackground(this, new int[]{Color.parseColor("#1D4E89"), Color.parseColor("#14406F")}, Color.parseColor("#3D6FA8")));
        card.setElevation(toPx(4));
        // The click goes through MainClickListener mode 2, which receives the given onClick.
        card.setOnClickListener(new MainClickListener(2, onClick));

        TextView iconView = new TextView(this);
        iconView.setText(icon);
        iconView.setTextSize(26);
        iconView.setGravity(Gravity.CENTER);
        GradientDrawable iconBg = new GradientDrawable();
        iconBg.setShape(GradientDrawable.OVAL);
        iconBg.setColor(Color.parseColor(primary ? "#FFF3D6" : "#0B3B6E"));
        iconView.setBackground(iconBg);
        card.addView(iconView, new LinearLayout.LayoutParams(toPx(56), toPx(56)));

        LinearLayout texts = new LinearLayout(this);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(toPx(14), 0, toPx(6), 0);
        if (tag != null) {
            TextView tagView = new TextView(this);
            tagView.setText(tag);
            tagView.setTextSize(11);
            tagView.setTextColor(Color.parseColor("#0F2A5C"));
            tagView.setTypeface(tagView.getTypeface(), Typeface.BOLD);
            texts.addView(tagView);
        }
        TextView head = new TextView(this);
        head.setText(title);
        head.setTextSize(17);
        head.setTextColor(primary ? Color.parseColor("#0F2A5C") : Color.WHITE);
        head.setTypeface(head.getTypeface(), Typeface.BOLD);
        texts.addView(head);
        // An empty desc adds no body view, so the card shows only its title.
        if (desc.length() > 0) {
            TextView body = new TextView(this);
            body.setText(desc);
            body.setTextSize(13.5f);
            body.setLineSpacing(0, 1.25f);
            body.setTextColor(Color.parseColor(primary ? "#5C4300" : "#C7D3E8"));
            texts.addView(body);
        }
        card.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        TextView arrow = new TextView(this);
        arrow.setText("\u203a");
        arrow.setTextSize(26);
        arrow.setTextColor(primary ? Color.parseColor("#0F2A5C") : Color.parseColor("#F2B705"));
        card.addView(arrow);

        // Starts hidden and 24 dp lower so the animation below can bring it into place.
        card.setAlpha(0f);
        card.setTranslationY(toPx(24));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = toPx(12);
        parent.addView(card, lp);
        // The delay is read after addView, so it grows with each child, headers included; for
        // example the third child waits 210 ms, which staggers the cards.
        card.animate().alpha(1f).translationY(0f).setDuration(320)
                .setStartDelay(parent.getChildCount() * 70L).start();
    }

    /**
     * Adds a plain spaced, bold label between card groups; it has no click handler.
     */
    public final void addSectionHeader(LinearLayout parent, String label) {
        TextView header = new TextView(this);
        header.setText(label);
        header.setTextSize(13);
        header.setLetterSpacing(0.12f);
        header.setTextColor(Color.parseColor("#F2B705"));
        header.setTypeface(header.getTypeface(), Typeface.BOLD);
        header.setPadding(toPx(2), toPx(8), 0, toPx(8));
        parent.addView(header);
    }

    /**
     * Saves the answers and choice, hides onboarding, asks for notification permission once,
     * writes the same data into the page's localStorage, then loads the auth page with packagePath
     * added to the query.
     */
    public final void finishOnboarding(String packagePath) {
        // Each map entry is turned into text by ItemMapper(3) and joined with commas inside
        // braces, so an empty map gives "{}".
        String answersJson = CollectionExtensions.joinToString(onboardingAnswers.entrySet(), ",", "{", "}", new ItemMapper(3), 24);
        SharedPreferences p = getSharedPreferences("menujuasn", MODE_PRIVATE);
        // apply writes in the background, so the in-memory preferences are updated right away.
        p.edit().putBoolean("onboarding_done", true)
            .putString("onboarding_answers", answersJson)
            .putString("selected_package", selectedPackage)
            .apply();
        onboardingLayout.setVisibility(View.GONE);

        // The runtime prompt exists only on Android 13 and later, and older versions skip the
        // request; 7 is the request code.
        if (!permissionRequested) {
            permissionRequested = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 7);
            }
        }

        // The script runs on the page loaded at this moment, before loadUrl below starts the auth
        // page, and the try/catch keeps storage errors from reaching the page.
        webView.evaluateJavascript(
            "try{localStorage.setItem('menujuasn.onboarding', JSON.stringify(" + answersJson + "));" +
            "localStorage.setItem('menujuasn.selectedPackage', JSON.stringify('" + selectedPackage + "'))}catch(e){}",
            null);
        webView.loadUrl("https://app.example/?auth=".concat(packagePath));
    }

    // Simpan status login, lalu tampilkan chrome app atau kembalikan onboarding.
    public static final void applyLoginState(MainActivity activity, boolean loggedIn) {
        // The login flag is written every call, so the next onCreate reads the latest value for
        // setChromeVisible.
        SharedPreferences prefs = activity.getSharedPreferences("menujuasn", MODE_PRIVATE);
        prefs.edit().putBoolean("logged_in", loggedIn).apply();
        // A successful login also marks onboarding done, so a later logout does not bring
        // onboarding back.
        if (loggedIn) {
            prefs.edit().putBoolean("onboarding_done", true).apply();
            activity.onboardingLayout.setVisibility(View.GONE);
            activity.setChromeVisible(true);
            if (!activity.permissionRequested) {
                activity.permissionRequested = true;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    activity.requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 7);
                }
            }
        } else {
            activity.setChromeVisible(false);
            // Onboarding is shown again only if it was never finished.
            if (!prefs.getBoolean("onboarding_done", false)) {
                // The visibility check keeps a flow already on screen from being reset to step 0
                // by repeated logout calls.
                if (activity.onboardingLayout.getVisibility() != View.VISIBLE) {
                    activity.step = 0;
                    activity.onboardingLayout.setVisibility(View.VISIBLE);
                    activity.renderOnboardingStep();
                }
            }
        }
    }

    public static GradientDrawable createGradientBackground(MainActivity activity, int[] colors, Integer strokeColor) {
        // The gradient runs from the top-left corner to the bottom-right corner, with 20 dp
        // rounded corners.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, colors);
        drawable.setCornerRadius(activity.toPx(20));
        // strokeColor is unboxed here, so a null value would throw; the callers in this class
        // always pass a color.
        drawable.setStroke(activity.toPx(2), strokeColor.intValue());
        return drawable;
    }

    // Klik elemen pertama (button, link, atau [onclick]) yang teksnya memuat text.
    public static final void clickWebButton(MainActivity activity, String text) {
        // JSONObject.quote turns text into a quoted, escaped JavaScript string, so quotes in the
        // label cannot break the script; the search stops at the first match in document order,
        // including partial text matches.
        String script = "(function(){var els=document.querySelectorAll('button,a,[onclick]');for(var i=0;i<els.length;i++){if(els[i].textContent&&els[i].textContent.indexOf("
                + JSONObject.quote(text) + ")>=0){els[i].click();return 'ok'}}return 'no'})()";
        // The script returns 'ok' or 'no', and that result goes to PackageStatusCallback.
        activity.webView.evaluateJavascript(script, new PackageStatusCallback(activity, 0));
    }

    public final int toPx(int value) {
        // Converts dp to px by screen density with truncation, for example 28 at a density of
        // 2.625 gives 73.5, stored as 73.
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
