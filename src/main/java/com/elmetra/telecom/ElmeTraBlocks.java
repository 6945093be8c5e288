/*
 * Declares the mod's blocks on one Forge deferred register, pairing each registry name with a
 * supplier that constructs a block class from one of four property presets: tower(), router(),
 * charger() or cable(). TowerBlock and RouterBlock entries also pass a NetworkTech constant to the
 * constructor, while the other block classes take the properties alone. Each supplier calls its
 * preset afresh, so blocks do not share one Properties builder. BLOCKS has to be registered on the
 * mod event bus before any handle here can be resolved through get().
 */
package com.elmetra.telecom;

import com.elmetra.telecom.block.EmergencyAlertBlock;
import com.elmetra.telecom.block.FiberCableBlock;
import com.elmetra.telecom.block.FiberONTModemBlock;
import com.elmetra.telecom.block.FiberSplitterNodeBlock;
import com.elmetra.telecom.block.HospitalBlock;
import com.elmetra.telecom.block.ISPServerBlock;
import com.elmetra.telecom.block.LaptopBlock;
import com.elmetra.telecom.block.MVNOCreatorBlock;
import com.elmetra.telecom.block.MeshNodeBlock;
import com.elmetra.telecom.block.OLTSourceBlock;
import com.elmetra.telecom.block.PhoneChargerBlock;
import com.elmetra.telecom.block.RouterBlock;
import com.elmetra.telecom.block.RouterFiberBlock;
import com.elmetra.telecom.block.SIMCreatorBlock;
import com.elmetra.telecom.block.SimStoreBlock;
import com.elmetra.telecom.block.StarlinkBlock;
import com.elmetra.telecom.block.Tower5GUCBlock;
import com.elmetra.telecom.block.Tower5GULR9Block;
import com.elmetra.telecom.block.TowerBlock;
import com.elmetra.telecom.block.TowerEBlock;
import com.elmetra.telecom.block.UserShopBlock;
import com.elmetra.telecom.telecom.NetworkTech;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Holds every block of the "elmetra" namespace. Each supplier below runs only when BLOCKS fires
 * its registry event, not when this class loads. Item names in ElmeTraItems repeat these block
 * names, e.g. starlink_dish for STARLINK.
 */
public final class ElmeTraBlocks {
    /**
     * All entries share this register, so each id becomes elmetra:<name>; names must be unique,
     * since Forge rejects a second registration of the same name.
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "elmetra");

    /**
     * The eight TowerBlock entries differ only in name and NetworkTech constant; tower_5g and
     * fiber_node both pass FIVEG.
     */
    public static final RegistryObject<Block> TOWER_5G = BLOCKS.register("tower_5g", () -> new TowerBlock(tower(), NetworkTech.FIVEG));
    public static final RegistryObject<Block> TOWER_5G_PLUS = BLOCKS.register("tower_5g_plus", () -> new TowerBlock(tower(), NetworkTech.FIVEG_PLUS));
    public static final RegistryObject<Block> TOWER_4G = BLOCKS.register("tower_4g", () -> new TowerBlock(tower(), NetworkTech.FOURG));
    public static final RegistryObject<Block> TOWER_4G_PLUS = BLOCKS.register("tower_4g_plus", () -> new TowerBlock(tower(), NetworkTech.FOURG_PLUS));
    public static final RegistryObject<Block> TOWER_LTE = BLOCKS.register("tower_lte", () -> new TowerBlock(tower(), NetworkTech.LTE));
    public static final RegistryObject<Block> TOWER_3G = BLOCKS.register("tower_3g", () -> new TowerBlock(tower(), NetworkTech.THREEG));
    public static final RegistryObject<Block> TOWER_2G = BLOCKS.register("tower_2g", () -> new TowerBlock(tower(), NetworkTech.G2));
    public static final RegistryObject<Block> TOWER_VOLTE = BLOCKS.register("tower_volte", () -> new TowerBlock(tower(), NetworkTech.VOLTE));
    /**
     * RouterBlock takes a NetworkTech too (WIFI_5, WIFI_7 and FIVEG here), whereas
     * RouterFiberBlock and MeshNodeBlock below take only router().
     */
    public static final RegistryObject<Block> ROUTER_WE = BLOCKS.register("router_we", () -> new RouterBlock(router(), NetworkTech.WIFI_5));
    public static final RegistryObject<Block> ROUTER_MITRASTAR = BLOCKS.register("router_mitrastar", () -> new RouterBlock(router(), NetworkTech.WIFI_7));
    public static final RegistryObject<Block> ROUTER_5G = BLOCKS.register("router_5g", () -> new RouterBlock(router(), NetworkTech.FIVEG));
    public static final RegistryObject<Block> ROUTER_FIBER = BLOCKS.register("router_fiber", () -> new RouterFiberBlock(router()));
    public static final RegistryObject<Block> MESH_NODE = BLOCKS.register("mesh_node", () -> new MeshNodeBlock(router()));
    /**
     * A plain TowerBlock with FIVEG, built exactly like tower_5g; here only the registry name
     * tells the two apart.
     */
    public static final RegistryObject<Block> FIBER_NODE = BLOCKS.register("fiber_node", () -> new TowerBlock(tower(), NetworkTech.FIVEG));
    /**
     * StarlinkBlock and the four blocks after it are not towers but take tower(), so any change to
     * that preset reaches them as well.
     */
    public static final RegistryObject<Block> STARLINK = BLOCKS.register("starlink_dish", () -> new StarlinkBlock(tower()));
    public static final RegistryObject<Block> SIM_STORE = BLOCKS.register("sim_store", () -> new SimStoreBlock(tower()));
    public static final RegistryObject<Block> MVNO_CREATOR = BLOCKS.register("mvno_creator", () -> new MVNOCreatorBlock(tower()));
    public static final RegistryObject<Block> SIM_CREATOR = BLOCKS.register("sim_creator", () -> new SIMCreatorBlock(tower()));
    public static final RegistryObject<Block> EMERGENCY_ALERT = BLOCKS.register("emergency_alert", () -> new EmergencyAlertBlock(tower()));
    /**
     * The laptop and user shop take router(), the same preset as the routers.
     */
    public static final RegistryObject<Block> LAPTOP = BLOCKS.register("laptop", () -> new LaptopBlock(router()));
    public static final RegistryObject<Block> USER_SHOP = BLOCKS.register("user_shop", () -> new UserShopBlock(router()));
    /**
     * These three tower variants have their own classes and pass no NetworkTech argument.
     */
    public static final RegistryObject<Block> TOWER_5GULR9 = BLOCKS.register("tower_5gulr9", () -> new Tower5GULR9Block(tower()));
    public static final RegistryObject<Block> TOWER_5GUC = BLOCKS.register("tower_5guc", () -> new Tower5GUCBlock(tower()));
    public static final RegistryObject<Block> TOWER_E = BLOCKS.register("tower_e", () -> new TowerEBlock(tower()));

