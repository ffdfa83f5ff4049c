// Stand-in for Brigadier's ArgumentType: turns one space-free word of the command into a value.
package com.mojang.brigadier.arguments;

public interface ArgumentType<T> {
    T parse(String word);
}
