/*
 * Writes a config file holding only signalUpdateInterval = 5 into a fresh run directory, then
 * starts a host there. It checks that the file gains the missing keys with their defaults, that
 * the config reads 5, and that a new player gets signal updates at that pace. The host is stopped
 * in finally, so a failed check still shuts it down.
 */
package com.elmetra.telecom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elmetra.telecom.config.ElmeTraConfig;
import com.elmetra.telecom.network.packet.S2CSignalUpdatePacket;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

/** A value changed in config/elmetra-common.toml is read at start and used; missing ones are written with their defaults. */
class ConfigTest {

    @Test
    void changedSignalIntervalIsUsed(@TempDir Path runDir) throws Exception {
        Path file = runDir.resolve("config/elmetra-common.toml");
        Files.createDirectories(file.getParent());
        // Only one key is written, so weatherDecayPercent = 25 found afterwards must have been
        // added at start.
        Files.writeString(file, "signalUpdateInterval = 5\n");
        Host host = Host.start(runDir, true);
        try {
            String written = Files.readString(file);
            assertTrue(written.contains("signalUpdateInterval = 5") && written.contains("weatherDecayPercent = 25"), written);
            assertEquals(5, ElmeTraConfig.SIGNAL_UPDATE_INTERVAL.get());
            ServerPlayer bob = host.join("Bob");
            host.tick(10);
            // With an interval of 5, Bob gets two signal update packets in 10 ticks.
            assertEquals(2, bob.inbox.stream().filter(S2CSignalUpdatePacket.class::isInstance).count());
        } finally {
            host.stop();
        }
    }
}
