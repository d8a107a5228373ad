/*
 * Closed Int range with step 1 that counts as empty whenever first is greater than last.
 */
package ranges

class IntRange(first: Int, last: Int) : IntProgression(first, last, 1) {
    public override fun equals(other: Any?): Boolean {
        if (other is IntRange) {
            // All empty ranges equal one another, so 5..1 equals 1..0; otherwise both ends must
            // match.
            return this.isEmpty() && other.isEmpty() ||
                    this.first == other.first && this.last == other.last
        }
        return false
    }

    /**
     * Inclusive at both ends.
     */
    operator fun contains(value: Int): Boolean {
        return first <= value && value <= last
    }

    public override fun hashCode(): Int {
        // Agrees with equals: every empty range hashes to -1, and 2..3 hashes to 31 * 2 + 3 = 65.
        if (this.isEmpty()) return -1
        return 31 * first + last
    }

    override fun isEmpty(): Boolean {
        return first > last
    }

    override fun toString(): String {
        return "$first..$last"
    }

    companion object {
        private val EMPTY: IntRange = IntRange(1, 0)
    }
}
