/*
 * Turns results from push and billing work into MainActivity actions, with the kind fixed at
 * construction choosing what invoke does with its argument. Kind 0 saves a token string to shared
 * preferences, where JsBridge.pushToken later reads it. Kind 1 posts ActivityTask 14 with a
 * JSONArray, and any other kind posts ActivityTask 15 with a JSONObject; both run on the UI
 * thread.
 */
package app.listeners;

import id.ralbenor.menujuasn.MainActivity;

import tasks.ActivityTask;

import intrinsics.KotlinIntrinsics;

import org.json.JSONArray;
import org.json.JSONObject;

import results.VoidResult;

public final class ActivityCallback implements ResultCallback {
    public final int kind;
    public final MainActivity activity;

    public ActivityCallback(MainActivity mainActivity, int i) {
        this.kind = i;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke(Object value) {
        VoidResult result = VoidResult.INSTANCE;
        MainActivity mainActivity = this.activity;
        switch (this.kind) {
            case 0:
                // stores the push token
                String str = (String) value;
                mainActivity.getSharedPreferences("menujuasn", 0).edit().putString("fcm_token", str).apply();
                break;
            case 1:
                // An argument of the wrong type fails this cast with ClassCastException before the
                // null check is reached.
                final JSONArray jSONArray = (JSONArray) value;
                KotlinIntrinsics.checkNotNullParameter(jSONArray, "list");
                mainActivity.runOnUiThread(new ActivityTask(mainActivity, 14, jSONArray));
                break;
            default:
                final JSONObject jSONObject = (JSONObject) value;
                KotlinIntrinsics.checkNotNullParameter(jSONObject, "result");
                mainActivity.runOnUiThread(new ActivityTask(mainActivity, 15, jSONObject));
                break;
        }
        // Always returns the Unit instance, so callers get no status back from any branch.
        return result;
    }
}
