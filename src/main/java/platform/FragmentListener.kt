package platform

/** Marks a holder told of a hosted fragment. */
interface FragmentListener
