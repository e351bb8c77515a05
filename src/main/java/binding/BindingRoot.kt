package binding

/** A view binding of the consent screens: a holder of the views that a layout's ids name. */
interface BindingRoot
