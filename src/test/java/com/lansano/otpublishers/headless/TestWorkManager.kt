package com.lansano.otpublishers.headless

import android.content.Context
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.TaskExecutor
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import java.util.concurrent.Executor

/** WorkManager on an in-memory database, running its jobs at once (what work-testing's helper does). */
object TestWorkManager {
    fun install(context: Context) {
        val direct = Executor { it.run() }
        val configuration = Configuration.Builder().setExecutor(direct).setTaskExecutor(direct).build()
        val create = Class.forName("androidx.work.impl.WorkManagerImplExtKt")
            .getMethod("createTestWorkManager", Context::class.java, Configuration::class.java, TaskExecutor::class.java)
        WorkManagerImpl.setDelegate(create.invoke(null, context, configuration, WorkManagerTaskExecutor(direct)) as WorkManagerImpl)
    }
}
