/*
 * Registers the mod's items on one deferred register: three phones, physical SIMs and eSIMs built
 * by the sim() and esim() helpers, an empty SIM, two TelecomWrenchItem tools, and a BlockItem for
 * every block in ElmeTraBlocks. Each BlockItem supplier calls get() on its block handle only when
 * it runs, which Forge does after block registration. The sim()/esim() pair and the
 * bi()/biSingle() pair each differ in a single argument, so a field is switched between variants
 * by changing which helper it calls.
 */
package com.elmetra.telecom;

import com.elmetra.telecom.item.EmptySimCardItem;
import com.elmetra.telecom.item.PhoneItem;
import com.elmetra.telecom.item.SimCardItem;
import com.elmetra.telecom.item.TelecomWrenchItem;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Registers every item under "elmetra". Static fields initialise top to bottom, so entries reach
 * ITEMS in field order. Reading ElmeTraBlocks fields here loads that class first, which only
 * creates RegistryObject handles.
 */
public final class ElmeTraItems {
    /**
     * This register must stay above every field that calls sim(), esim(), bi() or biSingle();
     * those helpers read ITEMS during static initialisation, and if it were declared later they
     * would see null and throw.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "elmetra");

    // ── Devices ────────────────────────────────────────────────────────────
    public static final RegistryObject<Item> PHONE = ITEMS.register("phone", () -> new PhoneItem(new Item.Properties().m_41487_(1), "Pixel 10a"));
    /**
     * The three phones share PhoneItem and m_41487_(1) and differ only in the string passed as the
     * second argument.
     */
    public static final RegistryObject<Item> PHONE2 = ITEMS.register("phone2", () -> new PhoneItem(new Item.Properties().m_41487_(1), "iPhone 15"));
    public static final RegistryObject<Item> PHONE3 = ITEMS.register("phone3", () -> new PhoneItem(new Item.Properties().m_41487_(1), "S26"));
    /**
     * Built inline rather than through biSingle(), with the same result: a BlockItem for
     * ElmeTraBlocks.LAPTOP with m_41487_(1).
     */
    public static final RegistryObject<Item> LAPTOP = ITEMS.register("laptop", () -> new BlockItem(ElmeTraBlocks.LAPTOP.get(), new Item.Properties().m_41487_(1)));
    /**
     * The registry name telecom_wrench differs from the field name; CONFIG_TOOL near the end
     * builds the same class with the same properties under another name.
     */
    public static final RegistryObject<Item> WRENCH = ITEMS.register("telecom_wrench", () -> new TelecomWrenchItem(new Item.Properties().m_41487_(1)));

    // ── Physical SIMs ──────────────────────────────────────────────────────
    public static final RegistryObject<Item> SIM_ONEDOT     = sim("sim_onedot",     "onedot");
    /**
     * Each sim() call registers one physical SIM, the first argument being the item name and the
     * second the operator string.
     */
    public static final RegistryObject<Item> SIM_ORANGE     = sim("sim_orange",     "orange");
    public static final RegistryObject<Item> SIM_TM         = sim("sim_tm",         "tm");
    public static final RegistryObject<Item> SIM_MCV        = sim("sim_mcv",        "mcv");
    public static final RegistryObject<Item> SIM_MOLDTELECOM = sim("sim_moldtelecom","moldtelecom");
    public static final RegistryObject<Item> SIM_STARNET    = sim("sim_starnet",    "starnet");
    public static final RegistryObject<Item> SIM_UNITE      = sim("sim_unite",      "unite");
   public static final RegistryObject<Item> SIM_TWISTED     = sim("sim_twisted",      "twisted");
    /**
     * The empty SIM uses its own class and no m_41487_ limit; sitting amid the SIM fields, it
     * reaches ITEMS before the seven SIMs that follow.
     */
    public static final RegistryObject<Item> SIM_EMPTY = ITEMS.register("sim_empty",   () -> new EmptySimCardItem(new Item.Properties()));
    
    public static final RegistryObject<Item> SIM_MELLCOM = sim("sim_mellcom", "mellcom");
    public static final RegistryObject<Item> SIM_TMOBILE = sim("sim_tmobile", "tmobile");
    public static final RegistryObject<Item> SIM_TELEKOM = sim("sim_telekom", "telekom");
    public static final RegistryObject<Item> SIM_SATTALIN = sim("sim_sattalin", "sattalin");
    public static final RegistryObject<Item> SIM_MELLOVIAN = sim("sim_mellovian", "mellovian");
    public static final RegistryObject<Item> SIM_SMARTPLUS = sim("sim_smartplus", "smartplus");
    public static final RegistryObject<Item> SIM_KLARA = sim("sim_klara", "klara");

    /**
     * Java lets the fields above call this method before its declaration; what matters is that
     * ITEMS is already set. The supplier captures op and passes false as the third SimCardItem
     * argument, where esim() passes true.
     */
    private static RegistryObject<Item> sim(String n, String op) {
        return ITEMS.register(n, () -> new SimCardItem(new Item.Properties(), op, false));
    }

    // ── eSIMs ──────────────────────────────────────────────────────────────
    public static final RegistryObject<Item> ESIM_ONEDOT = esim("esim_onedot", "onedot");
    /**
     * Every eSIM operator here (onedot, orange, tm, twisted) also has a physical SIM above.
     */
    public static final RegistryObject<Item> ESIM_ORANGE = esim("esim_orange", "orange");
    public static final RegistryObject<Item> ESIM_TM = esim("esim_tm", "tm");
    public static final RegistryObject<Item> ESIM_TWISTED = esim("esim_twisted", "twisted");

