/*
 * Stand-in for Google Play Billing's product details query (see README.md).
 */
package messaging;

import java.util.List;

import queries.QueryBuilder;

public final class MessagingKey {
    public final List productList;

    public MessagingKey(QueryBuilder builder) {
        this.productList = builder.productList;
    }
}
