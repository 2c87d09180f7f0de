/*
 * Handles the product-details answer for one Play product and turns it into either a purchase
 * launch or an error object on the callback. When the query fails or finds no product, it builds a
 * diagnostic message from the response code, the unfetched products and the app's installer.
 * Otherwise it picks a one-time offer, registers the callback as pending in BillingManager, builds
 * flow parameters carrying a SHA-256 of the account id, and launches the billing flow. Every exit
 * before a successful launch delivers {ok:false, error} to the callback; after a successful launch
 * nothing is delivered here.
 */
package app.listeners;

import android.app.Activity;
import android.content.pm.InstallSourceInfo;
import android.os.Build;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public final class PurchaseFlow implements billing.ProductDetailsListener {
    public final Activity activity;
    public final ResultCallback callback;
    /**
     * Raw account id; only its SHA-256 hex digest is put into the flow parameters.
     */
    public final String obfuscatedAccountId;
    public final billing.PlayBilling billingClient;
    public final String productId;

    public PurchaseFlow(Activity activity, ResultCallback callback, String obfuscatedAccountId, billing.PlayBilling billingClient, String productId) {
        this.activity = activity;
        this.callback = callback;
        this.obfuscatedAccountId = obfuscatedAccountId;
        this.billingClient = billingClient;
        this.productId = productId;
    }

    public final void onProductDetailsResult(billing.BillingOutcome result, shared.ProductDetailsResponse response) {
        try {
            intrinsics.KotlinIntrinsics.checkNotNullParameter(result, "result");
            List detailsList = (List) response.productDetailsList;
            intrinsics.KotlinIntrinsics.checkNotNullExpressionValue(detailsList, "getProductDetailsList(...)");
            // Only the first returned product is used, and a null here is treated as the product
            // being unavailable.
            billing.ProductInfo details = (billing.ProductInfo) collections.CollectionExtensions.firstOrNull(detailsList);
            int result_code = result.responseCode;

            Activity act = activity;
            ResultCallback cb = callback;
            String pid = productId;

            // Response code 0 is the Play Billing success code, so this path covers both a failed
            // query and a successful one that returned no product.
            if (result_code != 0 || details == null) {
                List unfetchedIds = (List) response.unfetchedProducts;
                intrinsics.KotlinIntrinsics.checkNotNullExpressionValue(unfetchedIds, "getUnfetchedProductList(...)");
                // ItemMapper kind 4 turns each unfetched product into text such as id/inapp
                // status=3 PRODUCT_NOT_FOUND, and the entries are joined with commas. A blank
                // result is replaced by a placeholder word.
                String unfetched = collections.CollectionExtensions.joinToString(unfetchedIds, ", ", null, null, new ItemMapper(4), 30);
                String unfetchedText = strings.StringChecks.isBlank(unfetched) ? "kosong" : unfetched;

                String installedFrom;
                try {
                    installedFrom = "tidak diketahui";
                    // getInstallSourceInfo exists from API 30, while older releases use
                    // getInstallerPackageName. On either path a null installer keeps the unknown
                    // default.
                    if (Build.VERSION.SDK_INT >= 30) {
                        InstallSourceInfo info = act.getPackageManager().getInstallSourceInfo(act.getPackageName());
                        String pkg = info.getInstallingPackageName();
                        if (pkg != null) {
                            installedFrom = pkg;
                        }
                    } else {
                        String pkg = act.getPackageManager().getInstallerPackageName(act.getPackageName());
                        if (pkg != null) {
                            installedFrom = pkg;
                        }
                    }
                } catch (Exception e) {
                    // A lookup failure, such as the package not being found, still yields
                    // installer text, so the error message can always be built.
                    installedFrom = "tidak diketahui (" + e.getMessage() + ")";
                }

                // Apps not installed by the Play Store package get sideload advice. Play installs
                // get tester, country and pricing advice instead.
                String support = !intrinsics.KotlinIntrinsics.areEqual(installedFrom, "com.android.vending")
                           ? " Aplikasi terpasang bukan dari Google Play (installer: " + installedFrom + "); untuk uji Billing, pasang dari link closed testing Play Store dengan akun tester/license tester yang sama, bukan APK sideload."
                           : " Pastikan akun Play Store di perangkat adalah tester closed testing + license tester, negara Play Store Indonesia, purchase option 'beli' aktif dan berharga IDR, lalu tunggu propagasi produk.";
                JSONObject errorJson = new JSONObject();
                errorJson.put("ok", false);
                errorJson.put("error", "Produk Google Play '" + pid + "' tidak tersedia untuk akun/perangkat ini. BillingResult=" + result_code + " " + result.debugMessage + "; unfetched=[" + unfetchedText + "]." + support + " QRIS/transfer tetap bisa dipakai.");
                cb.deliver(errorJson);
                return;
            }

            // Prefer the "beli" offer without extra terms, then any offer without them, then the default offer.
            Iterable offers = details.offers;
            // A null offer list behaves as empty, so both searches find nothing and the default
            // offer is used.
            if (offers == null) {
                offers = kotlin.collections.CollectionsKt.emptyList();
            }

            Object candidate;
            Iterator offerIterator = offers.iterator();
            while (true) {
                if (offerIterator.hasNext()) {
                    candidate = offerIterator.next();
                    billing.OfferInfo offer = (billing.OfferInfo) candidate;
                    if (intrinsics.KotlinIntrinsics.areEqual(offer.offerId, "beli") && offer.rentalInfo == null && offer.preorderInfo == null) break;
                } else {
                    candidate = null;
                    break;
                }
            }

            // Second pass: when no offer has the beli id, take the first offer that has neither
            // rental nor preorder terms. For offers [rental, plain], the plain one wins.
            billing.OfferInfo offerOneTime = (billing.OfferInfo) candidate;
            if (offerOneTime == null) {
                Object fallback;
                Iterator fallbackIterator = offers.iterator();
                while (true) {
                    if (fallbackIterator.hasNext()) {
                        fallback = fallbackIterator.next();
                        billing.OfferInfo offer = (billing.OfferInfo) fallback;
                        if (offer.rentalInfo == null && offer.preorderInfo == null) break;
                    } else {
                        fallback = null;
                        break;
                    }
                }
                offerOneTime = (billing.OfferInfo) fallback;
                if (offerOneTime == null) {
                    offerOneTime = details.getDefaultOffer();
                }
            }

            // Reached only when no offer matched and the product has no default offer either.
            if (offerOneTime == null) {
                JSONObject errorJson = new JSONObject();
                errorJson.put("ok", false);
                errorJson.put("error", "Produk Google Play '" + pid + "' ditemukan tetapi tidak ada purchase option Buy yang eligible (NO_ELIGIBLE_OFFER). Periksa purchase option 'beli', negara, dan harga IDR di Play Console.");
                cb.deliver(errorJson);
                return;
            }

            // The callback is registered before the launch so that whatever receives purchase
            // updates can find it. It is cleared again if the launch fails.
            shared.BillingManager.pendingCallback = cb;
            shared.ProductParamsBuilder productParams = new shared.ProductParamsBuilder();
            productParams.productDetails = details;
            // The default offer's token is set first and then replaced by the chosen offer's token
            // when that token is non-blank, so a blank chosen token keeps the default.
            if (details.getDefaultOffer() != null) {
                String defaultToken = details.getDefaultOffer().offerToken;
                if (defaultToken != null) {
                    productParams.offerToken = defaultToken;
                }
            }
            String selectedOfferToken = offerOneTime.offerToken;
            if ((selectedOfferToken != null) && !strings.StringChecks.isBlank(selectedOfferToken)) {
                    if (!TextUtils.isEmpty(selectedOfferToken)) {
                        productParams.offerToken = selectedOfferToken;
                    } else {
                        throw new IllegalArgumentException("offerToken can not be empty");
                    }
            }
            List params = new ArrayList(kotlin.collections.CollectionsKt.listOf(new billing.ProductParams(productParams)));

            // SHA-256 hex digest of the account id, passed as the obfuscated account id.
            String hashedAccount = null;
            // A blank account id leaves hashedAccount null, so the flow gets no account id.
            if (!strings.StringChecks.isBlank(obfuscatedAccountId)) {
                MessageDigest digest = MessageDigest.getInstance("SHA-256");
                byte[] bytes = obfuscatedAccountId.getBytes(kotlin.text.Charsets.UTF_8);
                intrinsics.KotlinIntrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
                byte[] hash = digest.digest(bytes);
                intrinsics.KotlinIntrinsics.checkNotNullExpressionValue(hash, "digest(...)");
                StringBuilder hex = new StringBuilder();
                for (byte value : hash) {
                    // %02x on a Byte prints its unsigned value as two digits: -1 gives ff and 10
                    // gives 0a. The 32-byte digest therefore becomes 64 hex characters.
                    hex.append(String.format("%02x", Byte.valueOf(value)));
                }
                hashedAccount = hex.toString();
            }

            // Only one product parameter is built above, so these checks confirm the list is
            // non-empty and free of nulls before it goes into the flow parameters.
            boolean empty = params.isEmpty();
            if (empty) {
                throw new IllegalArgumentException("Details of the products must be provided.");
            }
            for (billing.ProductParams item : (ArrayList<billing.ProductParams>) params) {
                if (item == null) {
                    throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
                }
            }

            flow.FlowParamsBuilder flowParams = new flow.FlowParamsBuilder();
            boolean isOfferPersonalized = false;

            if (!empty) {
                    if (!((billing.ProductParams) params.get(0)).productDetails.getPackageName().isEmpty()) {
                        isOfferPersonalized = true;
                    }
                }
            flowParams.offerPersonalized = isOfferPersonalized;
            flowParams.obfuscatedAccountId = hashedAccount;

            boolean hasOldPurchase = !(TextUtils.isEmpty(null) && TextUtils.isEmpty(null));
            boolean noExternalId = TextUtils.isEmpty(null);
            if (hasOldPurchase && !noExternalId) {
                throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
            }
            // No subscription replacement is requested: the update builder is empty and the
            // old-purchase list is empty.
            flowParams.subscriptionUpdate = new subscriptions.UpdateParamsBuilder();
            flowParams.oldPurchases = new ArrayList();
            flowParams.productParamsList = params;

            //Launch Billing
            billing.BillingOutcome activityLaunch = billingClient.launchBillingFlow(act, flowParams);
            intrinsics.KotlinIntrinsics.checkNotNullExpressionValue(activityLaunch, "launchBillingFlow(...)");
            // A nonzero launch code means the purchase screen did not open. The pending callback
            // is removed so it is not left registered, and the failure is reported immediately.
            if (activityLaunch.responseCode != 0) {
                shared.BillingManager.pendingCallback = null;
                JSONObject errorJson = new JSONObject();
                errorJson.put("ok", false);
                errorJson.put("error", "Gagal membuka pembayaran Google Play (" + activityLaunch.responseCode + "): " + activityLaunch.debugMessage);
                cb.deliver(errorJson);
            }
        } catch (Throwable error) {
            // Checked exceptions such as JSONException from put and NoSuchAlgorithmException from
            // getInstance pass through as the original throwable.
            throw sneakyThrow(error);
        }
    }

    /**
     * The unchecked cast to the inferred type T lets any Throwable escape a method that declares
     * no checked exceptions. The RuntimeException return type only lets callers write throw; the
     * method never returns normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
