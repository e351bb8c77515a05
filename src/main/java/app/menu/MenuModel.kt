package app.menu

/** The action bar's menu. */
typealias MenuModel = androidx.appcompat.view.menu.MenuBuilder
