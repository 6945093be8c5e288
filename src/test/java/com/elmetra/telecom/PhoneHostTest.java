package com.elmetra.telecom;

import com.elmetra.telecom.item.PhoneItem;
import com.elmetra.telecom.network.packet.C2SBuySimPacket;
import com.elmetra.telecom.telecom.SimCard;

import net.minecraft.server.level.ServerPlayer;

/** Players with phones near an onedot 4G tower. */
abstract class PhoneHostTest extends HostTest {

    /** The player gets a phone and buys a prepaid onedot Basic SIM for it, as the SIM store sends it. */
    protected SimCard buySim(ServerPlayer p) {
        host.give(p, "elmetra:phone", 1);
        host.give(p, "minecraft:emerald", 1);
        ElmeTraNetwork.CHANNEL.sendAsPlayer(p, new C2SBuySimPacket(pos(3, 64, 0), "onedot_basic", "onedot"));
        host.pump();
        return PhoneItem.getAnySim(p);
    }
}