    /**
     * Only fiber_cable and fiber_splitter_node use cable().
     */
    public static final RegistryObject<Block> FIBER_CABLE = BLOCKS.register("fiber_cable", () -> new FiberCableBlock(cable()));
    /**
     * OLT source and ISP server take tower(); the ONT modem between them takes router().
     */
    public static final RegistryObject<Block> OLT_SOURCE = BLOCKS.register("olt_source", () -> new OLTSourceBlock(tower()));
    public static final RegistryObject<Block> FIBER_ONT_MODEM = BLOCKS.register("fiber_ont_modem", () -> new FiberONTModemBlock(router()));
    public static final RegistryObject<Block> ISP_SERVER = BLOCKS.register("isp_server", () -> new ISPServerBlock(tower()));

    public static final RegistryObject<Block> FIBER_SPLITTER_NODE = BLOCKS.register("fiber_splitter_node", () -> new FiberSplitterNodeBlock(cable()));

    public static final RegistryObject<Block> HOSPITAL = BLOCKS.register("hospital", () -> new HospitalBlock(router()));

    /**
     * The only block built with charger().
     */
    public static final RegistryObject<Block> PHONE_CHARGER = BLOCKS.register("phone_charger", () -> new PhoneChargerBlock(charger()));

    /**
     * Compared with router(), tower() passes another MapColor constant and 3.5F, 6F in place of
     * 1.5F, 3F to m_60913_; the SoundType and the m_60999_() and m_60955_() calls are the same.
     */
    private static BlockBehaviour.Properties tower() { return BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_).m_60913_(3.5F, 6F).m_60918_(SoundType.f_56743_).m_60999_().m_60955_();
}
private static BlockBehaviour.Properties router() { return BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283779_).m_60913_(1.5F, 3F).m_60918_(SoundType.f_56743_).m_60999_().m_60955_();
}
/**
 * charger() repeats router() call for call except that it leaves out m_60999_().
 */
private static BlockBehaviour.Properties charger() { return BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283779_).m_60913_(1.5F, 3F).m_60918_(SoundType.f_56743_).m_60955_();
}
/**
 * cable() uses its own MapColor constant, 0.1F for both m_60913_ arguments, and ends with
 * m_60910_(), a call no other preset makes.
 */
private static BlockBehaviour.Properties cable() { return BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283818_).m_60913_(0.1F, 0.1F).m_60918_(SoundType.f_56743_).m_60999_().m_60955_().m_60910_();
}
    /**
     * Private constructor: the class only holds static handles.
     */
    private ElmeTraBlocks() {}

}
