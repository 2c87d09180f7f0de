/*
 * Stand-in for a Google Play Billing internal (see README.md): the marker of an empty list.
 */
package com.google.android.gms.internal.play_billing;

public final class r_2 {
}
