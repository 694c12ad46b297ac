package pro.userx.server.model.request;

import androidx.annotation.Keep;

import app.screen.MemberAlias;

public enum DeviceScreenType {
    @MemberAlias("UNKNOWN")
    @Keep UNKNOWN,
    @MemberAlias("ACTIVITY")
    @Keep ACTIVITY,
    @MemberAlias("FRAGMENT")
    @Keep FRAGMENT,
    @MemberAlias("MODAL")
    @Keep MODAL,
    @MemberAlias("MENU")
    @Keep MENU,
    /**
     * DRAWER_LAYOUT carries the alias MENU, the same serialized name as MENU.
     */
    @MemberAlias("MENU")
    @Keep DRAWER_LAYOUT,
}
