/*
 * Links shop and auction events to FTB Quests without a compile-time dependency. Each on... hook
 * reads a quest id from ModConfigs and hands it to trigger, which runs the ftbquests
 * change_progress command for the player. The stack-and-price overload of onHdvList also checks
 * configured rules against the listing and triggers every rule that matches. isQuestCompleted
 * reads progress by reflection through the FTB Quests file and the player's FTB Teams team. When
 * the config switch is off or the mod is not loaded, triggers do nothing and the check reports
 * completion.
 */
package com.dranovik.neko_economie.integration.ftbquests;

import com.dranovik.neko_economie.config.ModConfigs;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModList;

public final class FtbQuestsIntegration {

    private static final String MOD_ID = "ftbquests";

    private FtbQuestsIntegration() {
    }

    public static boolean isLoaded() {
        return ModList.get().isLoaded(MOD_ID);
    }

    public static void onOpenShop(ServerPlayer player) {
        trigger(player, ModConfigs.ftbQuestOpenShop());
    }

    public static void onOpenHdv(ServerPlayer player) {
        trigger(player, ModConfigs.ftbQuestOpenHdv());
    }

    public static void onOpenSellGui(ServerPlayer player) {
        trigger(player, ModConfigs.ftbQuestOpenSellGui());
    }

    public static void onHdvList(ServerPlayer player) {
        trigger(player, ModConfigs.ftbQuestHdvList());
    }

    public static void onHdvList(ServerPlayer player, ItemStack stack, int price) {
        trigger(player, ModConfigs.ftbQuestHdvList());
        applyHdvListConditions(player, stack, price);
    }

    public static void onHdvBuy(ServerPlayer player) {
        trigger(player, ModConfigs.ftbQuestHdvBuy());
    }

    public static void onShopBuy(ServerPlayer player) {
        trigger(player, ModConfigs.ftbQuestShopBuy());
    }

    public static void onSellGuiSell(ServerPlayer player) {
        trigger(player, ModConfigs.ftbQuestSellGuiSell());
    }

    /**
     * Returns true when there is nothing to check (no player, integration off, blank id) and also
     * when any reflective call throws. It returns false when the id does not parse as hex or when
     * the file, quest, team or team data lookup yields null.
     */
    public static boolean isQuestCompleted(ServerPlayer player, String questId) {
        if (player == null) {
            return true;
        }
        if (!ModConfigs.ftbQuestsEnabled() || !isLoaded()) {
            return true;
        }
        if (questId == null || questId.trim().isEmpty()) {
            return true;
        }
        Long id = parseQuestId(questId);
        if (id == null) {
            return false;
        }
        try {
            // Classes and methods are looked up by name at runtime, so a missing class or a
            // changed signature lands in the catch below rather than failing at load time.
            Class<?> fileClass = Class.forName("dev.ftb.mods.ftbquests.quest.ServerQuestFile");
            Object file = fileClass.getMethod("getInstance").invoke(null);
            if (file == null) {
                return false;
            }
            Object base = file.getClass().getMethod("getBase", long.class).invoke(file, id);
            if (base == null) {
                return false;
            }
            Object team = getPlayerTeam(player.m_20148_());
            if (team == null) {
                return false;
            }
            Class<?> teamClass = Class.forName("dev.ftb.mods.ftbteams.api.Team");
            Object teamData = file.getClass().getMethod("getOrCreateTeamData", teamClass).invoke(file, team);
            if (teamData == null) {
                return false;
            }
            Class<?> baseClass = Class.forName("dev.ftb.mods.ftbquests.quest.QuestObjectBase");
            return (Boolean) teamData.getClass().getMethod("isCompleted", baseClass).invoke(teamData, base);
        } catch (Exception ignored) {
            return true;
        }
    }

    /**
     * Walks from the teams API to its manager to the player's team. Returns null when the result
     * is not an Optional or is empty, and isQuestCompleted treats that as not completed.
     */
    private static Object getPlayerTeam(UUID playerId) throws Exception {
        Class<?> apiClass = Class.forName("dev.ftb.mods.ftbteams.api.FTBTeamsAPI");
        Object api = apiClass.getMethod("api").invoke(null);
        Object manager = api.getClass().getMethod("getManager").invoke(api);
        Object optional = manager.getClass().getMethod("getTeamForPlayerID", UUID.class)
                .invoke(manager, playerId);
        if (optional instanceof Optional<?> teamOpt && teamOpt.isPresent()) {
            return teamOpt.get();
        }
        return null;
    }

