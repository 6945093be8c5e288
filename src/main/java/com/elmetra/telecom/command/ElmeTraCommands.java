/*
 * Registers the /elmetra command tree on the Forge event bus and runs its plan and operator
 * subcommands against registries fetched per server level. register wires each argument path to a
 * handler, and the planmake variants gather their parsed arguments into a string map. planMake
 * turns that map into a Plan through parseLimit, parseBool and fallback defaults, then adds it to
 * PlanRegistry. Operator subcommands find or create Operator entries in OperatorRegistry; the set
 * subcommands change the found object and pass it back through add. Handlers report to the command
 * source, return 0 for unknown or duplicate entries, and return 1 or a count otherwise.
 */
package com.elmetra.telecom.command;

import com.elmetra.telecom.telecom.NetworkTech;
import com.elmetra.telecom.telecom.Operator;
import com.elmetra.telecom.telecom.OperatorRegistry;
import com.elmetra.telecom.telecom.Plan;
import com.elmetra.telecom.telecom.PlanRegistry;
import com.elmetra.telecom.telecom.SimCard;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "elmetra")
public final class ElmeTraCommands {
    private ElmeTraCommands() {}

    /**
     * Builds one tree under the elmetra literal, with every subcommand behind the same requires
     * check. The displayName arguments use greedyString, which takes the rest of the input, so
     * they can only come last in their path.
     */
    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> d = event.getDispatcher();

