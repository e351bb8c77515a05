package callbacks

import java.util.concurrent.Future

/** A future that a callback completes; cancelled when its caller gives up. */
interface CallbackFuture : Future<Any?>
