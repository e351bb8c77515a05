package app.integrations

import java.lang.reflect.Method

/** The methods of another analytics SDK, found by reflection, that give its ids. */
class HeapIntegration {
    var sessionIdMethod: Method? = null
    var userIdMethod: Method? = null
    var environmentIdMethod: Method? = null
}
