// Stand-in for brigadier's CommandDispatcher: keeps the command tree, parses a typed line against
// it and runs the command found (host stand-in, not part of the mod).
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, s -> true, null);

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /** Parses and runs a command line (without the leading slash); returns the command's result. */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> args = new HashMap<>();
        String[] error = { null };
        Command<S> cmd = find(root, new StringReader(input), source, args, error, true);
        if (cmd == null) throw new CommandSyntaxException(error[0] != null ? error[0] : "Unknown or incomplete command, see below for error");
        return cmd.run(new CommandContext<>(source, args));
    }

    private Command<S> find(CommandNode<S> node, StringReader reader, S source, Map<String, Object> args, String[] error, boolean first) {
        if (!first) {
            if (!reader.canRead()) return node.command;
            if (reader.peek() != ' ') { error[0] = "Expected whitespace to end one argument, but found trailing data"; return null; }
            reader.setCursor(reader.getCursor() + 1);
        }
        int start = reader.getCursor();
        for (CommandNode<S> child : node.children) {
            if (!child.requirement.test(source)) continue;
            reader.setCursor(start);
            Map<String, Object> childArgs = new HashMap<>(args);
            if (child.isLiteral()) {
                if (!reader.readWord().equals(child.name)) continue;
            } else {
                try {
                    Object v = child.type.parse(reader);
                    childArgs.put(child.name, v);
                } catch (CommandSyntaxException e) {
                    error[0] = e.getMessage();
                    continue;
                }
            }
            // The first child in list order whose subtree ends in a command wins. Brigadier
            // instead takes only a matching literal when one exists, and otherwise weighs every
            // argument branch. A tree where an argument child comes before a literal can therefore
            // resolve differently here.
            Command<S> c = find(child, reader, source, childArgs, error, false);
            if (c != null) { args.putAll(childArgs); return c; }
        }
        if (!first && error[0] == null && reader.canRead()) error[0] = "Incorrect argument for command";
        return null;
    }
}
