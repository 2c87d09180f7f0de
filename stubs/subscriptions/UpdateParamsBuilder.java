/*
 * Stand-in for Google Play Billing's subscription replacement parameters (see README.md); none is
 * ever asked for.
 */
package subscriptions;

public final class UpdateParamsBuilder {
}
