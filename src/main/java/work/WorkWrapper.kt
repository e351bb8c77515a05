package work

import androidx.work.impl.model.WorkSpec

/** Runs one piece of work; [spec] is what it runs. */
class WorkWrapper(@JvmField val spec: WorkSpec)
