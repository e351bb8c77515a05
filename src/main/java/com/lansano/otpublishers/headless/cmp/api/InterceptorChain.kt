package com.lansano.otpublishers.headless.cmp.api

/** The mobile preference center's name for [CmpDataObserver] (one class serves both). */
typealias InterceptorChain = CmpDataObserver
