package app.sdk

/** The config SDK's core under the name that MultiCallback gives it. */
typealias SdkCore = sdk.SdkCore
