package accessibility

import app.adapter.AdapterHolder

/** The accessibility node provider from API 26 on. */
class ExtendedNodeProvider(holder: AdapterHolder) : BasicNodeProvider(holder)
