package app.menu

/** Told when the action bar's menu opens or closes. */
interface MenuCallback {
    fun onCloseMenu(menu: MenuModel, allMenusClosing: Boolean)

    fun onMenuOpened(menu: MenuModel): Boolean
}
