/*
 * Sets up the mod's single Forge network channel. It gives each packet class a numeric id together
 * with its encoder, decoder and handler. It also provides three send helpers and a reach test on a
 * player's position. A message travels as its id, and each side maps that id back to a class using
 * its own table. Those tables match only because both sides run the same register code in the same
 * order. Every send helper goes through CHANNEL, so a packet can be delivered only once its class
 * has been registered.
 */
package com.elmetra.telecom;

import com.elmetra.telecom.network.packet.C2SBlockConfigPacket;
import com.elmetra.telecom.network.packet.C2SBuySimPacket;
import com.elmetra.telecom.network.packet.C2SCallPacket;
import com.elmetra.telecom.network.packet.C2SConnectWifiPacket;
import com.elmetra.telecom.network.packet.C2SCreateMVNOPacket;
import com.elmetra.telecom.network.packet.C2SCreateSIMPacket;
import com.elmetra.telecom.network.packet.C2SDeleteOperatorPacket;
import com.elmetra.telecom.network.packet.C2SDeletePlanPacket;
import com.elmetra.telecom.network.packet.C2SRemoveSimPacket;
import com.elmetra.telecom.network.packet.C2SRequestBlockDataPacket;
import com.elmetra.telecom.network.packet.C2SRequestCoverageMapPacket;
import com.elmetra.telecom.network.packet.C2SRequestOperatorListPacket;
import com.elmetra.telecom.network.packet.C2SRequestSimStoreDataPacket;
import com.elmetra.telecom.network.packet.C2SRequestSpeedTestPacket;
import com.elmetra.telecom.network.packet.C2SRequestWifiScanPacket;
import com.elmetra.telecom.network.packet.C2SSendEmergencyAlertPacket;
import com.elmetra.telecom.network.packet.C2SSendMessagePacket;
import com.elmetra.telecom.network.packet.C2SSetHotspotPasswordPacket;
import com.elmetra.telecom.network.packet.C2SSetNetworkModePacket;
import com.elmetra.telecom.network.packet.C2SSetRadioPacket;
import com.elmetra.telecom.network.packet.C2SSetRouterConfigPacket;
import com.elmetra.telecom.network.packet.C2SSetStarlinkCarrierPacket;
import com.elmetra.telecom.network.packet.C2SSetStarlinkConfigPacket;
import com.elmetra.telecom.network.packet.C2SSetStarlinkRouterPacket;
import com.elmetra.telecom.network.packet.C2SSetTowerConfigPacket;
import com.elmetra.telecom.network.packet.C2SToggleAirplaneModePacket;
import com.elmetra.telecom.network.packet.C2SToggleFlashlightPacket;
import com.elmetra.telecom.network.packet.C2SToggleHotspotPacket;
import com.elmetra.telecom.network.packet.C2STriggerEmergencyAlertPacket;
import com.elmetra.telecom.network.packet.C2SUserShopPacket;
import com.elmetra.telecom.network.packet.C2SVoicePacket;
import com.elmetra.telecom.network.packet.PhoneCallAcceptPacket;
import com.elmetra.telecom.network.packet.PhoneCallConnectedPacket;
import com.elmetra.telecom.network.packet.PhoneCallDialPacket;
import com.elmetra.telecom.network.packet.PhoneCallDisconnectPacket;
import com.elmetra.telecom.network.packet.PhoneCallRingPacket;
import com.elmetra.telecom.network.packet.S2CAirplaneModeUpdatePacket;
import com.elmetra.telecom.network.packet.S2CBlockDataPacket;
import com.elmetra.telecom.network.packet.S2CCallEventPacket;
import com.elmetra.telecom.network.packet.S2CCoverageMapPacket;
import com.elmetra.telecom.network.packet.S2CEmergencyAlertPacket;
import com.elmetra.telecom.network.packet.S2CHotspotUpdatePacket;
import com.elmetra.telecom.network.packet.S2COperatorListPacket;
import com.elmetra.telecom.network.packet.S2CReceiveMessagePacket;
import com.elmetra.telecom.network.packet.S2CSignalUpdatePacket;
import com.elmetra.telecom.network.packet.S2CSimStoreDataPacket;
import com.elmetra.telecom.network.packet.S2CSpeedTestPacket;
import com.elmetra.telecom.network.packet.S2CVoicePacket;
import com.elmetra.telecom.network.packet.S2CWifiDisconnectedPacket;
import com.elmetra.telecom.network.packet.S2CWifiScanPacket;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class ElmeTraNetwork {
    /**
     * Version string exchanged when a connection opens. Peers whose strings differ refuse each
     * other, so changing this string keeps builds with different id tables or packet layouts from
     * connecting and misreading each other's messages.
     */
    private static final String PROTO = "2";
    /**
     * Both PROTO::equals predicates accept the remote side's version only when it is exactly "2".
     * Any other string fails the check for this channel, on the client and on the server alike.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
        new ResourceLocation("elmetra", "main"),
        () -> PROTO,
        PROTO::equals,
        PROTO::equals
    );

    /**
     * Takes the common setup event, so it runs on the physical client and on the dedicated server
     * alike. This matters because each side builds its own id table from the calls below, and the
     * two tables must match entry for entry.
     */
    public static void register(FMLCommonSetupEvent event) {
        // enqueueWork defers the lambda to the main thread after the parallel setup phase. The
        // registrations therefore run one after another, and the local id counter is never touched
        // by two threads at once.
        event.enqueueWork(() -> {
            // Ids are assigned by position: the first message gets 0 and each call takes the next
            // number. The fifty messages here therefore use ids 0 to 49. Inserting a line
            // shifts the id of every message after it, while appending at the end leaves existing
            // ids unchanged.
            int id = 0;

            // Server → Client
            CHANNEL.registerMessage(id++, S2CSignalUpdatePacket.class,
                S2CSignalUpdatePacket::encode, S2CSignalUpdatePacket::decode, S2CSignalUpdatePacket::handle);
            // None of these calls passes a network direction, so the Server → Client and Client →
            // Server headings are labels only. The channel itself does not restrict which side may
            // send each message.
            CHANNEL.registerMessage(id++, S2CReceiveMessagePacket.class,
                S2CReceiveMessagePacket::encode, S2CReceiveMessagePacket::decode, S2CReceiveMessagePacket::handle);
            CHANNEL.registerMessage(id++, S2CCallEventPacket.class,
                S2CCallEventPacket::encode, S2CCallEventPacket::decode, S2CCallEventPacket::handle);
            CHANNEL.registerMessage(id++, S2CSpeedTestPacket.class,
                S2CSpeedTestPacket::encode, S2CSpeedTestPacket::decode, S2CSpeedTestPacket::handle);
            CHANNEL.registerMessage(id++, S2CCoverageMapPacket.class,
                S2CCoverageMapPacket::encode, S2CCoverageMapPacket::decode, S2CCoverageMapPacket::handle);

            // Client → Server
            CHANNEL.registerMessage(id++, C2SSendMessagePacket.class,
                C2SSendMessagePacket::encode, C2SSendMessagePacket::decode, C2SSendMessagePacket::handle);
            // Every later id depends on how many calls came before it. Removing or reordering any
            // registration renumbers all the messages that follow it.
            CHANNEL.registerMessage(id++, C2SCallPacket.class,
                C2SCallPacket::encode, C2SCallPacket::decode, C2SCallPacket::handle);
            CHANNEL.registerMessage(id++, C2SRequestSpeedTestPacket.class,
                C2SRequestSpeedTestPacket::encode, C2SRequestSpeedTestPacket::decode, C2SRequestSpeedTestPacket::handle);
            CHANNEL.registerMessage(id++, C2SSetTowerConfigPacket.class,
                C2SSetTowerConfigPacket::encode, C2SSetTowerConfigPacket::decode, C2SSetTowerConfigPacket::handle);
            CHANNEL.registerMessage(id++, C2SSetRouterConfigPacket.class,
                C2SSetRouterConfigPacket::encode, C2SSetRouterConfigPacket::decode, C2SSetRouterConfigPacket::handle);
            CHANNEL.registerMessage(id++, C2SConnectWifiPacket.class,
                C2SConnectWifiPacket::encode, C2SConnectWifiPacket::decode, C2SConnectWifiPacket::handle);
            CHANNEL.registerMessage(id++, C2SRequestCoverageMapPacket.class,
                C2SRequestCoverageMapPacket::encode, C2SRequestCoverageMapPacket::decode, C2SRequestCoverageMapPacket::handle);

            // C2SBuySimPacket gets id 12. The five server messages take 0 to 4, and the seven
            // client messages above take 5 to 11.
            CHANNEL.registerMessage(id++, C2SBuySimPacket.class,
                C2SBuySimPacket::encode, C2SBuySimPacket::decode, C2SBuySimPacket::handle);

            CHANNEL.registerMessage(id++, C2SSetStarlinkConfigPacket.class,
                C2SSetStarlinkConfigPacket::encode, C2SSetStarlinkConfigPacket::decode, C2SSetStarlinkConfigPacket::handle);

            CHANNEL.registerMessage(id++, C2SSetStarlinkCarrierPacket.class,
                C2SSetStarlinkCarrierPacket::encode, C2SSetStarlinkCarrierPacket::decode, C2SSetStarlinkCarrierPacket::handle);

            CHANNEL.registerMessage(id++, C2SSetStarlinkRouterPacket.class,
                C2SSetStarlinkRouterPacket::encode, C2SSetStarlinkRouterPacket::decode, C2SSetStarlinkRouterPacket::handle);

            CHANNEL.registerMessage(id++, C2SSendEmergencyAlertPacket.class,
                C2SSendEmergencyAlertPacket::encode, C2SSendEmergencyAlertPacket::decode, C2SSendEmergencyAlertPacket::handle);
            // From here on, request and reply packets are interleaved, so the ids no longer group
            // by direction. S2CEmergencyAlertPacket, for example, sits at id 17 between two client
            // packets.
            CHANNEL.registerMessage(id++, S2CEmergencyAlertPacket.class,
                S2CEmergencyAlertPacket::encode, S2CEmergencyAlertPacket::decode, S2CEmergencyAlertPacket::handle);

            CHANNEL.registerMessage(id++, C2SCreateMVNOPacket.class,
                C2SCreateMVNOPacket::encode, C2SCreateMVNOPacket::decode, C2SCreateMVNOPacket::handle);
            CHANNEL.registerMessage(id++, C2SCreateSIMPacket.class,
                C2SCreateSIMPacket::encode, C2SCreateSIMPacket::decode, C2SCreateSIMPacket::handle);
            CHANNEL.registerMessage(id++, C2STriggerEmergencyAlertPacket.class,
                C2STriggerEmergencyAlertPacket::encode, C2STriggerEmergencyAlertPacket::decode, C2STriggerEmergencyAlertPacket::handle);

            // The SIM store request and reply take ids 21 and 22. They are registered next to each
            // other only by placement; nothing in this table links a reply to its request.
            CHANNEL.registerMessage(id++, C2SRequestSimStoreDataPacket.class,
                C2SRequestSimStoreDataPacket::encode, C2SRequestSimStoreDataPacket::decode, C2SRequestSimStoreDataPacket::handle);
            CHANNEL.registerMessage(id++, S2CSimStoreDataPacket.class,
                S2CSimStoreDataPacket::encode, S2CSimStoreDataPacket::decode, S2CSimStoreDataPacket::handle);

            CHANNEL.registerMessage(id++, C2SRequestOperatorListPacket.class,
                C2SRequestOperatorListPacket::encode, C2SRequestOperatorListPacket::decode, C2SRequestOperatorListPacket::handle);
            CHANNEL.registerMessage(id++, S2COperatorListPacket.class,
                S2COperatorListPacket::encode, S2COperatorListPacket::decode, S2COperatorListPacket::handle);

            CHANNEL.registerMessage(id++, C2SRemoveSimPacket.class,
                C2SRemoveSimPacket::encode, C2SRemoveSimPacket::decode, C2SRemoveSimPacket::handle);
            CHANNEL.registerMessage(id++, C2SDeleteOperatorPacket.class,
                C2SDeleteOperatorPacket::encode, C2SDeleteOperatorPacket::decode, C2SDeleteOperatorPacket::handle);
            CHANNEL.registerMessage(id++, C2SDeletePlanPacket.class,
                C2SDeletePlanPacket::encode, C2SDeletePlanPacket::decode, C2SDeletePlanPacket::handle);
            CHANNEL.registerMessage(id++, C2SRequestWifiScanPacket.class,
                C2SRequestWifiScanPacket::encode, C2SRequestWifiScanPacket::decode, C2SRequestWifiScanPacket::handle);
            CHANNEL.registerMessage(id++, S2CWifiScanPacket.class,
                S2CWifiScanPacket::encode, S2CWifiScanPacket::decode, S2CWifiScanPacket::handle);
            CHANNEL.registerMessage(id++, C2SToggleHotspotPacket.class,
                C2SToggleHotspotPacket::encode, C2SToggleHotspotPacket::decode, C2SToggleHotspotPacket::handle);
            CHANNEL.registerMessage(id++, C2SSetHotspotPasswordPacket.class,
                C2SSetHotspotPasswordPacket::encode, C2SSetHotspotPasswordPacket::decode, C2SSetHotspotPasswordPacket::handle);
            CHANNEL.registerMessage(id++, S2CHotspotUpdatePacket.class,
                S2CHotspotUpdatePacket::encode, S2CHotspotUpdatePacket::decode, S2CHotspotUpdatePacket::handle);
            CHANNEL.registerMessage(id++, C2SToggleAirplaneModePacket.class,
                C2SToggleAirplaneModePacket::encode, C2SToggleAirplaneModePacket::decode, C2SToggleAirplaneModePacket::handle);
            CHANNEL.registerMessage(id++, S2CAirplaneModeUpdatePacket.class,
                S2CAirplaneModeUpdatePacket::encode, S2CAirplaneModeUpdatePacket::decode, S2CAirplaneModeUpdatePacket::handle);
            CHANNEL.registerMessage(id++, S2CWifiDisconnectedPacket.class,
                S2CWifiDisconnectedPacket::encode, S2CWifiDisconnectedPacket::decode, S2CWifiDisconnectedPacket::handle);

            // Phone call packets
            CHANNEL.registerMessage(id++, PhoneCallDialPacket.class,
                PhoneCallDialPacket::encode, PhoneCallDialPacket::decode, PhoneCallDialPacket::handle);
            // The phone call group starts at id 36 with PhoneCallDialPacket just above. None of
            // these five names carries a C2S or S2C prefix, so the name gives no hint of which
            // side sends each one.
            CHANNEL.registerMessage(id++, PhoneCallRingPacket.class,
                PhoneCallRingPacket::encode, PhoneCallRingPacket::decode, PhoneCallRingPacket::handle);
            CHANNEL.registerMessage(id++, PhoneCallAcceptPacket.class,
                PhoneCallAcceptPacket::encode, PhoneCallAcceptPacket::decode, PhoneCallAcceptPacket::handle);
            CHANNEL.registerMessage(id++, PhoneCallDisconnectPacket.class,
                PhoneCallDisconnectPacket::encode, PhoneCallDisconnectPacket::decode, PhoneCallDisconnectPacket::handle);
            CHANNEL.registerMessage(id++, PhoneCallConnectedPacket.class,
                PhoneCallConnectedPacket::encode, PhoneCallConnectedPacket::decode, PhoneCallConnectedPacket::handle);

            // Block data
            CHANNEL.registerMessage(id++, C2SRequestBlockDataPacket.class,
                C2SRequestBlockDataPacket::encode, C2SRequestBlockDataPacket::decode, C2SRequestBlockDataPacket::handle);
            // The buffer carries the id followed by the encoded bytes, with no field names. On
            // whichever side sends it, S2CBlockDataPacket's encode must write exactly what its
            // decode reads, in the same order.
            CHANNEL.registerMessage(id++, S2CBlockDataPacket.class,
                S2CBlockDataPacket::encode, S2CBlockDataPacket::decode, S2CBlockDataPacket::handle);
            CHANNEL.registerMessage(id++, C2SBlockConfigPacket.class,
                C2SBlockConfigPacket::encode, C2SBlockConfigPacket::decode, C2SBlockConfigPacket::handle);

            // C2SSetNetworkModePacket takes id 44, after the block data group rather than beside
            // the other settings packets. Moving it up would renumber every message between its
            // old and new position.
            CHANNEL.registerMessage(id++, C2SSetNetworkModePacket.class,
                C2SSetNetworkModePacket::encode, C2SSetNetworkModePacket::decode, C2SSetNetworkModePacket::handle);

            // Voice and radio
            CHANNEL.registerMessage(id++, C2SVoicePacket.class,
                C2SVoicePacket::encode, C2SVoicePacket::decode, C2SVoicePacket::handle);
            // Voice data flows both ways through two separate classes, C2SVoicePacket at id 45 and
            // S2CVoicePacket at id 46. Each class has its own encode and decode pair.
            CHANNEL.registerMessage(id++, S2CVoicePacket.class,
                S2CVoicePacket::encode, S2CVoicePacket::decode, S2CVoicePacket::handle);
            CHANNEL.registerMessage(id++, C2SSetRadioPacket.class,
                C2SSetRadioPacket::encode, C2SSetRadioPacket::decode, C2SSetRadioPacket::handle);

            CHANNEL.registerMessage(id++, C2SToggleFlashlightPacket.class,
                C2SToggleFlashlightPacket::encode, C2SToggleFlashlightPacket::decode, C2SToggleFlashlightPacket::handle);

            // The last registration, C2SUserShopPacket, takes id 49. After this call id holds
            // fifty, and that value is simply discarded when the lambda ends.
            CHANNEL.registerMessage(id++, C2SUserShopPacket.class,
                C2SUserShopPacket::encode, C2SUserShopPacket::decode, C2SUserShopPacket::handle);

        });
    }

    /** Send a packet to a specific player. */
    public static void sendToClient(ServerPlayer player, Object packet) {
        // PacketDistributor.PLAYER routes to the connection of the supplied player; the supplier
        // just returns the captured argument. The packet must be an instance of a class registered
        // above, because the channel picks the id and encoder by the packet's class.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
    }

    /** Send a packet from the client to the server. */
    public static void sendToServer(Object packet) {
        // Sends over the client's own connection to the server, so it belongs in client-side code.
        // The matching class's handle method, registered above, processes it on arrival.
        CHANNEL.sendToServer(packet);
    }

    /** Broadcast a packet to all clients connected to the server. */
    public static void sendToAllClients(Object packet) {
        // PacketDistributor.ALL targets every player connected to this server at the moment of the
        // call. Players who join later do not receive it.
        CHANNEL.send(PacketDistributor.ALL.noArg(), packet);
    }

    /**
     * Whether the player stands within 8 blocks of the block's centre, the reach of a block menu.
     * Messages that change or read a block are taken only from a player this close.
     */
    public static boolean inReach(ServerPlayer player, BlockPos pos) {
        // The comparison uses <= against 64.0, so the limit is inclusive. A result of exactly 64.0
        // passes, and anything above it fails.
        return player.m_20238_(Vec3.m_82512_(pos)) <= 64.0;
    }
}
