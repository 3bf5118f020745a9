/*
 * Immutable record of one user's follow state, with whether the operation succeeded and an
 * optional caller token. Equality and hashing use all four fields.
 */
package app.core

class FollowStateData(
    val userId: String,
    val state: Int,
    val isOperationSuccess: Boolean,
    val callerToken: String?
) {
    override fun equals(other: Any?): Boolean {
        return this === other || (other is FollowStateData &&
                this.userId == other.userId &&
                this.state == other.state &&
                this.isOperationSuccess == other.isOperationSuccess &&
                this.callerToken == other.callerToken)
    }

    /**
     * Combines the fields with the 31 multiplier, counting the flag as 1 or 0 and a null token as
     * 0.
     */
    override fun hashCode(): Int {
        var result = userId.hashCode()
        result = 31 * result + state
        result = 31 * result + (if (isOperationSuccess) 1 else 0)
        result = 31 * result + (callerToken?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "FollowStateData(userId=$userId, state=$state, isOperationSuccess=$isOperationSuccess, callerToken=$callerToken)"
    }
}
