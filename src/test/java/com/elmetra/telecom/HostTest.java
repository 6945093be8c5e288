package com.elmetra.telecom;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elmetra.telecom.item.PhoneItem;
import com.elmetra.telecom.telecom.SimCard;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

/** Starts the mod in the host stand-in with a fresh world for each test, the player Dev on the client. */
public abstract class HostTest {
    /** One folder for the test class, as the mods' config folder stays for the whole process. */
    @TempDir
    static Path classDir;
    private static int runs;
    protected Path runDir;
    protected Host host;
    protected ServerPlayer dev;

    @BeforeEach
    void startHost() {
        runDir = classDir.resolve("run" + (++runs));
        host = Host.start(runDir, true);
        dev = host.dev();
    }

    @AfterEach
    void stopHost() {
        if (host != null && Host.current() == host) host.stop();
        assertTrue(host.errors.isEmpty(), "errors in handlers or tasks: " + host.errors);
    }

    /** Stops the server and starts it again on the same world. */
    protected void restart() {
        host.stop();
        host = Host.start(runDir, true);
        dev = host.dev();
    }

    protected static BlockPos pos(int x, int y, int z) { return new BlockPos(x, y, z); }

    /** Gives the player a phone holding a SIM of the operator, in the selected slot when free. */
    protected ItemStack givePhone(ServerPlayer p, String operator) {
        ItemStack phone = new ItemStack(ElmeTraItems.PHONE.get());
        PhoneItem.setSim(phone, SimCard.createNew(operator, operator + "_basic", SimCard.BillingType.PREPAY, 2048, 60, 100, 5, false));
        return host.give(p, phone);
    }

    protected String lastMessage(ServerPlayer p) {
        List<String> m = p.messages;
        return m.isEmpty() ? "" : m.get(m.size() - 1);
    }

    /** The messages a player without a client was sent, of one type. */
    protected static <T> List<T> inbox(ServerPlayer p, Class<T> type) {
        return p.inbox.stream().filter(type::isInstance).map(type::cast).toList();
    }
}
