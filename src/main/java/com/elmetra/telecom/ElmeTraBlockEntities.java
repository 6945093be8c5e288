package com.elmetra.telecom;

import com.elmetra.telecom.blockentity.EmergencyAlertBlockEntity;
import com.elmetra.telecom.blockentity.FiberONTModemBlockEntity;
import com.elmetra.telecom.blockentity.FiberSplitterNodeBlockEntity;
import com.elmetra.telecom.blockentity.HospitalBlockEntity;
import com.elmetra.telecom.blockentity.ISPServerBlockEntity;
import com.elmetra.telecom.blockentity.LaptopBlockEntity;
import com.elmetra.telecom.blockentity.MVNOCreatorBlockEntity;
import com.elmetra.telecom.blockentity.MeshNodeBlockEntity;
import com.elmetra.telecom.blockentity.OLTSourceBlockEntity;
import com.elmetra.telecom.blockentity.RouterBlockEntity;
import com.elmetra.telecom.blockentity.SIMCreatorBlockEntity;
import com.elmetra.telecom.blockentity.SimStoreBlockEntity;
import com.elmetra.telecom.blockentity.StarlinkBlockEntity;
import com.elmetra.telecom.blockentity.Tower5GUCBlockEntity;
import com.elmetra.telecom.blockentity.Tower5GULR9BlockEntity;
import com.elmetra.telecom.blockentity.TowerBlockEntity;
import com.elmetra.telecom.blockentity.TowerEBlockEntity;
import com.elmetra.telecom.blockentity.UserShopBlockEntity;
import com.elmetra.telecom.telecom.NetworkTech;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Registers all block entity types for ElmeTra.
 *
 * <p>Block entity types define the data container class and the set of blocks that can carry it.</p>
 *
 * <h3>Telecom tower entities</h3>
 * All tower tiers share {@link TowerBlockEntity} with a tech field.
 * The fiber node shares the same entity with {@link NetworkTech#FIVEG}.
 *
 * <h3>Router, mesh node, Starlink entities</h3>
 * Each has its own {@link BlockEntityType} linked to its block.
 *
 * <h3>MVNO / SIM / Alert / Store entities</h3>
 * Each device block has its own entity type.
 */
public final class ElmeTraBlockEntities {

    /**
     * Must stay above every field that calls register. Static fields initialise in textual order,
     * so a RegistryObject field declared before this would see BLOCK_ENTITIES as null and class
     * loading would fail.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
        DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, ElmeTra.MODID);

    // ── Tower entities (shared class, per-tier type so BE type matches block) ─

    /** 5G tower block entity type. */
    public static final RegistryObject<BlockEntityType<TowerBlockEntity>> TOWER_5G =
        towerType("tower_5g",     NetworkTech.FIVEG,      ElmeTraBlocks.TOWER_5G);
    /** 5G+ tower block entity type. */
    public static final RegistryObject<BlockEntityType<TowerBlockEntity>> TOWER_5G_PLUS =
        towerType("tower_5g_plus", NetworkTech.FIVEG_PLUS, ElmeTraBlocks.TOWER_5G_PLUS);
    /** 4G tower block entity type. */
    public static final RegistryObject<BlockEntityType<TowerBlockEntity>> TOWER_4G =
        towerType("tower_4g",     NetworkTech.FOURG,      ElmeTraBlocks.TOWER_4G);
    /** 4G+ tower block entity type. */
    public static final RegistryObject<BlockEntityType<TowerBlockEntity>> TOWER_4G_PLUS =
        towerType("tower_4g_plus", NetworkTech.FOURG_PLUS, ElmeTraBlocks.TOWER_4G_PLUS);
    /** LTE tower block entity type. */
    public static final RegistryObject<BlockEntityType<TowerBlockEntity>> TOWER_LTE =
        towerType("tower_lte",    NetworkTech.LTE,        ElmeTraBlocks.TOWER_LTE);
    /** 3G tower block entity type. */
    public static final RegistryObject<BlockEntityType<TowerBlockEntity>> TOWER_3G =
        towerType("tower_3g",     NetworkTech.THREEG,     ElmeTraBlocks.TOWER_3G);
    /** 2G tower block entity type. */
    public static final RegistryObject<BlockEntityType<TowerBlockEntity>> TOWER_2G =
        towerType("tower_2g",     NetworkTech.G2,         ElmeTraBlocks.TOWER_2G);
    /** VoLTE tower block entity type. */
    public static final RegistryObject<BlockEntityType<TowerBlockEntity>> TOWER_VOLTE =
        towerType("tower_volte",  NetworkTech.VOLTE,      ElmeTraBlocks.TOWER_VOLTE);
    /** Fiber node block entity type (uses TowerBlockEntity with FIVEG tech). */
    public static final RegistryObject<BlockEntityType<TowerBlockEntity>> FIBER_NODE =
        towerType("fiber_node",   NetworkTech.FIVEG,      ElmeTraBlocks.FIBER_NODE);

    // ── Router entities ───────────────────────────────────────────────────────

    /** Wi-Fi 5 (WE) router block entity type. */
    public static final RegistryObject<BlockEntityType<RouterBlockEntity>> ROUTER_WE =
        routerType("router_we",            NetworkTech.WIFI_5,  ElmeTraBlocks.ROUTER_WE);
    /** Wi-Fi 7 (MitraStar) router block entity type. */
    public static final RegistryObject<BlockEntityType<RouterBlockEntity>> ROUTER_MITRASTAR =
        routerType("router_mitrastar",     NetworkTech.WIFI_7,  ElmeTraBlocks.ROUTER_MITRASTAR);
    /** 5G router block entity type. */
    public static final RegistryObject<BlockEntityType<RouterBlockEntity>> ROUTER_5G =
        routerType("router_5g",            NetworkTech.FIVEG,   ElmeTraBlocks.ROUTER_5G);
    /** Fiber router block entity type (Wi-Fi 6E). */
    public static final RegistryObject<BlockEntityType<RouterBlockEntity>> ROUTER_FIBER =
        routerType("router_fiber",         NetworkTech.WIFI_6E, ElmeTraBlocks.ROUTER_FIBER);

    // ── Mesh node ─────────────────────────────────────────────────────────────

    /** Mesh node block entity type. */
    public static final RegistryObject<BlockEntityType<MeshNodeBlockEntity>> MESH_NODE =
        meshNodeType("mesh_node", ElmeTraBlocks.MESH_NODE);

    // ── Starlink ──────────────────────────────────────────────────────────────

    /** Starlink dish block entity type. */
    public static final RegistryObject<BlockEntityType<StarlinkBlockEntity>> STARLINK =
        starlinkType("starlink_dish", ElmeTraBlocks.STARLINK);

    // ── MVNO creator ─────────────────────────────────────────────────────────

    /** MVNO creator terminal block entity type. */
    public static final RegistryObject<BlockEntityType<MVNOCreatorBlockEntity>> MVNO_CREATOR =
        mvnoCreatorType("mvno_creator", ElmeTraBlocks.MVNO_CREATOR);

    // ── SIM creator ───────────────────────────────────────────────────────────

    /** SIM creator terminal block entity type. */
    public static final RegistryObject<BlockEntityType<SIMCreatorBlockEntity>> SIM_CREATOR =
        simCreatorType("sim_creator", ElmeTraBlocks.SIM_CREATOR);

    // ── Emergency alert ───────────────────────────────────────────────────────

    /** Emergency alert siren block entity type. */
    public static final RegistryObject<BlockEntityType<EmergencyAlertBlockEntity>> EMERGENCY_ALERT =
        emergencyAlertType("emergency_alert", ElmeTraBlocks.EMERGENCY_ALERT);

    // ── SIM store ─────────────────────────────────────────────────────────────

    /** SIM store block entity type. */
    public static final RegistryObject<BlockEntityType<SimStoreBlockEntity>> SIM_STORE =
        simStoreType("sim_store", ElmeTraBlocks.SIM_STORE);

    // ── Laptop ────────────────────────────────────────────────────────────────

    /** Laptop block entity type. */
    public static final RegistryObject<BlockEntityType<LaptopBlockEntity>> LAPTOP =
        laptopType("laptop", ElmeTraBlocks.LAPTOP);
    /** User shop block entity type. */
    public static final RegistryObject<BlockEntityType<UserShopBlockEntity>> USER_SHOP =
        userShopType("user_shop", ElmeTraBlocks.USER_SHOP);

    // ── Towers (5GUC, 5GULR9, E) ─────────────────────────────────────────
    public static final RegistryObject<BlockEntityType<Tower5GULR9BlockEntity>> TOWER_5GULR9 =
        BLOCK_ENTITIES.register("tower_5gulr9", () ->
            BlockEntityType.Builder.m_155273_(Tower5GULR9BlockEntity::new,
                ElmeTraBlocks.TOWER_5GULR9.get()).m_58966_(null));

    /**
     * These registrations pass constructor references that take only position and state, so they
     * need no holder array. The block is still looked up inside the supplier, so it is only
     * resolved when the registry event runs.
     */
    public static final RegistryObject<BlockEntityType<Tower5GUCBlockEntity>> TOWER_5GUC =
        BLOCK_ENTITIES.register("tower_5guc", () ->
            BlockEntityType.Builder.m_155273_(Tower5GUCBlockEntity::new,
                ElmeTraBlocks.TOWER_5GUC.get()).m_58966_(null));

    public static final RegistryObject<BlockEntityType<TowerEBlockEntity>> TOWER_E =
        BLOCK_ENTITIES.register("tower_e", () ->
            BlockEntityType.Builder.m_155273_(TowerEBlockEntity::new,
                ElmeTraBlocks.TOWER_E.get()).m_58966_(null));

    // ── Fiber entities ────────────────────────────────────────────────────────

    public static final RegistryObject<BlockEntityType<OLTSourceBlockEntity>> OLT_SOURCE =
        BLOCK_ENTITIES.register("olt_source",
            () -> BlockEntityType.Builder.m_155273_(OLTSourceBlockEntity::new,
                ElmeTraBlocks.OLT_SOURCE.get()).m_58966_(null));

    /**
     * The block must already be registered under ElmeTraBlocks.FIBER_ONT_MODEM when this supplier
     * runs, otherwise get() fails during registration.
     */
    public static final RegistryObject<BlockEntityType<FiberONTModemBlockEntity>> FIBER_ONT_MODEM =
        BLOCK_ENTITIES.register("fiber_ont_modem",
            () -> BlockEntityType.Builder.m_155273_(FiberONTModemBlockEntity::new,
                ElmeTraBlocks.FIBER_ONT_MODEM.get()).m_58966_(null));

    public static final RegistryObject<BlockEntityType<ISPServerBlockEntity>> ISP_SERVER =
        BLOCK_ENTITIES.register("isp_server",
            () -> BlockEntityType.Builder.m_155273_(ISPServerBlockEntity::new,
                ElmeTraBlocks.ISP_SERVER.get()).m_58966_(null));

    // ── Fiber splitter node ───────────────────────────────────────────────────

    /** Fiber splitter node block entity type. */
    public static final RegistryObject<BlockEntityType<FiberSplitterNodeBlockEntity>> FIBER_SPLITTER_NODE =
        BLOCK_ENTITIES.register("fiber_splitter_node",
            () -> BlockEntityType.Builder.m_155273_(FiberSplitterNodeBlockEntity::new,
                ElmeTraBlocks.FIBER_SPLITTER_NODE.get()).m_58966_(null));

    // ── Hospital ──────────────────────────────────────────────────────────────

    /** Hospital block entity type. */
    public static final RegistryObject<BlockEntityType<HospitalBlockEntity>> HOSPITAL =
        BLOCK_ENTITIES.register("hospital",
            () -> BlockEntityType.Builder.m_155273_(HospitalBlockEntity::new,
                ElmeTraBlocks.HOSPITAL.get()).m_58966_(null));

    // ── Helpers ───────────────────────────────────────────────────────────────

    private static RegistryObject<BlockEntityType<TowerBlockEntity>> towerType(
            String name, NetworkTech tech, RegistryObject<Block> block) {
        // The factory has to hand each TowerBlockEntity the type it belongs to, but that
        // RegistryObject only exists once register returns. A one-slot array is an effectively
        // final holder the lambda can capture, and it is filled on the next line.
        RegistryObject<BlockEntityType<TowerBlockEntity>>[] ref = new RegistryObject[1];
        // Nothing in this supplier runs yet. Forge calls it during the block entity registry
        // event, after blocks are registered, so block.get() resolves and ref[0] is already set.
        // The inner factory reads ref[0].get() only when a block entity is created. tech is
        // captured per type, so every tower_lte entity gets NetworkTech.LTE.
        ref[0] = BLOCK_ENTITIES.register(name, () ->
            BlockEntityType.Builder.<TowerBlockEntity>m_155273_(
                (pos, state) -> new TowerBlockEntity(ref[0].get(), tech, pos, state),
                block.get()
            ).m_58966_(null)
        );
        // The RegistryObject is returned at once and stored in a static field. Calling get() on it
        // before the registry event has fired fails.
        return ref[0];
    }

    /**
     * This follows the tower pattern. gen is fixed per registered type and passed to every
     * RouterBlockEntity that type creates, e.g. router_we entities always get WIFI_5.
     */
    private static RegistryObject<BlockEntityType<RouterBlockEntity>> routerType(
            String name, NetworkTech gen, RegistryObject<Block> block) {
        RegistryObject<BlockEntityType<RouterBlockEntity>>[] ref = new RegistryObject[1];
        ref[0] = BLOCK_ENTITIES.register(name, () ->
            BlockEntityType.Builder.<RouterBlockEntity>m_155273_(
                (pos, state) -> new RouterBlockEntity(ref[0].get(), gen, pos, state),
                block.get()
            ).m_58966_(null)
        );
        return ref[0];
    }

    /**
     * This helper, and the Starlink, MVNO creator, SIM creator, alert, store and shop helpers
     * below, repeat the holder pattern without a tech argument. Each entity still receives its own
     * type through ref[0] when it is created.
     */
    private static RegistryObject<BlockEntityType<MeshNodeBlockEntity>> meshNodeType(
            String name, RegistryObject<Block> block) {
        RegistryObject<BlockEntityType<MeshNodeBlockEntity>>[] ref = new RegistryObject[1];
        ref[0] = BLOCK_ENTITIES.register(name, () ->
            BlockEntityType.Builder.<MeshNodeBlockEntity>m_155273_(
                (pos, state) -> new MeshNodeBlockEntity(ref[0].get(), pos, state),
                block.get()
            ).m_58966_(null)
        );
        return ref[0];
    }

    private static RegistryObject<BlockEntityType<StarlinkBlockEntity>> starlinkType(
            String name, RegistryObject<Block> block) {
        RegistryObject<BlockEntityType<StarlinkBlockEntity>>[] ref = new RegistryObject[1];
        ref[0] = BLOCK_ENTITIES.register(name, () ->
            BlockEntityType.Builder.<StarlinkBlockEntity>m_155273_(
                (pos, state) -> new StarlinkBlockEntity(ref[0].get(), pos, state),
                block.get()
            ).m_58966_(null)
        );
        return ref[0];
    }

    private static RegistryObject<BlockEntityType<MVNOCreatorBlockEntity>> mvnoCreatorType(
            String name, RegistryObject<Block> block) {
        RegistryObject<BlockEntityType<MVNOCreatorBlockEntity>>[] ref = new RegistryObject[1];
        ref[0] = BLOCK_ENTITIES.register(name, () ->
            BlockEntityType.Builder.<MVNOCreatorBlockEntity>m_155273_(
                (pos, state) -> new MVNOCreatorBlockEntity(ref[0].get(), pos, state),
                block.get()
            ).m_58966_(null)
        );
        return ref[0];
    }

    private static RegistryObject<BlockEntityType<SIMCreatorBlockEntity>> simCreatorType(
            String name, RegistryObject<Block> block) {
        RegistryObject<BlockEntityType<SIMCreatorBlockEntity>>[] ref = new RegistryObject[1];
        ref[0] = BLOCK_ENTITIES.register(name, () ->
            BlockEntityType.Builder.<SIMCreatorBlockEntity>m_155273_(
                (pos, state) -> new SIMCreatorBlockEntity(ref[0].get(), pos, state),
                block.get()
            ).m_58966_(null)
        );
        return ref[0];
    }

    private static RegistryObject<BlockEntityType<EmergencyAlertBlockEntity>> emergencyAlertType(
            String name, RegistryObject<Block> block) {
        RegistryObject<BlockEntityType<EmergencyAlertBlockEntity>>[] ref = new RegistryObject[1];
        ref[0] = BLOCK_ENTITIES.register(name, () ->
            BlockEntityType.Builder.<EmergencyAlertBlockEntity>m_155273_(
                (pos, state) -> new EmergencyAlertBlockEntity(ref[0].get(), pos, state),
                block.get()
            ).m_58966_(null)
        );
        return ref[0];
    }

    private static RegistryObject<BlockEntityType<SimStoreBlockEntity>> simStoreType(
            String name, RegistryObject<Block> block) {
        RegistryObject<BlockEntityType<SimStoreBlockEntity>>[] ref = new RegistryObject[1];
        ref[0] = BLOCK_ENTITIES.register(name, () ->
            BlockEntityType.Builder.<SimStoreBlockEntity>m_155273_(
                (pos, state) -> new SimStoreBlockEntity(ref[0].get(), pos, state),
                block.get()
            ).m_58966_(null)
        );
        return ref[0];
    }

    private static RegistryObject<BlockEntityType<LaptopBlockEntity>> laptopType(
            String name, RegistryObject<Block> block) {
        // Unlike the other helpers, this factory builds LaptopBlockEntity from pos and state alone
        // and never reads box[0]. The array only carries the RegistryObject back to the caller.
        final RegistryObject<BlockEntityType<LaptopBlockEntity>>[] box = new RegistryObject[1];
        box[0] = BLOCK_ENTITIES.register(name, () ->
            BlockEntityType.Builder.<LaptopBlockEntity>m_155273_(
                (pos, state) -> new LaptopBlockEntity(pos, state),
                block.get()
            ).m_58966_(null)
        );
        return box[0];
    }

    private static RegistryObject<BlockEntityType<UserShopBlockEntity>> userShopType(
            String name, RegistryObject<Block> block) {
        RegistryObject<BlockEntityType<UserShopBlockEntity>>[] ref = new RegistryObject[1];
        ref[0] = BLOCK_ENTITIES.register(name, () ->
            BlockEntityType.Builder.<UserShopBlockEntity>m_155273_(
                (pos, state) -> new UserShopBlockEntity(ref[0].get(), pos, state),
                block.get()
            ).m_58966_(null)
        );
        return ref[0];
    }

    /**
     * Look up the BlockEntityType for a tower tech.
     *
     * @param tech the network technology
     * @return the registered type
     */
    public static BlockEntityType<TowerBlockEntity> forTowerTech(NetworkTech tech) {
        // FIBER_NODE also uses FIVEG, and FIVEG maps to TOWER_5G, so this switch never yields
        // FIBER_NODE. Any tech not listed, such as a Wi-Fi generation, falls back to TOWER_5G
        // instead of throwing. A null tech throws NullPointerException from the switch.
        return switch (tech) {
            case FIVEG      -> TOWER_5G.get();
            case FIVEG_PLUS -> TOWER_5G_PLUS.get();
            case FOURG      -> TOWER_4G.get();
            case FOURG_PLUS -> TOWER_4G_PLUS.get();
            case LTE        -> TOWER_LTE.get();
            case THREEG     -> TOWER_3G.get();
            case G2         -> TOWER_2G.get();
            case VOLTE      -> TOWER_VOLTE.get();
            default         -> TOWER_5G.get();
        };
    }

    /**
     * Look up the BlockEntityType for a router gen.
     *
     * @param gen the router gen
     * @return the registered type
     */
    public static BlockEntityType<RouterBlockEntity> forRouterGen(NetworkTech gen) {
        // WIFI_7, WIFI_6E and FIVEG have dedicated branches here. Every other gen, WIFI_5 included,
        // resolves to ROUTER_WE, and so does a null gen, because only == comparisons are made.
        if (gen == NetworkTech.WIFI_7) {
            return ROUTER_MITRASTAR.get();
        }
        if (gen == NetworkTech.WIFI_6E) {
            return ROUTER_FIBER.get();
        }
        return gen == NetworkTech.FIVEG ? ROUTER_5G.get() : ROUTER_WE.get();
    }

    /**
     * The constructor is private because this class only holds static registrations and lookups.
     */
    private ElmeTraBlockEntities() {}
}
