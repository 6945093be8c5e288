/*
 * Runs a router block that, every 200 ticks, works out the speed it advertises and registers or
 * unregisters itself in GlobalNetworkRegistry as a tower. The speed comes from the Wi-Fi
 * generation, from an adjacent fiber ONT, or, for the 5G router type, from the best nearby 5G
 * tower its SIM may use. Besides that cycle, it holds Wi-Fi settings, a set of feature subsystem
 * objects, mode flags and counters, each setter calling m_6596_ after the write. A key-per-field
 * NBT pair saves and restores that state.
 */
package com.elmetra.telecom.blockentity;

import com.elmetra.telecom.ElmeTraBlockEntities;
import com.elmetra.telecom.block.FiberONTModemBlock;
import com.elmetra.telecom.menu.RouterMenu;
import com.elmetra.telecom.router.AdminWebUISystem;
import com.elmetra.telecom.router.AutoFrequencyRotation;
import com.elmetra.telecom.router.AutoMeshSync;
import com.elmetra.telecom.router.BandwidthBondingSystem;
import com.elmetra.telecom.router.BeamSteeringSystem;
import com.elmetra.telecom.router.CellBackhaulSystem;
import com.elmetra.telecom.router.DataCacheSystem;
import com.elmetra.telecom.router.EnergySystem;
import com.elmetra.telecom.router.FirmwarePatcherSystem;
import com.elmetra.telecom.router.GuestIsolationSystem;
import com.elmetra.telecom.router.LEDIndicatorSystem;
import com.elmetra.telecom.router.QoSSystem;
import com.elmetra.telecom.router.SignalHeatmapSystem;
import com.elmetra.telecom.router.TexturePatchSystem;
import com.elmetra.telecom.router.VLANSystem;
import com.elmetra.telecom.telecom.GlobalNetworkRegistry;
import com.elmetra.telecom.telecom.NetworkTech;
import com.elmetra.telecom.telecom.SimCard;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Opening the router as a menu builds a RouterMenu around this entity.
 */
