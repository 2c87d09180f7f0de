/*
 * A one-argument mapper whose kind picks what it derives from an item. Kinds 0 to 2 read an
 * OnboardingPackage for sort order, price and monthly-equivalent price. Kind 3 renders a map entry
 * as a quoted pair. Kind 4 describes an unfetched billing product for the PurchaseFlow error text.
 * Any other kind null-checks a string and returns the void result.
 */
package app.listeners;

import id.ralbenor.menujuasn.MainActivity;

import java.util.Map;

public final class ItemMapper implements lambdas.ValueFunction {
    public final int kind;

    public ItemMapper(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0:
                OnboardingPackage pkg = (OnboardingPackage) obj;
                int index = MainActivity.initialIndex;
                intrinsics.KotlinIntrinsics.checkNotNullParameter(pkg, "it");
                return pkg.sortOrder;
            case 1:
                OnboardingPackage it = (OnboardingPackage) obj;
                int index2 = MainActivity.initialIndex;
                intrinsics.KotlinIntrinsics.checkNotNullParameter(it, "it");
                return it.price;
            case 2:
                OnboardingPackage p = (OnboardingPackage) obj;
                int index3 = MainActivity.initialIndex;
                intrinsics.KotlinIntrinsics.checkNotNullParameter(p, "p");
                int days = p.periodDays;
                // A zero or negative period returns 0.0 instead of dividing by zero.
                if (days <= 0) {
                    return Double.valueOf(0.0d);
                }
                // Price spread over a year, then divided into twelve months. Price 120000 over 180
                // days gives 120000 × 365 / 2160 ≈ 20277.78.
                return Double.valueOf((((double) p.price) * 365.0d) / ((double) (days * 12)));
            case 3:
                Map.Entry it2 = (Map.Entry) obj;
                int index4 = MainActivity.initialIndex;
                intrinsics.KotlinIntrinsics.checkNotNullParameter(it2, "it");
                Object key = it2.getKey();
                Object value = it2.getValue();
                // An entry with key a and value b becomes "a":"b".
                return "\"" + key + "\":\"" + value + "\"";
            case 4:
                billing.MissingProduct detail = (billing.MissingProduct) obj;
                int code = detail.statusCode;
                // Codes 2 to 5 map to INVALID_PRODUCT_ID_FORMAT, PRODUCT_NOT_FOUND,
                // NO_ELIGIBLE_OFFER and NOT_ELIGIBLE_FOR_CROSS_SELL; every other code gives
                // UNKNOWN. For example, code 3 yields id/inapp status=3 PRODUCT_NOT_FOUND.
                String primary = code != 2 ? code != 3 ? code != 4 ? code != 5 ? "UNKNOWN" : "NOT_ELIGIBLE_FOR_CROSS_SELL" : "NO_ELIGIBLE_OFFER" : "PRODUCT_NOT_FOUND" : "INVALID_PRODUCT_ID_FORMAT";
                return detail.productId + "/" + detail.productType + " status=" + code + " " + primary;
            default:
                intrinsics.KotlinIntrinsics.checkNotNullParameter((String) obj, "it");
                return results.VoidResult.INSTANCE;
        }
    }
}