    private static Long parseQuestId(String raw) {
        String value = stripHexPrefix(raw.trim());
        if (value.isEmpty()) {
            return null;
        }
        try {
            // Quest ids are always hexadecimal, as change_progress reads them in trigger.
            // Unsigned parsing accepts full 64-bit hex ids. "FFFFFFFFFFFFFFFF" becomes -1.
            return Long.parseUnsignedLong(value, 16);
        } catch (NumberFormatException ignored) {
            return null;
        }
    }

    // "0x2A" and "2A" name the same quest.
    private static String stripHexPrefix(String value) {
        return value.startsWith("0x") || value.startsWith("0X") ? value.substring(2) : value;
    }

    /**
     * Each rule reads "questId|item|price|count", and missing fields count as "*". For example,
     * "1A2B|minecraft:diamond|*|16" triggers quest 1A2B for a listing of 20 diamonds at any price,
     * but not for a listing of 10. Every matching rule fires, so one listing can advance several
     * quests.
     */
    private static void applyHdvListConditions(ServerPlayer player, ItemStack stack, int price) {
        if (player == null || stack == null || stack.m_41619_()) {
            return;
        }
        if (!ModConfigs.ftbQuestsEnabled() || !isLoaded()) {
            return;
        }
        List<? extends String> rules = ModConfigs.ftbHdvListConditions();
        if (rules == null || rules.isEmpty()) {
            return;
        }
        String itemId = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).toString();
        int count = stack.m_41613_();
        for (String rule : rules) {
            if (rule == null || rule.trim().isEmpty()) {
                continue;
            }
            // The limit -1 keeps trailing empty fields, and an empty field matches anything, just
            // like "*".
            String[] parts = rule.split("\\|", -1);
            if (parts.length == 0) {
                continue;
            }
            String questId = parts[0].trim();
            if (questId.isEmpty()) {
                continue;
            }
            String itemReq = parts.length > 1 ? parts[1].trim() : "*";
            String priceReq = parts.length > 2 ? parts[2].trim() : "*";
            String countReq = parts.length > 3 ? parts[3].trim() : "*";

            if (!matchesString(itemReq, itemId)) {
                continue;
            }
            if (!matchesInt(priceReq, price)) {
                continue;
            }
            if (!matchesAtLeast(countReq, count)) {
                continue;
            }
            trigger(player, questId);
        }
    }

    /**
     * Item ids compare case-insensitively, so "Minecraft:Diamond" matches minecraft:diamond.
     */
    private static boolean matchesString(String requirement, String value) {
        if (requirement == null || requirement.isEmpty() || requirement.equals("*")) {
            return true;
        }
        return requirement.equalsIgnoreCase(value);
    }

    /**
     * The price must be equal, not just close. A requirement that is not an integer, such as
     * "10.5", matches no listing.
     */
    private static boolean matchesInt(String requirement, int value) {
        if (requirement == null || requirement.isEmpty() || requirement.equals("*")) {
            return true;
        }
        try {
            return Integer.parseInt(requirement) == value;
        } catch (NumberFormatException ignored) {
            return false;
        }
    }

    /**
     * The count is a minimum, so "16" accepts 16 or more. A non-integer requirement never matches.
     */
    private static boolean matchesAtLeast(String requirement, int value) {
        if (requirement == null || requirement.isEmpty() || requirement.equals("*")) {
            return true;
        }
        try {
            return value >= Integer.parseInt(requirement);
        } catch (NumberFormatException ignored) {
            return false;
        }
    }

    private static void trigger(ServerPlayer player, String questId) {
        if (player == null || questId == null) {
            return;
        }
        if (!ModConfigs.ftbQuestsEnabled() || !isLoaded()) {
            return;
        }
        // An id that is blank after trimming and prefix removal is ignored, as is a player with no
        // server.
        String trimmed = stripHexPrefix(questId.trim());
        if (trimmed.isEmpty()) {
            return;
        }
        MinecraftServer server = player.m_20194_();
        if (server == null) {
            return;
        }
        // The quest id is inserted into the command after trimming and dropping a "0x" prefix.
        String command = "ftbquests change_progress " + player.m_36316_().getName() + " complete " + trimmed;
        // The command runs from a source derived from the server's own command source, not the
        // player's, so the player's permissions do not affect whether it runs.
        CommandSourceStack source = server.m_129893_().m_81325_(4).m_81324_();
        server.m_129892_().m_230957_(source, command);
    }
}
