/*
 * Immutable value holding four connectivity flags: connected, validated, metered and not roaming.
 * Two states are equal exactly when all four flags match, and hashCode folds the same four flags,
 * so equal states always hash alike.
 */
package app.network;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NetworkState {
    private final boolean isConnected;
    private final boolean isValidated;
    private final boolean isMetered;
    private final boolean isNotRoaming;

    public NetworkState(boolean isConnected, boolean isValidated, boolean isMetered, boolean isNotRoaming) {
        this.isConnected = isConnected;
        this.isValidated = isValidated;
        this.isMetered = isMetered;
        this.isNotRoaming = isNotRoaming;
    }

    public final boolean isConnected() {
        return this.isConnected;
    }

    public final boolean isMetered() {
        return this.isMetered;
    }

    public final boolean isNotRoaming() {
        return this.isNotRoaming;
    }

    public final boolean isValidated() {
        return this.isValidated;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NetworkState)) {
            return false;
        }
        NetworkState other = (NetworkState) obj;
        // Flags are compared in constructor order; the first one that differs makes the states
        // unequal.
        if (this.isConnected != other.isConnected) {
            return false;
        }
        if (this.isValidated != other.isValidated) {
            return false;
        }
        if (this.isMetered != other.isMetered) {
            return false;
        }
        if (this.isNotRoaming != other.isNotRoaming) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Each flag contributes 1 or 0, combined as ((connected*31 + validated)*31 + metered)*31 +
        // notRoaming. All four true gives (993*31)+1 = 30784; all false gives 0.
        int i = 1;
        int result = this.isConnected ? 1 : 0;
        int i2 = 0;
        if (result != 0) {
            result = 1;
        }
        int i3 = result * 31;
        if (this.isValidated) {
            i2 = 1;
        } else {
            i2 = 0;
        }
        if (i2 != 0) {
            i2 = 1;
        }
        int i4 = (i3 + i2) * 31;
        // i still holds its initial 1, so it drops to 0 only when the network is not metered.
        if (!this.isMetered) {
            i = 0;
        }
        int i5 = (i4 + i) * 31;
        i = this.isNotRoaming ? 1 : 0;
        return i5 + i;
    }

    @Override
    @NotNull
    public String toString() {
        // The output mirrors the field names, e.g. NetworkState(isConnected=true,
        // isValidated=false, isMetered=true, isNotRoaming=true).
        return "NetworkState(isConnected=" + this.isConnected + ", isValidated=" + this.isValidated + ", isMetered=" + this.isMetered + ", isNotRoaming=" + this.isNotRoaming + ")";
    }
}
