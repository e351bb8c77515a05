package H

/** The event type of TrackingCommandHandler's other kinds, which ignore it. */
class i_2