    /**
     * Identical to sim() except for true as the last constructor argument.
     */
    private static RegistryObject<Item> esim(String n, String op) {
        return ITEMS.register(n, () -> new SimCardItem(new Item.Properties(), op, true));
    }

    // ── Block items ────────────────────────────────────────────────────────
    public static final RegistryObject<Item> TOWER_5G = bi("tower_5g", ElmeTraBlocks.TOWER_5G);
    /**
     * Each bi() name repeats the block's registry name, so block and item share an id.
     */
    public static final RegistryObject<Item> TOWER_5G_PLUS = bi("tower_5g_plus", ElmeTraBlocks.TOWER_5G_PLUS);
    public static final RegistryObject<Item> TOWER_4G = bi("tower_4g", ElmeTraBlocks.TOWER_4G);
    public static final RegistryObject<Item> TOWER_4G_PLUS = bi("tower_4g_plus", ElmeTraBlocks.TOWER_4G_PLUS);
    public static final RegistryObject<Item> TOWER_LTE = bi("tower_lte", ElmeTraBlocks.TOWER_LTE);
    public static final RegistryObject<Item> TOWER_3G = bi("tower_3g", ElmeTraBlocks.TOWER_3G);
    public static final RegistryObject<Item> TOWER_2G = bi("tower_2g", ElmeTraBlocks.TOWER_2G);
    public static final RegistryObject<Item> TOWER_VOLTE = bi("tower_volte", ElmeTraBlocks.TOWER_VOLTE);
    public static final RegistryObject<Item> ROUTER_WE = bi("router_we", ElmeTraBlocks.ROUTER_WE);
    public static final RegistryObject<Item> ROUTER_MITRASTAR = bi("router_mitrastar", ElmeTraBlocks.ROUTER_MITRASTAR);
    public static final RegistryObject<Item> ROUTER_5G = bi("router_5g", ElmeTraBlocks.ROUTER_5G);
    public static final RegistryObject<Item> ROUTER_FIBER = bi("router_fiber", ElmeTraBlocks.ROUTER_FIBER);
    public static final RegistryObject<Item> MESH_NODE = bi("mesh_node", ElmeTraBlocks.MESH_NODE);
    public static final RegistryObject<Item> FIBER_NODE = bi("fiber_node", ElmeTraBlocks.FIBER_NODE);
    public static final RegistryObject<Item> STARLINK = bi("starlink_dish", ElmeTraBlocks.STARLINK);
    public static final RegistryObject<Item> SIM_STORE = bi("sim_store", ElmeTraBlocks.SIM_STORE);
    /**
     * The MVNO creator, SIM creator and emergency alert items use biSingle(), which adds
     * m_41487_(1). Every other block item uses bi().
     */
    public static final RegistryObject<Item> MVNO_CREATOR = biSingle("mvno_creator", ElmeTraBlocks.MVNO_CREATOR);
    public static final RegistryObject<Item> SIM_CREATOR = biSingle("sim_creator", ElmeTraBlocks.SIM_CREATOR);
    public static final RegistryObject<Item> EMERGENCY_ALERT = biSingle("emergency_alert", ElmeTraBlocks.EMERGENCY_ALERT);
    /**
     * USER_SHOP returns to bi() after the three biSingle() entries, so it gets a plain new
     * Item.Properties().
     */
    public static final RegistryObject<Item> USER_SHOP = bi("user_shop", ElmeTraBlocks.USER_SHOP);
    public static final RegistryObject<Item> TOWER_5GULR9 = bi("tower_5gulr9", ElmeTraBlocks.TOWER_5GULR9);
    public static final RegistryObject<Item> TOWER_5GUC = bi("tower_5guc", ElmeTraBlocks.TOWER_5GUC);
    public static final RegistryObject<Item> TOWER_E = bi("tower_e", ElmeTraBlocks.TOWER_E);
    public static final RegistryObject<Item> FIBER_CABLE = bi("fiber_cable", ElmeTraBlocks.FIBER_CABLE);
    public static final RegistryObject<Item> ISP_SERVER = bi("isp_server", ElmeTraBlocks.ISP_SERVER);
    public static final RegistryObject<Item> FIBER_SPLITTER_NODE = bi("fiber_splitter_node", ElmeTraBlocks.FIBER_SPLITTER_NODE);
    public static final RegistryObject<Item> FIBER_ONT_MODEM = bi("fiber_ont_modem", ElmeTraBlocks.FIBER_ONT_MODEM);
    public static final RegistryObject<Item> OLT_SOURCE = bi("olt_source", ElmeTraBlocks.OLT_SOURCE);
    public static final RegistryObject<Item> HOSPITAL = bi("hospital", ElmeTraBlocks.HOSPITAL);
    public static final RegistryObject<Item> PHONE_CHARGER = bi("phone_charger", ElmeTraBlocks.PHONE_CHARGER);
    /**
     * Not a block item despite its place here: a second TelecomWrenchItem with m_41487_(1),
     * registered after every block item.
     */
    public static final RegistryObject<Item> CONFIG_TOOL = ITEMS.register("config_tool", () -> new TelecomWrenchItem(new Item.Properties().m_41487_(1)));

    /**
     * b.get() stays inside the supplier, since calling it while this class initialises would throw
     * before blocks are registered; each supplier also creates its own Item.Properties, so no two
     * items share one builder.
     */
    private static RegistryObject<Item> bi(String n, RegistryObject<Block> b) { return ITEMS.register(n, () -> new BlockItem(b.get(), new Item.Properties())); }
    private static RegistryObject<Item> biSingle(String n, RegistryObject<Block> b) { return ITEMS.register(n, () -> new BlockItem(b.get(), new Item.Properties().m_41487_(1))); }
    
    /**
     * Private constructor: the class only holds static handles.
     */
    private ElmeTraItems() {}
}
