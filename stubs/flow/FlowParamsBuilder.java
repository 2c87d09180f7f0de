/*
 * Stand-in for Google Play Billing's purchase flow parameters (see README.md).
 */
package flow;

import java.util.List;

import subscriptions.UpdateParamsBuilder;

public final class FlowParamsBuilder {
    public boolean offerPersonalized;
    public String obfuscatedAccountId;
    public UpdateParamsBuilder subscriptionUpdate;
    public List oldPurchases;
    public List productParamsList;
}
