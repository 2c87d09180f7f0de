/*
 * Immutable group of three integer ids, named tab, pill and label, plus a pillColor string.
 * Equality compares the three ids and then the colour, and hashing folds them with multiplier 31
 * in the same order, so equal tabs always hash alike.
 */
package app.listeners;

import strings.StringUtils;

public final class NavTab {
    public final int tabId;
    public final int pillId;
    public final int labelId;
    public final String pillColor;

    public NavTab(int i, int i7, int i8, String str) {
        this.tabId = i;
        this.pillId = i7;
        this.labelId = i8;
        this.pillColor = str;
    }

    @java.lang.Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NavTab)) {
            return false;
        }
        final NavTab other = (NavTab) o;
        if (this.tabId != other.tabId) {
            return false;
        }
        if (this.pillId != other.pillId) {
            return false;
        }
        if (this.labelId != other.labelId) {
            return false;
        }
        // pillColor is compared with equals directly, so it must be non-null; the integer checks
        // run first and can end the comparison early.
        return this.pillColor.equals(other.pillColor);
    }

    @java.lang.Override
    public final int hashCode() {
        return this.pillColor.hashCode() + ((Integer.hashCode(this.labelId) + ((Integer.hashCode(this.pillId) + (Integer.hashCode(this.tabId) * 31)) * 31)) * 31);
    }

    @java.lang.Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder("NavTab(tabId=");
        sb.append(this.tabId);
        sb.append(", pillId=");
        sb.append(this.pillId);
        sb.append(", labelId=");
        sb.append(this.labelId);
        sb.append(", pillColor=");
        // StringUtils.build receives the builder, the colour and the closing parenthesis to finish
        // the text.
        return StringUtils.build(sb, this.pillColor, ")");
    }
}
