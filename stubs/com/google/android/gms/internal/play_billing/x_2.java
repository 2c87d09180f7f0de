/*
 * Stand-in for Google Play Billing's internal empty immutable list (see README.md).
 */
package com.google.android.gms.internal.play_billing;

import java.util.List;

public final class x_2 {
    public static final List g = List.of();
}
