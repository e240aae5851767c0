// Stand-in for net.minecraft.commands.CommandBuildContext: what argument types may look things up in (nothing here).
package net.minecraft.commands;

public final class CommandBuildContext {
}
