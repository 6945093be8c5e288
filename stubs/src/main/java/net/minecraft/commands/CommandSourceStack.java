// Stand-in for the game's CommandSourceStack (host stand-in, not part of the mod).
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CommandSourceStack {
    private static final Logger LOGGER = LoggerFactory.getLogger(CommandSourceStack.class);
    private final ServerPlayer player;
    private final ServerLevel level;
    private final int permissionLevel;

    public CommandSourceStack(ServerPlayer player, ServerLevel level, int permissionLevel) {
        this.player = player;
        this.level = level;
        this.permissionLevel = permissionLevel;
    }

    public static CommandSourceStack of(ServerPlayer p) { return new CommandSourceStack(p, p.m_284548_(), p.permissionLevel()); }

    /** hasPermission */
    public boolean m_6761_(int level) { return permissionLevel >= level; }

    /** getLevel */
    public ServerLevel m_81372_() { return level; }

    /** sendFailure */
    public void m_81352_(Component message) {
        // The message is flattened to its plain text here, which drops its own styles and click
        // events; the game appends the whole message to an empty red component.
        Component red = Component.m_237113_(message.getString()).m_130940_(ChatFormatting.RED);
        if (player != null) player.m_213846_(red);
        else LOGGER.info("[failure] {}", message.getString());
    }

    /** sendSuccess; broadcast copies go to the log */
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) {
        Component c = message.get();
        if (player != null) player.m_213846_(c);
        else LOGGER.info(c.getString());
        if (broadcastToOps) LOGGER.info("[{}: {}]", player == null ? "Server" : player.m_36316_().getName(), c.getString());
    }
}
