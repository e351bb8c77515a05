package app.dispatch2
// LOCAL placeholder (not to land) until i12 brings MultiTaskRunnable into the build.
class MultiTaskRunnable(val first: Any?, val second: Any?, val third: Any?, val kind: Int) : Runnable { override fun run() {} }
