/*
 * Holds back-handling state for one owner: an enabled flag, a kind, the owner object and a
 * thread-safe callback list. The MainActivity constructor sets kind 0 and starts enabled;
 * BackPressHelper.register keeps the back callback it makes in callback.
 */
package app.listeners;

import id.ralbenor.menujuasn.MainActivity;

import java.util.concurrent.CopyOnWriteArrayList;

public final class BackDispatcher {
    public androidx.activity.OnBackPressedCallback callback;
    public boolean enabled;
    public int kind;
    public final CopyOnWriteArrayList callbacks = new CopyOnWriteArrayList();
    public Object owner;

    public BackDispatcher(boolean z5) {
        this.enabled = z5;
    }

    public BackDispatcher(MainActivity mainActivity) {
        this(true);
        this.kind = 0;
        this.owner = mainActivity;
    }
}
