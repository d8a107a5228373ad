/*
 * Yields first, first + step and so on, up to and including last, so first 1, last 7 and step 3
 * give 1, 4, 7. It stops only on reaching exactly last, after which hasNext is false and another
 * nextInt throws NoSuchElementException.
 */
package ranges

class IntProgressionIterator(first: Int, private val last: Int, step: Int) : IntIterator() {
    private val step: Int
    private var next: Int
    private var hasNext = false

    /**
     * An empty progression starts with next at last and hasNext false, so the first nextInt
     * throws.
     */
    init {
        if (step > 0) {
            hasNext = first <= last
        } else {
            hasNext = first >= last
        }
        val next: Int
        if (!hasNext) {
            next = last
        } else {
            next = first
        }
        this.next = next
        this.step = step
    }

    override fun hasNext(): Boolean = hasNext

    override fun nextInt(): Int {
        val value = next
        if (value == last) {
            if (!hasNext) {
                throw NoSuchElementException()
            }
            hasNext = false
        } else {
            next = value + step
        }
        return value
    }
}
