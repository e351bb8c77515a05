package com.lansano.otpublishers.headless.cmp.api

/** The preference centres' name for [CmpDataObserver] (one class serves both). */
typealias ConsentSyncCallback = CmpDataObserver
