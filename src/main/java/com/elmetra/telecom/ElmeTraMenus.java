package com.elmetra.telecom;

import com.elmetra.telecom.menu.BrowserMenu;
import com.elmetra.telecom.menu.EmergencyAlertMenu;
import com.elmetra.telecom.menu.EmergencyDialerMenu;
import com.elmetra.telecom.menu.GenericInfoMenu;
import com.elmetra.telecom.menu.LaptopMenu;
import com.elmetra.telecom.menu.MVNOCreatorMenu;
import com.elmetra.telecom.menu.MeshNodeMenu;
import com.elmetra.telecom.menu.PhoneSettingsMenu;
import com.elmetra.telecom.menu.RouterMenu;
import com.elmetra.telecom.menu.SIMCreatorMenu;
import com.elmetra.telecom.menu.SimStoreMenu;
import com.elmetra.telecom.menu.StarlinkMenu;
import com.elmetra.telecom.menu.TowerMenu;
import com.elmetra.telecom.menu.UserShopMenu;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/**
 * Holds every menu type under the "elmetra" namespace. It has only static fields, so the
 * constructor is private.
 */
public final class ElmeTraMenus {
    private ElmeTraMenus() {}

    /**
     * None of the entries below exist in the game registry until this register has been attached
     * to the mod event bus and registration has run. Calling get() on any RegistryObject before
     * then throws.
     */
    public static final DeferredRegister<MenuType<?>> MENUS =
        DeferredRegister.create(Registries.f_256798_, "elmetra");

    /**
     * IForgeMenuType.create has the client build its menu from the extra buffer the server writes
     * when it opens the screen. Each fromNetwork must read exactly what the server side writes, in
     * the same order. The string is the registry path, so this entry becomes "elmetra:tower", and
     * renaming any path changes its id on both client and server.
     */
    public static final RegistryObject<MenuType<TowerMenu>> TOWER =
        MENUS.register("tower", () -> IForgeMenuType.create(TowerMenu::fromNetwork));

    public static final RegistryObject<MenuType<RouterMenu>> ROUTER =
        MENUS.register("router", () -> IForgeMenuType.create(RouterMenu::fromNetwork));

    public static final RegistryObject<MenuType<MeshNodeMenu>> MESH_NODE =
        MENUS.register("mesh_node", () -> IForgeMenuType.create(MeshNodeMenu::fromNetwork));

    public static final RegistryObject<MenuType<StarlinkMenu>> STARLINK =
        MENUS.register("starlink", () -> IForgeMenuType.create(StarlinkMenu::fromNetwork));

    public static final RegistryObject<MenuType<MVNOCreatorMenu>> MVNO_CREATOR =
        MENUS.register("mvno_creator", () -> IForgeMenuType.create(MVNOCreatorMenu::fromNetwork));

    public static final RegistryObject<MenuType<SIMCreatorMenu>> SIM_CREATOR =
        MENUS.register("sim_creator", () -> IForgeMenuType.create(SIMCreatorMenu::fromNetwork));

    public static final RegistryObject<MenuType<EmergencyAlertMenu>> EMERGENCY_ALERT =
        MENUS.register("emergency_alert", () -> IForgeMenuType.create(EmergencyAlertMenu::fromNetwork));

    public static final RegistryObject<MenuType<SimStoreMenu>> SIM_STORE =
        MENUS.register("sim_store", () -> IForgeMenuType.create(SimStoreMenu::fromNetwork));

    public static final RegistryObject<MenuType<LaptopMenu>> LAPTOP =
        MENUS.register("laptop", () -> IForgeMenuType.create(LaptopMenu::fromNetwork));

    public static final RegistryObject<MenuType<UserShopMenu>> USER_SHOP =
        MENUS.register("user_shop", () -> IForgeMenuType.create(UserShopMenu::fromNetwork));

    public static final RegistryObject<MenuType<PhoneSettingsMenu>> PHONE_SETTINGS =
        MENUS.register("phone_settings", () -> IForgeMenuType.create(PhoneSettingsMenu::fromNetwork));

    public static final RegistryObject<MenuType<EmergencyDialerMenu>> EMERGENCY_DIALER =
        MENUS.register("emergency_dialer", () -> IForgeMenuType.create(EmergencyDialerMenu::fromNetwork));

    public static final RegistryObject<MenuType<BrowserMenu>> BROWSER =
        MENUS.register("browser", () -> IForgeMenuType.create(BrowserMenu::fromNetwork));

    public static final RegistryObject<MenuType<GenericInfoMenu>> GENERIC_INFO =
        MENUS.register("generic_info", () -> IForgeMenuType.create(GenericInfoMenu::fromNetwork));
}
