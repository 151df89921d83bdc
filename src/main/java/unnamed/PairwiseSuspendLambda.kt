package unnamed

// Yields every value of the list as a one-element list.
fun singletons(values: ArrayList<Int>): Sequence<List<Int>> = sequence {
    // Lazy: each element is read only when the next list is requested.
    for (value in values) {
        yield(listOf(value))
    }
}
