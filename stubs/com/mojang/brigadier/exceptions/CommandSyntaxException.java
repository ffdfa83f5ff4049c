// Stand-in for Brigadier's CommandSyntaxException: an unknown, incomplete or refused command.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    /**
     * Brigadier's exception takes an exception type and a message, not a bare string.
     */
    public CommandSyntaxException(String message) {
        super(message);
    }
}
