// Stand-in for brigadier's CommandNode: a literal or argument node of the command tree (host
// stand-in, not part of the mod).
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class CommandNode<S> {
    public final String name;
    /** null for a literal node */
    public final ArgumentType<?> type;
    public final Predicate<S> requirement;
    public final Command<S> command;
    public final List<CommandNode<S>> children = new ArrayList<>();

    public CommandNode(String name, ArgumentType<?> type, Predicate<S> requirement, Command<S> command) {
        this.name = name;
        this.type = type;
        this.requirement = requirement;
        this.command = command;
    }

    public boolean isLiteral() { return type == null; }

    /** Adds a child, merging it into an existing one of the same name. */
    public void addChild(CommandNode<S> node) {
        for (CommandNode<S> c : children) {
            if (c.name.equals(node.name) && c.isLiteral() == node.isLiteral()) {
                node.children.forEach(c::addChild);
                return;
            }
        }
        children.add(node);
    }
}
