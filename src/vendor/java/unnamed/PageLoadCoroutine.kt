/*
 * Reads the owner's page size, fetches that page at index and emits it to sink.
 */
package unnamed

internal suspend fun PageLoadCoroutine(
    sink: PageSink,
    source: PageSource,
    index: Int,
    owner: PageHolder,
) {
    val pageSize = owner.pageSizeSource.read()
    val page = source.pageStore.value.fetch(index, pageSize)
    sink.emit(page)
}
