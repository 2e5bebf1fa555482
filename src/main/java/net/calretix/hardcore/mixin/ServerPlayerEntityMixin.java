/*
 * Blocks a server player's dimension change at its start when the player has too few completed
 * advancements for the destination world. The injected handler reads the destination world from
 * the transition target and compares its registry key against two world keys. If the check fails,
 * it sends the player a message and cancels with a null return value. For the second key, an End
 * threshold of -1 switches from a count check to requiring every advancement outside recipe and
 * end paths. Transfers to any other world are left untouched.
 */
package net.calretix.hardcore.mixin;

import net.calretix.hardcore.HardcoreProgression;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5454;
import net.minecraft.class_8779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_3222.class)
public abstract class ServerPlayerEntityMixin {
    /**
     * Runs at HEAD, so setting a return value cancels the method before any of its body runs, and
     * the caller gets null instead of a player.
     */
    @Inject(method = "method_61275", at = @At("HEAD"), cancellable = true)
    private void onTeleportTo(class_5454 target, CallbackInfoReturnable<class_3222> cir) {
        class_3222 player = (class_3222) (Object) this;
        class_3218 targetWorld = target.comp_2820();

        if (targetWorld.method_27983() == class_1937.field_25180) {
            int completed = HardcoreProgression.getCompletedAdvancementCount(player);
            if (completed < HardcoreProgression.config.netherRequired) {
                // The shortfall is required minus completed: with 10 required and 7 done, the
                // message shows 3.
                player.method_7353(class_2561.method_43470("§cВам нужно еще " + (HardcoreProgression.config.netherRequired - completed) + " достижений для доступа в Нижний мир!"), true);
                cir.setReturnValue(null);
            }
        } else if (targetWorld.method_27983() == class_1937.field_25181) {
            int completed = HardcoreProgression.getCompletedAdvancementCount(player);
            int required = HardcoreProgression.config.endRequired;
            // -1 works as a sentinel: the count is ignored, and completion of every non-End
            // advancement is required instead.
            if (required == -1) {
                if (!hasAllNonEndAdvancements(player)) {
                    player.method_7353(class_2561.method_43470("§cВы должны выполнить все достижения обычного мира и Ада перед посещением Энда!"), true);
                    cir.setReturnValue(null);
                }
            } else if (completed < required) {
                player.method_7353(class_2561.method_43470("§cВам нужно еще " + (required - completed) + " достижений для доступа в Энд!"), true);
                cir.setReturnValue(null);
            }
        }
    }

    private boolean hasAllNonEndAdvancements(class_3222 player) {
        int totalNonEnd = 0;
        int completedNonEnd = 0;
        // Walks every advancement entry the server holds, reaching the server through the accessor
        // cast.
        for (class_8779 entry : ((ServerPlayerEntityAccessor) player).getServer().method_3851().method_12893()) {
            String id = entry.comp_1919().toString();
            // Recipe unlocks and End advancements are not counted
            if (id.contains(":recipes/") || id.contains(":end/")) continue;
            totalNonEnd++;
            if (player.method_14236().method_12882(entry).method_740()) {
                completedNonEnd++;
            }
        }
        // Uses >= so that, with no eligible entries, the check passes.
        return completedNonEnd >= totalNonEnd;
    }
}
