// Stand-in for Brigadier's CommandDispatcher: registers literal trees and runs a space-separated command.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final Map<String, LiteralArgumentBuilder<S>> roots = new LinkedHashMap<>();

    /**
     * Registering a literal again replaces its earlier tree here, and the builder is returned.
     * Brigadier instead merges the new children into the existing node and returns the built node.
     */
    public LiteralArgumentBuilder<S> register(LiteralArgumentBuilder<S> command) {
        roots.put(command.getLiteral(), command);
        return command;
    }

    // Runs a command given without its leading slash; returns what its Command returned.
    public int execute(String command, S source) throws CommandSyntaxException {
        String input = command.trim();
        if (input.isEmpty()) {
            throw new CommandSyntaxException("Unknown command: (empty)");
        }
        Map<String, Object> arguments = new LinkedHashMap<>();
        Collection<? extends ArgumentBuilder<S, ?>> options = roots.values();
        ArgumentBuilder<S, ?> node = null;
        for (String word : input.split(" +")) {
            node = step(options, word, source, arguments, input);
            options = node.getChildren();
        }
        if (node.getCommand() == null) {
            throw new CommandSyntaxException("Incomplete command: " + input);
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    private ArgumentBuilder<S, ?> step(Collection<? extends ArgumentBuilder<S, ?>> options, String word, S source,
                                       Map<String, Object> arguments, String input) throws CommandSyntaxException {
        // Literals are tried before arguments.
        List<ArgumentBuilder<S, ?>> ordered = new ArrayList<>();
        for (ArgumentBuilder<S, ?> option : options) {
            if (option instanceof LiteralArgumentBuilder) ordered.add(option);
        }
        for (ArgumentBuilder<S, ?> option : options) {
            if (!(option instanceof LiteralArgumentBuilder)) ordered.add(option);
        }
        boolean refused = false;
        for (ArgumentBuilder<S, ?> option : ordered) {
            Object value = option.parse(word);
            if (value == null) continue;
            // A source that fails the requirement ends with a permission message here. Brigadier
            // skips such nodes and reports an unknown command instead.
            if (!option.canUse(source)) {
                refused = true;
                continue;
            }
            if (option instanceof RequiredArgumentBuilder) {
                arguments.put(option.getName(), value);
            }
            return option;
        }
        if (refused) {
            throw new CommandSyntaxException("You do not have permission to use this command: " + input
                    + " (at '" + word + "')");
        }
        throw new CommandSyntaxException("Unknown command: " + input + " (at '" + word + "')");
    }
}
