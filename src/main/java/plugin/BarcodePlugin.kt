package plugin

/** The barcode scanning plugin, which makes its scanners from the options it is given. */
class BarcodePlugin
