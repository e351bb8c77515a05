// Stand-in (the Flutter engine's text input plugin, under its obfuscated names): the kind of the current input target.
package io.flutter.plugin.editing

enum class k_2 { NO_TARGET, FRAMEWORK_CLIENT, VIRTUAL_DISPLAY_PLATFORM_VIEW, PHYSICAL_DISPLAY_PLATFORM_VIEW }