public class RouterBlockEntity extends TelecomBlockEntity implements MenuProvider {
private final NetworkTech wifiGen;
private String ssid = "ElmeTra";
private String password = "";
private int wifiChannel = 6;
private String securityMode = "WPA2";
/**
 * Holds player UUID strings; only their count is written to NBT, so after a load the set starts
 * empty.
 */
private final Set<String> connectedPlayers = new HashSet<>();

private String meshNetworkId = "";
private String carrierOperator = "";
private int speedCap = 0;

private VLANSystem.VLANConfig vlanConfig = new VLANSystem.VLANConfig();
private QoSSystem qosSystem = new QoSSystem();
private EnergySystem energySystem = new EnergySystem();
private BeamSteeringSystem beamSteering = new BeamSteeringSystem();
private DataCacheSystem dataCache = new DataCacheSystem();
private GuestIsolationSystem guestIsolation = new GuestIsolationSystem();
private AutoMeshSync autoMeshSync = new AutoMeshSync();
private CellBackhaulSystem cellBackhaul = new CellBackhaulSystem();
private SignalHeatmapSystem signalHeatmap = new SignalHeatmapSystem();
private AdminWebUISystem adminWebUI = new AdminWebUISystem();
private AutoFrequencyRotation autoFrequency = new AutoFrequencyRotation();
private BandwidthBondingSystem bandwidthBonding = new BandwidthBondingSystem();
private LEDIndicatorSystem ledIndicators = new LEDIndicatorSystem();
private FirmwarePatcherSystem firmwarePatcher = new FirmwarePatcherSystem();
private TexturePatchSystem texturePatch = new TexturePatchSystem();

private boolean lanOnlyMode = false;
private boolean stealthMode = false;
private boolean sleepMode = false;
private boolean killSwitch = false;

private double health = 100.0;
private int uptime = 0;
private long totalDataTransferred = 0;
/**
 * Null means no ONT is linked; the neighbour scan or linkToONT sets it.
 */
private BlockPos linkedONTPosition = null;
private double fiberAllocatedBandwidth = 0.0;
private int fiberPing = 0;
private boolean usingFiberConnection = false;
/**
 * While null, the 5G tower search applies no carrier filter.
 */
private SimCard sim = null;

public RouterBlockEntity(BlockEntityType<?> type, NetworkTech gen, BlockPos pos, BlockState state) {
super(type, pos, state);
this.wifiGen = gen;

// Only these three generations set customMaxMbps here; any other generation keeps the value
// inherited from TelecomBlockEntity.
switch (gen) {
case WIFI_5: this.customMaxMbps = 500; break;
case WIFI_6E: this.customMaxMbps = 1600; break;
case WIFI_7: this.customMaxMbps = 50000; break;
}
}

// ===== TICK =====
public static void tick(Level level, BlockPos pos, BlockState state, RouterBlockEntity be) {
if(level.f_46443_) return;
// tickCount rises on every call that passes the check above, but the work below runs only on
// multiples of 200.
be.tickCount++;

if(be.tickCount % 200 == 0) {
be.qosSystem.setConnectedDeviceCount(be.connectedPlayers.size());
// The fiber scan runs before the speed math so that usingFiberConnection and
// fiberAllocatedBandwidth are current for this cycle.
be.checkFiberConnection(level, pos);

// A max of 12 or less falls back to a figure per generation: WIFI_5 gives 500, WIFI_7 gives 50000,
// and any other generation gives 1600.
double baseSpeed = be.customMaxMbps <= 12.0 ? 
(be.wifiGen == NetworkTech.WIFI_5 ? 500.0 :
be.wifiGen == NetworkTech.WIFI_7 ? 50000.0 : 1600.0) : be.customMaxMbps;
// Bonding throughput is expressed relative to the base speed, so 3200 over 1600 gives 2.0. Results
// below 1 are raised to 1, so bonding never lowers the multiplier.
double bondingMult = be.bandwidthBonding.isEnabled() ? 
be.bandwidthBonding.getEffectiveThroughput() / baseSpeed : 1.0;
bondingMult = Math.max(1.0, bondingMult);
// Lower channels earn up to a 20% bonus: channel 6 gives 1 + 0.2 × (159/165) ≈ 1.19. Channels
// above 165 would give under 1 and are clamped to 1.
double freqRotationMult = be.autoFrequency.isEnabled() ? 
1.0 + (0.2 * (1.0 - (double) be.autoFrequency.getCurrentChannel() / 165.0)) : 1.0;
freqRotationMult = Math.max(1.0, freqRotationMult);

double advertizedSpeed = baseSpeed;
// Fiber caps the speed at the ONT's allocation, so a 1600 base with 1000 allocated advertises
// 1000; a zero allocation leaves the base speed alone.
if(be.usingFiberConnection && be.fiberAllocatedBandwidth > 0) {
advertizedSpeed = Math.min(advertizedSpeed, be.fiberAllocatedBandwidth);
}

// Fiber router broadcasts only when actually using fiber
boolean isFiberRouter = ElmeTraBlockEntities.ROUTER_FIBER.get().equals(be.m_58903_());
// 5G router only broadcasts when a 5G tower is in range
boolean is5GRouter = ElmeTraBlockEntities.ROUTER_5G.get().equals(be.m_58903_());
boolean canBroadcast = true;
String backhaulOperator = be.operatorId;
NetworkTech broadcastTech = be.wifiGen;

if(isFiberRouter && !be.usingFiberConnection) {
canBroadcast = false;
}
// Only towers of the four 5G kinds in this dimension count, and a SIM, when present, drops towers
// whose operator it cannot use.
if(is5GRouter) {
GlobalNetworkRegistry.TowerEntry backhaul = null;
String dim = level.m_46472_().m_135782_().toString();
for(GlobalNetworkRegistry.TowerEntry t : GlobalNetworkRegistry.getTowersInDim(dim)) {
if(t.tech() == NetworkTech.FIVEG || t.tech() == NetworkTech.FIVEG_PLUS || t.tech() == NetworkTech.FIVEG_ULR9 || t.tech() == NetworkTech.FIVEG_UC) {
if(be.sim != null) {
if(!be.sim.canUseOperator(t.operatorId())) {
    continue; // SIM carrier doesn't match this tower
}
}
// The tower's radius is stretched by half and squared before comparison with m_123331_, so radius
// 100 reaches 150 and is compared against 22500.
double r = t.effectiveRadius() * 1.5;
if(pos.m_123331_(t.pos()) <= r * r) {
// The in-range tower with the highest max speed wins; on a tie the first one found stays.
if(backhaul == null || t.customMaxMbps() > backhaul.customMaxMbps()) backhaul = t;
}
}
}
// With no usable tower the 5G router stops broadcasting, and the router's own operatorId is kept.
if(backhaul == null) {
canBroadcast = false;
} else {
backhaulOperator = backhaul.operatorId();
// Backhaul throughput at this router's position
// Speed is sampled at the block's center, hence the +0.5 offsets, from towers the SIM may use. If no
// tower reports speed there, the chosen backhaul's own max is used instead. Either way only 90%
// passes through, so 1000 Mbps becomes 900.
double backhaulSpeed = GlobalNetworkRegistry.bestTowerSpeedAt(
    dim, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, be.sim,
    NetworkTech.FIVEG, NetworkTech.FIVEG_PLUS, NetworkTech.FIVEG_ULR9, NetworkTech.FIVEG_UC);
// 90% efficiency
advertizedSpeed = Math.min(advertizedSpeed,
    backhaulSpeed > 0 ? backhaulSpeed * 0.9 : backhaul.customMaxMbps() * 0.9);
broadcastTech = NetworkTech.WIFI_6E; // 5G router broadcasts as WiFi-6E
}
}
// This runs after the 5G branch, so a live fiber link always makes the broadcast tech FIBER, even
// for a 5G router.
if(be.usingFiberConnection) {
broadcastTech = NetworkTech.FIBER;
}

// The unregister call repeats on each cycle while broadcasting is blocked, so the tower entry
// stays removed.
if(!canBroadcast) {
// Remove from registry
GlobalNetworkRegistry.unregisterTower(level.m_46472_().m_135782_().toString(), pos);
} else {
// The operator is the backhaul tower's for a connected 5G router and the router's own otherwise;
// registeredAt comes from the parent class.
GlobalNetworkRegistry.registerTower(
level.m_46472_().m_135782_().toString(),
be.f_58858_,
backhaulOperator, broadcastTech, advertizedSpeed, 0, be.registeredAt,
1, bondingMult, freqRotationMult
);
}

// uptime counts 200-tick cycles, not single ticks, and the energy system also ticks once per
// cycle.
be.uptime++;
be.energySystem.tick();

// While sleep mode is on and nobody is connected, enterSleepMode is called again on every cycle.
if(be.sleepMode && be.connectedPlayers.isEmpty()) {
be.energySystem.enterSleepMode();
}
}
}

// ===== GETTERS/SETTERS =====
public String ssid() { return ssid; }
public void setSsid(String newSsid) { this.ssid = newSsid; m_6596_(); }
public String password() { return password; }
public void setPassword(String newPassword) { this.password = newPassword; m_6596_(); }
public NetworkTech wifiGen() { return wifiGen; }
public int wifiChannel() { return wifiChannel; }
public void setWifiChannel(int channel) { this.wifiChannel = channel; m_6596_(); }
public String securityMode() { return securityMode; }
public void setSecurityMode(String mode) { this.securityMode = mode; m_6596_(); }

public boolean authenticate(String pwd) {
// A null or empty password, or OPEN security, admits any input, including null; otherwise an exact
// match is required.
if(password == null || password.isEmpty() || securityMode.equals("OPEN")) return true;
return password.equals(pwd);
}

/**
 * Returns the internal set itself, so changes made through it skip m_6596_.
 */
public Set<String> connectedPlayers() { return connectedPlayers; }
/**
 * The kill switch overrides the active flag inherited from the parent.
 */
public boolean enabled() { return active && !killSwitch; }

public void addConnectedPlayer(String uuid) { connectedPlayers.add(uuid); m_6596_(); }
public void removeConnectedPlayer(String uuid) { connectedPlayers.remove(uuid); m_6596_(); }

public String meshNetworkId() { return meshNetworkId; }
public void setMeshNetworkId(String id, boolean sync) { this.meshNetworkId = id; m_6596_(); }
public String getCarrierOperator() { return carrierOperator; }
public void setCarrierOperator(String operator) { this.carrierOperator = operator; m_6596_(); }
public int getSpeedCap() { return speedCap; }
public void setSpeedCap(int cap) { this.speedCap = cap; m_6596_(); }

public VLANSystem.VLANConfig getVLANConfig() { return vlanConfig; }
public void setVLANConfig(VLANSystem.VLANConfig config) { this.vlanConfig = config; m_6596_(); }
public QoSSystem getQoSSystem() { return qosSystem; }
public EnergySystem getEnergySystem() { return energySystem; }
public BeamSteeringSystem getBeamSteering() { return beamSteering; }
public DataCacheSystem getDataCache() { return dataCache; }
public GuestIsolationSystem getGuestIsolation() { return guestIsolation; }
public AutoMeshSync getAutoMeshSync() { return autoMeshSync; }
public CellBackhaulSystem getCellBackhaul() { return cellBackhaul; }
public SignalHeatmapSystem getSignalHeatmap() { return signalHeatmap; }
public AdminWebUISystem getAdminWebUI() { return adminWebUI; }
public AutoFrequencyRotation getAutoFrequency() { return autoFrequency; }
public BandwidthBondingSystem getBandwidthBonding() { return bandwidthBonding; }
public LEDIndicatorSystem getLEDIndicators() { return ledIndicators; }
public FirmwarePatcherSystem getFirmwarePatcher() { return firmwarePatcher; }
public TexturePatchSystem getTexturePatch() { return texturePatch; }

public boolean isLanOnlyMode() { return lanOnlyMode; }
public void setLanOnlyMode(boolean mode) { this.lanOnlyMode = mode; m_6596_(); }
public boolean isStealthMode() { return stealthMode; }
public void setStealthMode(boolean mode) { this.stealthMode = mode; m_6596_(); }
public boolean isSleepMode() { return sleepMode; }
public void setSleepMode(boolean mode) { this.sleepMode = mode; m_6596_(); }
public boolean isKillSwitchActive() { return killSwitch; }
public void setKillSwitch(boolean kill) { this.killSwitch = kill; m_6596_(); }

public double getHealth() { return health; }
public void setHealth(double h) { this.health = h; m_6596_(); }
public int getUptime() { return uptime; }
public long getTotalDataTransferred() { return totalDataTransferred; }
public void addDataTransferred(long bytes) { this.totalDataTransferred += bytes; m_6596_(); }
public SimCard getSim() { return sim; }
public void setSim(SimCard sim) { this.sim = sim; m_6596_(); }

/**
 * Checks the six neighbours in Direction.values() order, and the first FiberONTModemBlock found is
 * used. With none found, the fiber flag and link are cleared.
 */
public void checkFiberConnection(Level level, BlockPos pos) {
for(Direction dir : Direction.values()) {
BlockPos neighborPos = pos.m_121945_(dir);
BlockState neighborState = level.m_8055_(neighborPos);
if(neighborState.m_60734_() instanceof FiberONTModemBlock) {
linkedONTPosition = neighborPos;
updateFromONT(level, neighborPos);
return;
}
}
usingFiberConnection = false;
linkedONTPosition = null;
}

private void updateFromONT(Level level, BlockPos ontPos) {
BlockEntity be = level.m_7702_(ontPos);
// If the ONT block has no matching block entity, the position is still recorded but the fiber flag
// and bandwidth keep their previous values.
if(!(be instanceof FiberONTModemBlockEntity ont)) return;
usingFiberConnection = ont.isConnectedToISP();
fiberAllocatedBandwidth = ont.getCurrentBandwidth();
// Ping is fixed at 5 whenever an ONT entity is read, whatever its state.
fiberPing = 5;
}

public boolean isUsingFiberConnection() { return usingFiberConnection; }
public void linkToONT(BlockPos pos) { this.linkedONTPosition = pos; m_6596_(); }

/**
 * The title is the fixed literal "Router", not the SSID.
 */
public Component m_5446_() {
return Component.m_237113_("Router");
}

@Override
public AbstractContainerMenu m_7208_(int id, Inventory inv, Player player) {
return new RouterMenu(id, inv, this);
}

@Override
public void m_183515_(CompoundTag nbt) {
// Writes each field under its own key. The generation is saved by enum name, players only as
// connectedCount, and the SIM only when one is set.
super.m_183515_(nbt);
nbt.m_128359_("ssid", ssid);
nbt.m_128359_("password", password);
nbt.m_128405_("wifiChannel", wifiChannel);
nbt.m_128359_("securityMode", securityMode);
nbt.m_128359_("wifiGen", wifiGen.name());
nbt.m_128405_("connectedCount", connectedPlayers.size());
nbt.m_128359_("meshNetworkId", meshNetworkId);
nbt.m_128359_("carrierOperator", carrierOperator);
nbt.m_128405_("speedCap", speedCap);
nbt.m_128379_("lanOnlyMode", lanOnlyMode);
nbt.m_128379_("stealthMode", stealthMode);
nbt.m_128379_("sleepMode", sleepMode);
nbt.m_128379_("killSwitch", killSwitch);
nbt.m_128347_("health", health);
nbt.m_128405_("uptime", uptime);
nbt.m_128356_("totalDataTransferred", totalDataTransferred);
// A missing link is written as 0,0,0, which the load side reads back as no link.
nbt.m_128405_("linkedONTX", linkedONTPosition != null ? linkedONTPosition.m_123341_() : 0);
nbt.m_128405_("linkedONTY", linkedONTPosition != null ? linkedONTPosition.m_123342_() : 0);
nbt.m_128405_("linkedONTZ", linkedONTPosition != null ? linkedONTPosition.m_123343_() : 0);
nbt.m_128379_("usingFiberConnection", usingFiberConnection);
nbt.m_128347_("fiberAllocatedBandwidth", fiberAllocatedBandwidth);
nbt.m_128405_("fiberPing", fiberPing);
if(sim != null) nbt.m_128365_("sim", sim.save());
}

@Override
public void m_142466_(CompoundTag nbt) {
// Reads back the saved keys, except wifiGen and connectedCount; the generation stays the one
// passed to the constructor.
super.m_142466_(nbt);
ssid = nbt.m_128461_("ssid");
password = nbt.m_128461_("password");
wifiChannel = nbt.m_128451_("wifiChannel");
securityMode = nbt.m_128461_("securityMode");
meshNetworkId = nbt.m_128461_("meshNetworkId");
// Accept both camelCase and PascalCase keys
if(nbt.m_128441_("carrierOperator"))      carrierOperator = nbt.m_128461_("carrierOperator");
else if(nbt.m_128441_("CarrierOperator")) carrierOperator = nbt.m_128461_("CarrierOperator");
// As with the operator, the camelCase key wins, and if neither key exists speedCap keeps its
// current value.
if(nbt.m_128441_("speedCap"))             speedCap = nbt.m_128451_("speedCap");
else if(nbt.m_128441_("SpeedCap"))        speedCap = nbt.m_128451_("SpeedCap");
lanOnlyMode = nbt.m_128471_("lanOnlyMode");
stealthMode = nbt.m_128471_("stealthMode");
sleepMode = nbt.m_128471_("sleepMode");
killSwitch = nbt.m_128471_("killSwitch");
health = nbt.m_128459_("health");
uptime = nbt.m_128451_("uptime");
totalDataTransferred = nbt.m_128454_("totalDataTransferred");
int x = nbt.m_128451_("linkedONTX");
int y = nbt.m_128451_("linkedONTY");
int z = nbt.m_128451_("linkedONTZ");
// All-zero coordinates leave linkedONTPosition as it was, so a link to 0,0,0 is not restored.
if(x != 0 || y != 0 || z != 0) linkedONTPosition = new BlockPos(x, y, z);
usingFiberConnection = nbt.m_128471_("usingFiberConnection");
fiberAllocatedBandwidth = nbt.m_128459_("fiberAllocatedBandwidth");
fiberPing = nbt.m_128451_("fiberPing");
// Without a sim key the SIM becomes null, clearing any card held before the load.
sim = nbt.m_128441_("sim") ? SimCard.load(nbt.m_128469_("sim")) : null;
}
}
