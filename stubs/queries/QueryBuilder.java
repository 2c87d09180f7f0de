/*
 * Stand-in for Google Play Billing's details query builder (see README.md).
 */
package queries;

import java.util.List;

public final class QueryBuilder {
    public List productList;

    public QueryBuilder(int kind, boolean unused) {
    }
}
