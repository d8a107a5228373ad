/*
 * Min and max helpers that return a when both values are equal, plus downTo for descending ranges.
 */
package ranges

fun minInt(a: Int, b: Int): Int {
    return if (a > b) b else a
}

fun maxInt(a: Int, b: Int): Int {
    return if (a < b) b else a
}

fun minLong(a: Long, b: Long): Long {
    return if (a > b) b else a
}

fun maxLong(a: Long, b: Long): Long {
    return if (a < b) b else a
}

/**
 * Uses step -1, so 5 downTo 3 covers 5, 4, 3.
 */
infix fun Int.downTo(to: Int): IntProgression {
    return IntProgression.fromClosedRange(this, to, -1)
}
