/*
 * Stand-in for Google Play Billing's internal immutable list (see README.md).
 */
package com.google.android.gms.internal.play_billing;

import java.util.List;

public final class t_2 {
    public static final r_2 d = new r_2();

    public static List j(List items) {
        return List.copyOf(items);
    }
}