        // The name-only planmake path passes an empty map, so planMake uses every default:
        // operator onedot, 10 GB, 60 minutes, 100 SMS, price 1, 300 Mbps and no roaming.
        d.register(Commands.m_82127_("elmetra")
            .requires(src -> src.m_6761_(2))

            // /elmetra planmake <name> ...
            .then(Commands.m_82127_("planmake")
                .then(Commands.m_82129_("name", StringArgumentType.word())
                    .executes(ctx -> planMake(ctx, StringArgumentType.getString(ctx, "name"), Map.of()))
                    .then(buildPlanArgs())))

            // /elmetra planlist [operator]
            .then(Commands.m_82127_("planlist")
                .executes(ctx -> planList(ctx, null))
                .then(Commands.m_82129_("operator", StringArgumentType.word())
                    .executes(ctx -> planList(ctx, StringArgumentType.getString(ctx, "operator")))))

            // /elmetra plandelete <id>
            .then(Commands.m_82127_("plandelete")
                .then(Commands.m_82129_("id", StringArgumentType.word())
                    .executes(ctx -> planDelete(ctx, StringArgumentType.getString(ctx, "id")))))

            // /elmetra operator ...
            .then(Commands.m_82127_("operator")
                .then(Commands.m_82127_("list").executes(ElmeTraCommands::operatorList))
                .then(Commands.m_82127_("create")
                    .then(Commands.m_82129_("id", StringArgumentType.word())
                        .then(Commands.m_82129_("displayName", StringArgumentType.greedyString())
                            .executes(ctx -> operatorCreate(ctx,
                                StringArgumentType.getString(ctx, "id"),
                                StringArgumentType.getString(ctx, "displayName"))))))
                .then(Commands.m_82127_("set")
                    .then(Commands.m_82129_("id", StringArgumentType.word())
                        .then(Commands.m_82127_("name")
                            .then(Commands.m_82129_("displayName", StringArgumentType.greedyString())
                                .executes(ctx -> operatorSetName(ctx,
                                    StringArgumentType.getString(ctx, "id"),
                                    StringArgumentType.getString(ctx, "displayName")))))
                        .then(Commands.m_82127_("color")
                            .then(Commands.m_82129_("hex", StringArgumentType.word())
                                .executes(ctx -> operatorSetColor(ctx,
                                    StringArgumentType.getString(ctx, "id"),
                                    StringArgumentType.getString(ctx, "hex")))))))));
    }

    /**
     * datagb and min are plain words rather than integers, so values such as "10gb" or "unlim"
     * reach parseLimit unchanged. The speed and roaming branches are alternatives after price, so
     * one command cannot set both.
     */
    private static ArgumentBuilder<CommandSourceStack, ?> buildPlanArgs() {
        // Simplified args - executes with defaults for optional params
        return Commands.m_82129_("datagb", StringArgumentType.word())
            .then(Commands.m_82129_("min", StringArgumentType.word())
                .then(Commands.m_82129_("op", StringArgumentType.word())
                    .then(Commands.m_82129_("price", IntegerArgumentType.integer(0))
                        .executes(ctx -> planMakeSimple(ctx))
                        .then(Commands.m_82127_("speed")
                            .then(Commands.m_82129_("mbps", DoubleArgumentType.doubleArg(1, 10000))
                                .executes(ctx -> planMakeWithSpeed(ctx))))
                        .then(Commands.m_82127_("roaming")
                            .then(Commands.m_82129_("enabled", StringArgumentType.word())
                                .executes(ctx -> planMakeWithRoaming(ctx)))))));
    }

    /**
     * None of the three planMake variants puts an "sms" key in the map, so planMake always falls
     * back to 100 SMS.
     */
    private static int planMakeSimple(CommandContext<CommandSourceStack> ctx) {
        return planMake(ctx, StringArgumentType.getString(ctx, "name"), Map.of(
            "datagb", StringArgumentType.getString(ctx, "datagb"),
            "min", StringArgumentType.getString(ctx, "min"),
            "op", StringArgumentType.getString(ctx, "op"),
            "price", String.valueOf(IntegerArgumentType.getInteger(ctx, "price")),
            "speed", "300",
            "roaming", "false"));
    }

    /**
     * The double is turned back into text, for example 250 becomes "250.0", which
     * Double.parseDouble in planMake reads back without loss.
     */
    private static int planMakeWithSpeed(CommandContext<CommandSourceStack> ctx) {
        return planMake(ctx, StringArgumentType.getString(ctx, "name"), Map.of(
            "datagb", StringArgumentType.getString(ctx, "datagb"),
            "min", StringArgumentType.getString(ctx, "min"),
            "op", StringArgumentType.getString(ctx, "op"),
            "price", String.valueOf(IntegerArgumentType.getInteger(ctx, "price")),
            "speed", String.valueOf(DoubleArgumentType.getDouble(ctx, "mbps")),
            "roaming", "false"));
    }

    /**
     * The roaming word is passed on as typed; parseBool reads anything other than true, on or yes
     * (in any case) as false, without an error.
     */
    private static int planMakeWithRoaming(CommandContext<CommandSourceStack> ctx) {
        return planMake(ctx, StringArgumentType.getString(ctx, "name"), Map.of(
            "datagb", StringArgumentType.getString(ctx, "datagb"),
            "min", StringArgumentType.getString(ctx, "min"),
            "op", StringArgumentType.getString(ctx, "op"),
            "price", String.valueOf(IntegerArgumentType.getInteger(ctx, "price")),
            "speed", "300",
            "roaming", StringArgumentType.getString(ctx, "enabled")));
    }

    private static int planMake(CommandContext<CommandSourceStack> ctx, String name, Map<String, String> args) {
        CommandSourceStack src = ctx.getSource();
        ServerLevel level = src.m_81372_();
        
        // The "onedot" fallback only applies on the name-only path, where the map has no "op" key.
        String opId = args.getOrDefault("op", "onedot").toLowerCase(Locale.ROOT);
        
        // Validate operator exists
        OperatorRegistry ops = OperatorRegistry.get(level);
        // Rejected when no registered operator has that id (getOrGeneric would make one up).
        if (ops.all().stream().noneMatch(o -> o.id.equalsIgnoreCase(opId))) {
            src.m_81352_(Component.m_237113_("Unknown operator: " + opId + ". Use /elmetra operator list"));
            return 0;
        }

        // parseLimit throws IllegalArgumentException on text it cannot read; nothing here catches
        // it, so the exception leaves this method and no plan is added.
        int dataGb = parseLimit(args.getOrDefault("datagb", "10"), "data");
        int minutes = parseLimit(args.getOrDefault("min", "60"), "minutes");
        int sms = parseLimit(args.getOrDefault("sms", "100"), "sms");
        // The price always comes from an integer argument of at least 0 or from the "1" default,
        // so this parse sees only digits.
        int price = Integer.parseInt(args.getOrDefault("price", "1"));
        double speed = Double.parseDouble(args.getOrDefault("speed", "300"));
        boolean roaming = parseBool(args.getOrDefault("roaming", "false"));

        // Every character outside a-z, 0-9 and underscore becomes an underscore after lowercasing,
        // so operator "orange" with name "Max-Plus" gives the id "orange_max_plus".
        String planId = opId + "_" + name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_]", "_");
        // The tenth argument is true only when data is unlimited (-1), and every plan made here is
        // postpaid.
        Plan plan = new Plan(planId, name, opId,
            price, speed, dataGb, minutes, sms, roaming, dataGb == -1,
            SimCard.BillingType.POSTPAY);

        PlanRegistry.get(level).add(plan);
        src.m_288197_(() -> Component.m_237113_("Created plan " + plan.name + " [id=" + plan.id + "] for " + opId), true);
        return 1;
    }

    /**
     * With no operator, prints a fixed list of ids written into the string rather than read from
     * OperatorRegistry, and returns 1. With an operator, the id is lowercased and the plan count
     * is returned, so an operator without plans yields 0.
     */
    private static int planList(CommandContext<CommandSourceStack> ctx, String operatorId) {
        CommandSourceStack src = ctx.getSource();
        ServerLevel level = ctx.getSource().m_81372_();
        
        if (operatorId == null) {
            src.m_288197_(() -> Component.m_237113_("Operators: onedot, orange, tm, mcv, moldtelecom, starnet, unite, generic")
                .m_130940_(ChatFormatting.GRAY), false);
            src.m_288197_(() -> Component.m_237113_("Use /elmetra planlist <operator> to see plans"), false);
            return 1;
        }

        String finalOperatorId = operatorId.toLowerCase(Locale.ROOT);
        List<Plan> plans = PlanRegistry.get(level).allForOperator(level, finalOperatorId);
        src.m_288197_(() -> Component.m_237113_("Plans for " + finalOperatorId + " (" + plans.size() + "):")
            .m_130940_(ChatFormatting.GOLD), false);
        
        for (Plan p : plans) {
            // Data goes through formatLimit, while minutes of -1 show as ∞ and other minute values
            // are printed as numbers.
            src.m_288197_(() -> Component.m_237113_(" • " + p.id + " — " + p.name 
                + " | " + p.priceEmeralds + " | " + formatLimit(p.dataGb) + " | " + (p.minutes == -1 ? "∞" : p.minutes) + " min"
                + (p.roaming ? " [Roam]" : "")), false);
        }
        return plans.size();
    }

    /**
     * The id is passed to remove exactly as typed, without the lowercasing that the other handlers
     * apply. A false result from remove produces the error message and a return of 0.
     */
    private static int planDelete(CommandContext<CommandSourceStack> ctx, String id) {
        CommandSourceStack src = ctx.getSource();
        if (PlanRegistry.get(src.m_81372_()).remove(id)) {
            src.m_288197_(() -> Component.m_237113_("Deleted custom plan: " + id), true);
            return 1;
        }
        src.m_81352_(Component.m_237113_("Custom plan not found: " + id + " (default plans cannot be deleted)"));
        return 0;
    }

    // === Operator Commands ===
    
    private static int operatorList(CommandContext<CommandSourceStack> ctx) {
        // Lists every registered operator with its short code and techs, and returns how many
        // there are.
        CommandSourceStack src = ctx.getSource();
        OperatorRegistry reg = OperatorRegistry.get(src.m_81372_());
        src.m_288197_(() -> Component.m_237113_("Registered operators:").m_130940_(ChatFormatting.GOLD), false);
        for (Operator op : reg.all()) {
            src.m_288197_(() -> Component.m_237113_(" • " + op.id + " — " + op.name + " [" + op.shortCode + "] "
                + "techs=" + op.techs), false);
        }
        return reg.all().size();
    }

    private static int operatorCreate(CommandContext<CommandSourceStack> ctx, String id, String displayName) {
        CommandSourceStack src = ctx.getSource();
        // Ids are stored in lowercase, and the duplicate check uses exact equals on that lowercase
        // form.
        String finalId = id.toLowerCase(Locale.ROOT);
        
        OperatorRegistry reg = OperatorRegistry.get(src.m_81372_());
        if (reg.all().stream().anyMatch(o -> o.id.equals(finalId))) {
            src.m_81352_(Component.m_237113_("Operator already exists: " + finalId));
            return 0;
        }

        // Create with default values
        Operator op = new Operator(finalId, displayName, 
            finalId.substring(0, Math.min(3, finalId.length())).toUpperCase(Locale.ROOT),
            0xFF88AAFF, NetworkTech.FOURG, NetworkTech.LTE);
        reg.add(op);
        src.m_288197_(() -> Component.m_237113_("Created operator " + finalId + " (" + displayName + ")"), true);
        return 1;
    }

    private static int operatorSetName(CommandContext<CommandSourceStack> ctx, String id, String displayName) {
        // findOperator has already sent the error message when it returns null, so a missing
        // operator only needs a return of 0 here.
        Operator op = findOperator(ctx, id);
        if (op == null) return 0;
        op.name = displayName;
        // The changed operator goes back through add, the same call operatorCreate uses, so the
        // registry sees the new name. The message echoes the id as typed, not lowercased.
        OperatorRegistry.get(ctx.getSource().m_81372_()).add(op);
        ctx.getSource().m_288197_(() -> Component.m_237113_("Set " + id + " name → " + displayName), true);
        return 1;
    }

    private static int operatorSetColor(CommandContext<CommandSourceStack> ctx, String id, String hex) {
        Operator op = findOperator(ctx, id);
        if (op == null) return 0;
        try {
            // "#ff8800" becomes "ff8800", parses to 0xFF8800, and the OR gives 0xFFFF8800. Long
            // parsing lets eight digits fit, the int cast keeps the low 32 bits, and the alpha
            // byte is always forced to FF.
            op.color = (int) Long.parseLong(hex.replace("#", ""), 16) | 0xFF000000;
        } catch (NumberFormatException e) {
            ctx.getSource().m_81352_(Component.m_237113_("Invalid color hex: " + hex));
            return 0;
        }
        OperatorRegistry.get(ctx.getSource().m_81372_()).add(op);
        // Since the alpha byte is FF the int is negative, so toHexString always gives eight
        // digits, and substring(2) leaves the six RGB digits: 0xFFFF8800 gives "ff8800".
        ctx.getSource().m_288197_(() -> Component.m_237113_("Set " + id + " color → #" + Integer.toHexString(op.color).substring(2)), true);
        return 1;
    }

    /**
     * Matches the lowercased id exactly, sends its own error and returns null when nothing
     * matches, so callers only check for null.
     */
    private static Operator findOperator(CommandContext<CommandSourceStack> ctx, String id) {
        String finalId = id.toLowerCase(Locale.ROOT);

        OperatorRegistry reg = OperatorRegistry.get(ctx.getSource().m_81372_());
        Operator op = reg.all().stream().filter(o -> o.id.equals(finalId)).findFirst().orElse(null);
        if (op == null) {
            ctx.getSource().m_81352_(Component.m_237113_("Operator not found: " + finalId));
        }
        return op;
    }

    private static int parseLimit(String raw, String field) {
        // Every "gb" is removed after lowercasing, so "10GB" becomes 10.
        String v = raw.toLowerCase(Locale.ROOT).replace("gb", "").trim();
        // The four words for unlimited map to -1. Other negative numbers are not rejected: "-5"
        // parses to -5.
        if (v.equals("unlim") || v.equals("unlimited") || v.equals("-1") || v.equals("inf")) return -1;
        try { return Integer.parseInt(v); }
        catch (NumberFormatException e) { throw new IllegalArgumentException("Invalid " + field + " value: " + raw); }
    }

    /**
     * Only true, on and yes count, compared ignoring case; any other text gives false.
     */
    private static boolean parseBool(String raw) {
        return raw.equalsIgnoreCase("true") || raw.equalsIgnoreCase("on") || raw.equalsIgnoreCase("yes");
    }

    private static String formatLimit(int value) {
        // -1 gives ∞, 1 to 499 get a GB suffix (10 gives "10GB"), and 0 or 500 and above print as
        // bare numbers (1000 gives "1000").
        return value == -1 ? "∞" : String.valueOf(value) + (value > 0 && value < 500 ? "GB" : "");
    }
}
