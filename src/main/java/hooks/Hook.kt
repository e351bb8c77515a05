package hooks

/** Marks a holder that hooks into a host's callbacks. */
interface Hook
