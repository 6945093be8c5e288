package com.elmetra.telecom;

import com.elmetra.telecom.item.PhoneItem;
import com.elmetra.telecom.network.packet.C2SBuySimPacket;
import com.elmetra.telecom.telecom.SimCard;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.server.level.ServerPlayer;

/** Players with phones near an onedot 4G tower, and the text the open screen draws. */
abstract class PhoneHostTest extends HostTest {

    /** Dev at (0, 64, 0), a tower 10 blocks away. */
    protected void nearTower() {
        host.teleport(dev, 0, 64, 0);
        host.setBlock(pos(0, 64, 10), "elmetra:tower_4g");
    }

    /** The player gets a phone and buys a prepaid onedot Basic SIM for it, as the SIM store sends it. */
    protected SimCard buySim(ServerPlayer p) {
        host.give(p, "elmetra:phone", 1);
        host.give(p, "minecraft:emerald", 1);
        ElmeTraNetwork.CHANNEL.sendAsPlayer(p, new C2SBuySimPacket(pos(3, 64, 0), "onedot_basic", "onedot"));
        host.pump();
        return PhoneItem.getAnySim(p);
    }

    /** Every string the open screen draws, formatting codes left out. */
    protected List<String> shown() {
        List<String> texts = new ArrayList<>();
        GuiGraphics g = new GuiGraphics(host.client(), new BufferedImage(1280, 720, BufferedImage.TYPE_INT_ARGB), 2) {
            @Override
            public int m_280056_(Font font, String text, int x, int y, int argb, boolean shadow) {
                if (text != null) texts.add(text.replaceAll("\u00a7.", ""));
                return x;
            }
        };
        host.screen().m_88315_(g, 0, 0, 0);
        return texts;
    }
}
