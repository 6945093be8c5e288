// The host stand-in's launcher, the start of the game with the mod (not part of the mod): loads
// the mod, starts the integrated server with the player Dev (op level 4) on its client, ticks 20
// times a second and reads console lines. A line starting with "/" is a command of Dev; other
// lines are the host's own input (see "help"); "stop" saves the world and exits.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public final class Launcher {
    private static final String HELP = String.join("\n",
        "/<command>                run a command as Dev, e.g. /elmetra operator list",
        "stop                      save the world and exit",
        "tick [n]                  wait n ticks (default 20)",
        "give <item> [count]       e.g. give elmetra:phone",
        "select <0-8>              choose the hotbar slot in hand",
        "inv                       list Dev's inventory",
        "tp <x> <y> <z> [yaw pitch] move Dev (yaw 0 south, 90 west, 180 north, 270 east)",
        "sneak on|off",
        "setblock <x> <y> <z> <block>  e.g. setblock 0 70 0 minecraft:redstone_block",
        "place <x> <y> <z> <item>  place a block item there as Dev",
        "useon <x> <y> <z>         right-click that block with what is in hand",
        "use                       right-click the air with what is in hand",
        "break <x> <y> <z>         break the block",
        "screen                    list the open screen's widgets",
        "click <label>             click a button (or a text box by its hint)",
        "clickat <x> <y>           click a point of the screen (GUI pixels)",
        "drag <x1> <y1> <x2> <y2>  drag with the left button from one point to another",
        "scroll <x> <y> <delta>    turn the mouse wheel at a point (positive scrolls up)",
        "type <text>               type into the focused text box",
        "key <code>                press a key (GLFW code, e.g. 257 Enter, 256 Escape)",
        "close                     close the screen (Escape)",
        "png <file>                save the screen as a PNG",
        "join <name> / leave <name> another player without a client");

    private Launcher() {}

    public static void main(String[] args) throws Exception {
        Path runDir = Paths.get(System.getProperty("standin.runDir", "run"));
        boolean mcef = !Arrays.asList(args).contains("--no-mcef");
        Host host = Host.start(runDir, mcef);
        Host.out.accept("[host] Started: world in " + runDir.resolve("world").toAbsolutePath() + ". Type \"help\" for the input you can give, \"stop\" to save and exit.");
        LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) lines.add(line);
            } catch (Exception ignored) {
            }
            lines.add("stop");
        }, "console");
        reader.setDaemon(true);
        reader.start();
        long next = System.nanoTime();
        while (true) {
            String line;
            while ((line = lines.poll()) != null) {
                line = line.trim();
                if (line.isEmpty()) continue;
                if (line.equals("stop")) {
                    host.stop();
                    Host.out.accept("[host] Saved and stopped.");
                    System.exit(0);
                }
                try {
                    handle(host, line);
                } catch (RuntimeException e) {
                    Host.out.accept("[host] " + e.getMessage());
                }
            }
            host.tick(1);
            next += TimeUnit.MILLISECONDS.toNanos(50);
            long wait = next - System.nanoTime();
            if (wait > 0) TimeUnit.NANOSECONDS.sleep(wait);
            else next = System.nanoTime();
        }
    }

    private static BlockPos pos(String[] a, int i) {
        return new BlockPos(Integer.parseInt(a[i]), Integer.parseInt(a[i + 1]), Integer.parseInt(a[i + 2]));
    }

    static void handle(Host host, String line) {
        ServerPlayer dev = host.dev();
        if (line.startsWith("/")) {
            host.command(dev, line);
            return;
        }
        String[] a = line.split("\\s+");
        String rest = line.contains(" ") ? line.substring(line.indexOf(' ') + 1) : "";
        switch (a[0]) {
            case "help" -> Host.out.accept(HELP);
            case "tick" -> host.tick(a.length > 1 ? Integer.parseInt(a[1]) : 20);
            case "give" -> host.give(dev, a[1], a.length > 2 ? Integer.parseInt(a[2]) : 1);
            case "select" -> host.select(dev, Integer.parseInt(a[1]));
            case "inv" -> {
                for (int i = 0; i < dev.m_150109_().m_6643_(); i++) {
                    ItemStack s = dev.m_150109_().m_8020_(i);
                    if (!s.m_41619_()) Host.out.accept("[host] slot " + i + (i == dev.m_150109_().selected ? " (in hand)" : "") + ": " + s + (s.m_41783_() != null ? " " + s.m_41783_() : ""));
                }
            }
            case "tp" -> {
                host.teleport(dev, Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]));
                if (a.length > 5) host.look(dev, Float.parseFloat(a[4]), Float.parseFloat(a[5]));
            }
            case "sneak" -> host.sneak(dev, a[1].equals("on"));
            case "setblock" -> host.setBlock(pos(a, 1), a[4]);
            case "place" -> Host.out.accept("[host] " + host.place(dev, pos(a, 1), a[4]));
            case "useon" -> Host.out.accept("[host] " + host.useOn(dev, pos(a, 1), Direction.UP));
            case "use" -> Host.out.accept("[host] " + host.useItem(dev));
            case "break" -> host.breakBlock(dev, pos(a, 1));
            case "screen" -> {
                Host.out.accept("[host] " + (host.screen() == null ? "no screen" : host.screen().getClass().getSimpleName()));
                host.widgets().forEach(w -> Host.out.accept("[host]   " + w));
            }
            case "click" -> host.click(rest);
            case "clickat" -> host.clickAt(Integer.parseInt(a[1]), Integer.parseInt(a[2]));
            case "drag" -> host.drag(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]), Integer.parseInt(a[4]));
            case "scroll" -> host.scroll(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Double.parseDouble(a[3]));
            case "type" -> host.type(rest);
            case "key" -> host.key(Integer.parseInt(a[1]));
            case "close" -> host.closeScreen();
            case "png" -> {
                host.savePng(Paths.get(rest));
                Host.out.accept("[host] saved " + Paths.get(rest).toAbsolutePath());
            }
            case "join" -> host.join(a[1]);
            case "leave" -> host.leave(host.player(a[1]));
            default -> Host.out.accept("[host] Unknown input \"" + a[0] + "\"; type help");
        }
    }
}
