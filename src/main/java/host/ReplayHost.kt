package host

import recorder.ReplayRecorder

/** What hosts the replay's recorder. */
class ReplayHost(val recorder: ReplayRecorder = ReplayRecorder())
