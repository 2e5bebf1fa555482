/*
 * Mixin accessor that exposes class_3222's field_13995 as a MinecraftServer getter, so other code
 * can read it directly.
 */
package net.calretix.hardcore.mixin;

import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_3222.class)
public interface ServerPlayerEntityAccessor {
    @Accessor("field_13995")
    MinecraftServer getServer();
}
