/*
 * Builds two creative-mode tabs on a deferred register, each with an inline title string, an icon
 * taken from an ElmeTraItems handle and a fixed list of items fed to the output in order. Since
 * the tabs resolve item handles only when built, ElmeTraItems entries must already be registered
 * by then or get() fails. The routers, the wrench and SIM_EMPTY appear in both tabs, MESH_NODE
 * only in the devices tab, and the four eSIM items in neither.
 */
package com.elmetra.telecom;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/**
 * Two creative tabs in the "elmetra" namespace. As with blocks, each builder runs only when TABS
 * fires.
 */
public final class ElmeTraCreativeTabs {
    /**
     * The tabs take the ids elmetra:infrastructure and elmetra:devices from this register and the
     * names passed below.
     */
    public static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.f_279569_, "elmetra");

    /**
     * The icon and the contents are lambdas, so ElmeTraItems entries are read when the tab is
     * built, after items are registered. Items show in the tab in the order out receives them.
     */
    public static final RegistryObject<CreativeModeTab> INFRASTRUCTURE = TABS.register("infrastructure", () -> CreativeModeTab.builder().m_257941_(Component.m_237113_("Telecom Infrastructure")).m_257737_(() -> ElmeTraItems.TOWER_5G.get().m_7968_()).m_257501_((params, out) -> {
        // TOWER_5G is both the first entry and, through the icon lambda above, the tab's icon.
        out.m_246326_(ElmeTraItems.TOWER_5G.get());
        out.m_246326_(ElmeTraItems.TOWER_5G_PLUS.get());
        out.m_246326_(ElmeTraItems.TOWER_4G.get());
        out.m_246326_(ElmeTraItems.TOWER_4G_PLUS.get());
        out.m_246326_(ElmeTraItems.TOWER_LTE.get());
        out.m_246326_(ElmeTraItems.TOWER_3G.get());
        out.m_246326_(ElmeTraItems.TOWER_2G.get());
        out.m_246326_(ElmeTraItems.TOWER_VOLTE.get());
        out.m_246326_(ElmeTraItems.FIBER_NODE.get());
        out.m_246326_(ElmeTraItems.STARLINK.get());
        out.m_246326_(ElmeTraItems.SIM_STORE.get());
        out.m_246326_(ElmeTraItems.MVNO_CREATOR.get());
        out.m_246326_(ElmeTraItems.SIM_CREATOR.get());
        out.m_246326_(ElmeTraItems.EMERGENCY_ALERT.get());
        out.m_246326_(ElmeTraItems.LAPTOP.get());
        out.m_246326_(ElmeTraItems.USER_SHOP.get());
        out.m_246326_(ElmeTraItems.TOWER_5GULR9.get());
        out.m_246326_(ElmeTraItems.TOWER_5GUC.get());
        out.m_246326_(ElmeTraItems.TOWER_E.get());
        // Fiber blocks come after the shop and tower variants, with the splitter placed before the
        // modem and OLT source.
        out.m_246326_(ElmeTraItems.FIBER_CABLE.get());
        out.m_246326_(ElmeTraItems.ISP_SERVER.get());
        out.m_246326_(ElmeTraItems.FIBER_SPLITTER_NODE.get());
        out.m_246326_(ElmeTraItems.FIBER_ONT_MODEM.get());
        out.m_246326_(ElmeTraItems.OLT_SOURCE.get());
        out.m_246326_(ElmeTraItems.ROUTER_WE.get());
        out.m_246326_(ElmeTraItems.ROUTER_MITRASTAR.get());
        out.m_246326_(ElmeTraItems.ROUTER_5G.get());
        out.m_246326_(ElmeTraItems.ROUTER_FIBER.get());
        out.m_246326_(ElmeTraItems.HOSPITAL.get());
        out.m_246326_(ElmeTraItems.PHONE_CHARGER.get());
        // CONFIG_TOOL and WRENCH are both TelecomWrenchItem instances with the same properties,
        // listed as separate entries.
        out.m_246326_(ElmeTraItems.CONFIG_TOOL.get());
        out.m_246326_(ElmeTraItems.WRENCH.get());
        // This tab holds SIM_TWISTED and the seven operator SIMs declared after SIM_EMPTY; the
        // other seven physical SIMs are in DEVICES.
        out.m_246326_(ElmeTraItems.SIM_MELLCOM.get());
        out.m_246326_(ElmeTraItems.SIM_TMOBILE.get());
        out.m_246326_(ElmeTraItems.SIM_TELEKOM.get());
        out.m_246326_(ElmeTraItems.SIM_SATTALIN.get());
        out.m_246326_(ElmeTraItems.SIM_MELLOVIAN.get());
        out.m_246326_(ElmeTraItems.SIM_SMARTPLUS.get());
        out.m_246326_(ElmeTraItems.SIM_KLARA.get());
        out.m_246326_(ElmeTraItems.SIM_TWISTED.get());
        out.m_246326_(ElmeTraItems.SIM_EMPTY.get());
    }).m_257652_());

    /**
     * Same lazy pattern as INFRASTRUCTURE, with PHONE as the icon item.
     */
    public static final RegistryObject<CreativeModeTab> DEVICES = TABS.register("devices", () -> CreativeModeTab.builder().m_257941_(Component.m_237113_("ElmeTra Devices")).m_257737_(() -> ElmeTraItems.PHONE.get().m_7968_()).m_257501_((params, out) -> {
        out.m_246326_(ElmeTraItems.PHONE.get());
        out.m_246326_(ElmeTraItems.PHONE2.get());
        out.m_246326_(ElmeTraItems.PHONE3.get());
        out.m_246326_(ElmeTraItems.WRENCH.get());
        out.m_246326_(ElmeTraItems.ROUTER_WE.get());
        out.m_246326_(ElmeTraItems.ROUTER_MITRASTAR.get());
        out.m_246326_(ElmeTraItems.ROUTER_5G.get());
        out.m_246326_(ElmeTraItems.ROUTER_FIBER.get());
        // MESH_NODE is listed only in this tab.
        out.m_246326_(ElmeTraItems.MESH_NODE.get());
        out.m_246326_(ElmeTraItems.SIM_ONEDOT.get());
        out.m_246326_(ElmeTraItems.SIM_ORANGE.get());
        out.m_246326_(ElmeTraItems.SIM_TM.get());
        out.m_246326_(ElmeTraItems.SIM_MCV.get());
        out.m_246326_(ElmeTraItems.SIM_MOLDTELECOM.get());
        out.m_246326_(ElmeTraItems.SIM_STARNET.get());
        out.m_246326_(ElmeTraItems.SIM_UNITE.get());
        // SIM_EMPTY closes the lists of both tabs.
        out.m_246326_(ElmeTraItems.SIM_EMPTY.get());
    }).m_257652_());
    
    /**
     * Private constructor: the class only holds static handles.
     */
    private ElmeTraCreativeTabs() {}
}
