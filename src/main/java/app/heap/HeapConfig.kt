package app.heap

/** The settings of the screen views pushed to Heap (HeapPushCoroutine); it holds none of its own. */
class HeapConfig
