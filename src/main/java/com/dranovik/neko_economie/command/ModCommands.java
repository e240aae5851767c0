/*
 * Registers this mod's Brigadier command trees (shop, hdv, money, sellgui, nekoecon) and carries
 * out each command against the server economy. Handlers resolve the executing player where one is
 * needed and check ServerStateData locks and FtbQuestsIntegration quest requirements. They then
 * change ShopListings, HdvListings or MoneyService and reply. Most player-facing replies come from
 * a ModConfigs template passed through formatMessage, with a built-in English fallback when the
 * result is empty. Slot numbers are typed 1-based and converted to 0-based indices before they
 * reach the listing classes, and handlers return 1 when they acted and 0 when they refused or
 * failed.
 */
package com.dranovik.neko_economie.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.dranovik.neko_economie.config.ModConfigs;
import com.dranovik.neko_economie.hdv.HdvListings;
import com.dranovik.neko_economie.integration.ftbquests.FtbQuestsIntegration;
import com.dranovik.neko_economie.menu.hdv.HdvMenu;
import com.dranovik.neko_economie.menu.sellgui.SellMenu;
import com.dranovik.neko_economie.menu.shop.ShopMenu;
import com.dranovik.neko_economie.money.MoneyService;
import com.dranovik.neko_economie.shop.ShopListings;
import com.dranovik.neko_economie.state.ServerStateData;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.item.ItemArgument;
import net.minecraft.commands.arguments.item.ItemInput;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.network.NetworkHooks;

public final class ModCommands {
    /**
     * Names offered as tab suggestions for the couleur argument and listed in the invalid-colour
     * error. The word argument still accepts any text, and normalizeCategoryColor decides what is
     * valid; it turns "none" into an empty string instead of looking it up.
     */
    private static final List<String> CATEGORY_COLORS = List.of(
            "black", "dark_blue", "dark_green", "dark_aqua", "dark_red", "dark_purple", "gold", "gray",
            "dark_gray", "blue", "green", "aqua", "red", "light_purple", "yellow", "white", "none"
    );
    /**
     * Same role for the effet argument, which normalizeCategoryEffect checks; "none" likewise
     * becomes an empty string there.
     */
    private static final List<String> CATEGORY_EFFECTS = List.of(
            "bold", "italic", "underline", "strikethrough", "obfuscated", "none"
    );

    private ModCommands() {
    }

    /**
     * Builds the five root command trees and registers them on the event's dispatcher. Literal and
     * argument builders are wired with then(), and each executes() handler returns the int result
     * of the command. The predicate requires(source -> source.m_6761_(2)) guards the admin
     * branches, and a node that fails it also makes everything below it unreachable for that
     * source.
     */
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();
        CommandBuildContext buildContext = event.getBuildContext();
        // Duration bounds are clamped and captured once here, so config changes reach the duree
        // argument ranges only when this method runs again. Example: a configured minimum of 0
        // gives a lower bound of 1.
        int minDuration = Math.max(1, ModConfigs.minHdvDurationDays());
        // maxDuration is never below minDuration. Example: a configured minimum of 7 and maximum
        // of 3 give the range 7 to 7, and a maximum of 0 with a minimum of 0 gives 1 to 1.
        int maxDuration = Math.max(minDuration, ModConfigs.maxHdvDurationDays());

        // Bare /shop opens the shop menu for the executing player, and every shop admin branch
        // hangs off this same literal.
        LiteralArgumentBuilder<CommandSourceStack> shopCommand = Commands.m_82127_("shop")
                .executes(ctx -> openShop(ctx.getSource()));
        // The add, remove, categorie and reset children each carry their own requires predicate,
        // so a source that fails m_6761_(2) can still run bare /shop.
        LiteralArgumentBuilder<CommandSourceStack> addCommand = Commands.m_82127_("add")
                .requires(source -> source.m_6761_(2));
        LiteralArgumentBuilder<CommandSourceStack> addItemCommand = Commands.m_82127_("item");
        // Suggestions come from ShopListings.getCategoryNames() while typing, but any single word
        // is accepted. ShopListings.addItem decides what an unknown category does, and a false
        // return is reported as a failed add.
        RequiredArgumentBuilder<CommandSourceStack, String> addCategoryArg =
                Commands.m_82129_("categorie", StringArgumentType.word())
                        .suggests((ctx, builder) -> SharedSuggestionProvider.m_82970_(ShopListings.getCategoryNames(), builder));
        RequiredArgumentBuilder<CommandSourceStack, ItemInput> addItemArg =
                Commands.m_82129_("item", ItemArgument.m_235279_(buildContext));
        // These integer bounds make Brigadier reject slot 0 or a slot above
        // ShopListings.ITEM_SLOT_COUNT before the handler runs, so the handler's slot - 1 index
        // lies between 0 and ITEM_SLOT_COUNT - 1.
        RequiredArgumentBuilder<CommandSourceStack, Integer> addSlotArg =
                Commands.m_82129_("slot", IntegerArgumentType.integer(1, ShopListings.ITEM_SLOT_COUNT));
        RequiredArgumentBuilder<CommandSourceStack, Integer> addPrixArg =
                Commands.m_82129_("prix", IntegerArgumentType.integer(0));
        RequiredArgumentBuilder<CommandSourceStack, Integer> addPrixSellArg =
                Commands.m_82129_("prix_sell", IntegerArgumentType.integer(0))
                        .executes(ctx -> shopAdminAddItem(
                                ctx.getSource(),
                                StringArgumentType.getString(ctx, "categorie"),
                                ItemArgument.m_120963_(ctx, "item"),
                                IntegerArgumentType.getInteger(ctx, "slot"),
                                IntegerArgumentType.getInteger(ctx, "prix"),
                                IntegerArgumentType.getInteger(ctx, "prix_sell")
                        ));
        // Brigadier's then() builds the child node at the moment it is called, so this chain
        // attaches from the deepest argument outward. Attaching a parent before its child has
        // received its own children would leave those later branches out of the registered tree.
        // The resulting syntax is /shop add item <categorie> <item> <slot> <prix> <prix_sell>.
        addPrixArg.then(addPrixSellArg);
        addSlotArg.then(addPrixArg);
        addItemArg.then(addSlotArg);
        addCategoryArg.then(addItemArg);
        addItemCommand.then(addCategoryArg);
        addCommand.then(addItemCommand);
        shopCommand.then(addCommand);

        // Removal takes the item as well as the slot so the handler can confirm that the slot
        // holds that item before deleting it. The syntax is /shop remove item <categorie> <item>
        // <slot>.
        LiteralArgumentBuilder<CommandSourceStack> removeCommand = Commands.m_82127_("remove")
                .requires(source -> source.m_6761_(2));
        LiteralArgumentBuilder<CommandSourceStack> removeItemCommand = Commands.m_82127_("item");
        RequiredArgumentBuilder<CommandSourceStack, String> removeCategoryArg =
                Commands.m_82129_("categorie", StringArgumentType.word())
                        .suggests((ctx, builder) -> SharedSuggestionProvider.m_82970_(ShopListings.getCategoryNames(), builder));
        RequiredArgumentBuilder<CommandSourceStack, ItemInput> removeItemArg =
                Commands.m_82129_("item", ItemArgument.m_235279_(buildContext));
        // Uses the same 1 to ITEM_SLOT_COUNT range as the add branch, so one number always
        // addresses the same item slot in both commands.
        RequiredArgumentBuilder<CommandSourceStack, Integer> removeSlotArg =
                Commands.m_82129_("slot", IntegerArgumentType.integer(1, ShopListings.ITEM_SLOT_COUNT))
                        .executes(ctx -> shopAdminRemoveItem(
                                ctx.getSource(),
                                StringArgumentType.getString(ctx, "categorie"),
                                ItemArgument.m_120963_(ctx, "item"),
                                IntegerArgumentType.getInteger(ctx, "slot")
                        ));
        removeItemArg.then(removeSlotArg);
        removeCategoryArg.then(removeItemArg);
        removeItemCommand.then(removeCategoryArg);
        removeCommand.then(removeItemCommand);
        shopCommand.then(removeCommand);

        // Syntax /shop categorie add <nom> <icon> <slot> [couleur [effet]]. Three executes()
        // points let couleur and effet be omitted; an omitted value is passed as an empty string,
        // which the normalizers treat as no styling.
        LiteralArgumentBuilder<CommandSourceStack> categorieCommand = Commands.m_82127_("categorie")
                .requires(source -> source.m_6761_(2));
        LiteralArgumentBuilder<CommandSourceStack> categorieAddCommand = Commands.m_82127_("add");
        RequiredArgumentBuilder<CommandSourceStack, String> categorieAddNom =
                Commands.m_82129_("nom", StringArgumentType.word());
        RequiredArgumentBuilder<CommandSourceStack, ItemInput> categorieAddIcon =
                Commands.m_82129_("icon", ItemArgument.m_235279_(buildContext));
        // Category slots use CATEGORY_SLOT_COUNT as their upper bound, which is separate from the
        // item slot bound.
        RequiredArgumentBuilder<CommandSourceStack, Integer> categorieAddSlot =
                Commands.m_82129_("slot", IntegerArgumentType.integer(1, ShopListings.CATEGORY_SLOT_COUNT))
                        .executes(ctx -> shopAdminAddCategory(
                                ctx.getSource(),
                                StringArgumentType.getString(ctx, "nom"),
                                ItemArgument.m_120963_(ctx, "icon"),
                                IntegerArgumentType.getInteger(ctx, "slot"),
                                "",
                                ""
                        ));
        // Values typed here are only suggested from CATEGORY_COLORS. shopAdminAddCategory
        // validates them and rejects the whole command when the colour is invalid.
        RequiredArgumentBuilder<CommandSourceStack, String> categorieAddColor =
                Commands.m_82129_("couleur", StringArgumentType.word())
                        .suggests((ctx, builder) -> SharedSuggestionProvider.m_82970_(CATEGORY_COLORS, builder))
                        .executes(ctx -> shopAdminAddCategory(
                                ctx.getSource(),
                                StringArgumentType.getString(ctx, "nom"),
                                ItemArgument.m_120963_(ctx, "icon"),
                                IntegerArgumentType.getInteger(ctx, "slot"),
                                StringArgumentType.getString(ctx, "couleur"),
                                ""
                        ));
        // effet can only be reached after couleur, so giving an effect means naming a colour
        // first; "none" works as the colour placeholder.
        RequiredArgumentBuilder<CommandSourceStack, String> categorieAddEffect =
                Commands.m_82129_("effet", StringArgumentType.word())
                        .suggests((ctx, builder) -> SharedSuggestionProvider.m_82970_(CATEGORY_EFFECTS, builder))
                        .executes(ctx -> shopAdminAddCategory(
                                ctx.getSource(),
                                StringArgumentType.getString(ctx, "nom"),
                                ItemArgument.m_120963_(ctx, "icon"),
                                IntegerArgumentType.getInteger(ctx, "slot"),
                                StringArgumentType.getString(ctx, "couleur"),
                                StringArgumentType.getString(ctx, "effet")
                        ));
        // Same leaf-first attachment order as the add item chain, for the same reason.
        categorieAddColor.then(categorieAddEffect);
        categorieAddSlot.then(categorieAddColor);
        categorieAddIcon.then(categorieAddSlot);
        categorieAddNom.then(categorieAddIcon);
        categorieAddCommand.then(categorieAddNom);
        categorieCommand.then(categorieAddCommand);

        LiteralArgumentBuilder<CommandSourceStack> categorieRemoveCommand = Commands.m_82127_("remove");
        // /shop categorie remove <slot> addresses the category only by its 1-based slot, never by
        // name.
        RequiredArgumentBuilder<CommandSourceStack, Integer> categorieRemoveSlot =
                Commands.m_82129_("slot", IntegerArgumentType.integer(1, ShopListings.CATEGORY_SLOT_COUNT))
                        .executes(ctx -> shopAdminRemoveCategory(
                                ctx.getSource(),
                                IntegerArgumentType.getInteger(ctx, "slot")
                        ));
        categorieRemoveCommand.then(categorieRemoveSlot);
        categorieCommand.then(categorieRemoveCommand);

        LiteralArgumentBuilder<CommandSourceStack> categorieResetCommand = Commands.m_82127_("reset");
        // /shop categorie reset <nom> names the category, and the handler checks that the name
        // exists before resetting it.
        RequiredArgumentBuilder<CommandSourceStack, String> categorieResetNom =
                Commands.m_82129_("nom", StringArgumentType.word())
                        .suggests((ctx, builder) -> SharedSuggestionProvider.m_82970_(
                                ShopListings.getCategoryNames(),
                                builder
                        ))
                        .executes(ctx -> shopAdminResetCategory(
                                ctx.getSource(),
                                StringArgumentType.getString(ctx, "nom")
                        ));
        categorieResetCommand.then(categorieResetNom);
        categorieCommand.then(categorieResetCommand);

        shopCommand.then(categorieCommand);
        // /shop reset calls ShopListings.resetAll. It is attached last, and the whole shop tree is
        // registered in one call once every branch is in place.
        LiteralArgumentBuilder<CommandSourceStack> resetCommand = Commands.m_82127_("reset")
                .requires(source -> source.m_6761_(2))
                .executes(ctx -> shopAdminResetAll(ctx.getSource()));
        shopCommand.then(resetCommand);
        dispatcher.register(shopCommand);

        // /hdv opens the HDV menu, and /hdv sell <prix> <duree> lists the held item with prix of
        // at least 1 and duree within the clamped bounds. /hdv admin remove, add and reset sit
        // behind the admin predicate and address slots from 1 to HdvListings.TOTAL_SLOT_COUNT.
        // This tree is built inline, where Java evaluates each nested then() argument first, so
        // every child is complete before it is attached.
        dispatcher.register(Commands.m_82127_("hdv")
                .executes(ctx -> openHdv(ctx.getSource()))
                .then(Commands.m_82127_("sell")
                        .then(Commands.m_82129_("prix", IntegerArgumentType.integer(1))
                                .then(Commands.m_82129_("duree", IntegerArgumentType.integer(minDuration, maxDuration))
                                        .executes(ctx -> sellItem(
                                                ctx.getSource(),
                                                IntegerArgumentType.getInteger(ctx, "prix"),
                                                IntegerArgumentType.getInteger(ctx, "duree")
                                        ))
                                )
                        )
                )
                .then(Commands.m_82127_("admin")
                        .requires(source -> source.m_6761_(2))
                        .then(Commands.m_82127_("remove")
                                .then(Commands.m_82129_("slot", IntegerArgumentType.integer(1, HdvListings.TOTAL_SLOT_COUNT))
                                        .executes(ctx -> adminRemove(
                                                ctx.getSource(),
                                                IntegerArgumentType.getInteger(ctx, "slot")
                                        ))
                                )
                        )
                        .then(Commands.m_82127_("add")
                                .then(Commands.m_82129_("slot", IntegerArgumentType.integer(1, HdvListings.TOTAL_SLOT_COUNT))
                                        .then(Commands.m_82129_("item", ItemArgument.m_235279_(buildContext))
                                                .then(Commands.m_82129_("joueur", EntityArgument.m_91466_())
                                                        .then(Commands.m_82129_("prix", IntegerArgumentType.integer(1))
                                                                .then(Commands.m_82129_("duree", IntegerArgumentType.integer(minDuration, maxDuration))
                                                                        .executes(ctx -> adminAdd(
                                                                                ctx.getSource(),
                                                                                IntegerArgumentType.getInteger(ctx, "slot"),
                                                                                ItemArgument.m_120963_(ctx, "item"),
                                                                                EntityArgument.m_91474_(ctx, "joueur"),
                                                                                IntegerArgumentType.getInteger(ctx, "prix"),
                                                                                IntegerArgumentType.getInteger(ctx, "duree")
                                                                        ))
                                                                )
                                                        )
                                                )
                                        )
                                )
                        )
                        .then(Commands.m_82127_("reset")
                                .executes(ctx -> adminReset(ctx.getSource()))
                                .then(Commands.m_82129_("joueur", EntityArgument.m_91466_())
                                        .executes(ctx -> adminResetFor(ctx.getSource(), EntityArgument.m_91474_(ctx, "joueur")))
                                )
                        )
                )
        );

        // /money shows the caller's balance and /money <joueur> shows another player's; that
        // second branch has no requires predicate, while add, remove and reset do. Under
        // leaderboard only the <joueur> argument is gated, so any source can see the top list.
        // Amounts for add and remove must be at least 1.
        dispatcher.register(Commands.m_82127_("money")
                .executes(ctx -> showMoney(ctx.getSource()))
                .then(Commands.m_82129_("joueur", EntityArgument.m_91466_())
                        .executes(ctx -> showMoney(ctx.getSource(), EntityArgument.m_91474_(ctx, "joueur")))
                )
                .then(Commands.m_82127_("add")
                        .requires(source -> source.m_6761_(2))
                        .then(Commands.m_82129_("joueur", EntityArgument.m_91466_())
                                .then(Commands.m_82129_("nombre", IntegerArgumentType.integer(1))
                                        .executes(ctx -> addMoney(
                                                ctx.getSource(),
                                                EntityArgument.m_91474_(ctx, "joueur"),
                                                IntegerArgumentType.getInteger(ctx, "nombre")
                                        ))
                                )
                        )
                )
                .then(Commands.m_82127_("remove")
                        .requires(source -> source.m_6761_(2))
                        .then(Commands.m_82129_("joueur", EntityArgument.m_91466_())
                                .then(Commands.m_82129_("nombre", IntegerArgumentType.integer(1))
                                        .executes(ctx -> removeMoney(
                                                ctx.getSource(),
                                                EntityArgument.m_91474_(ctx, "joueur"),
                                                IntegerArgumentType.getInteger(ctx, "nombre")
                                        ))
                                )
                        )
                )
                .then(Commands.m_82127_("reset")
                        .requires(source -> source.m_6761_(2))
                        .then(Commands.m_82129_("joueur", EntityArgument.m_91466_())
                                .executes(ctx -> resetMoney(ctx.getSource(), EntityArgument.m_91474_(ctx, "joueur")))
                        )
                )
                .then(Commands.m_82127_("leaderboard")
                        .executes(ctx -> showLeaderboard(ctx.getSource()))
                        .then(Commands.m_82129_("joueur", EntityArgument.m_91466_())
                                .requires(source -> source.m_6761_(2))
                                .executes(ctx -> showLeaderboardFor(ctx.getSource(), EntityArgument.m_91474_(ctx, "joueur")))
                        )
                )
        );

        // /sellgui has no arguments and no predicate, and its handler applies no lock or quest
        // check.
        dispatcher.register(Commands.m_82127_("sellgui")
                .executes(ctx -> openSellGui(ctx.getSource()))
        );

        // The predicate sits on the root literal, so every nekoecon subcommand is admin-only. Each
        // lock takes etat as true or false. Without the trailing global literal the per-player
        // setter is used for the executing player; with it the global setter is used.
        dispatcher.register(Commands.m_82127_("nekoecon")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("lock")
                        .then(Commands.m_82127_("shop")
                                .then(Commands.m_82129_("etat", BoolArgumentType.bool())
                                        .executes(ctx -> setShopLocked(ctx.getSource(), BoolArgumentType.getBool(ctx, "etat"), false))
                                        .then(Commands.m_82127_("global")
                                                .executes(ctx -> setShopLocked(ctx.getSource(), BoolArgumentType.getBool(ctx, "etat"), true))
                                        )
                                )
                        )
                        .then(Commands.m_82127_("hdv")
                                .then(Commands.m_82129_("etat", BoolArgumentType.bool())
                                        .executes(ctx -> setHdvLocked(ctx.getSource(), BoolArgumentType.getBool(ctx, "etat"), false))
                                        .then(Commands.m_82127_("global")
                                                .executes(ctx -> setHdvLocked(ctx.getSource(), BoolArgumentType.getBool(ctx, "etat"), true))
                                        )
                                )
                        )
                )
        );
    }

    /**
     * Opens the shop after two refusal checks. The lock is tested before the quest, so a locked
     * shop reports the lock message rather than the quest message.
     */
    private static int openShop(CommandSourceStack source) {
        ServerPlayer player;
        try {
            // A CommandSyntaxException from m_81375_() ends the command through failOnlyPlayers;
            // every handler that needs a ServerPlayer uses this same pattern.
            player = source.m_81375_();
        } catch (CommandSyntaxException e) {
            return failOnlyPlayers(source);
        }
        // The lock is looked up per player through ServerStateData.isShopLocked, so that method
        // decides whether a global lock also counts.
        if (ServerStateData.get(source.m_81377_()).isShopLocked(player.m_20148_())) {
            String message = ModConfigs.msgShopLocked();
            source.m_81352_(Component.m_237113_(message.isEmpty() ? "Shop is disabled." : message));
            return 0;
        }
        // The quest id from ModConfigs.ftbQuestRequireShop() is checked here and also passed to
        // the refusal template under the key quest.
        if (!FtbQuestsIntegration.isQuestCompleted(player, ModConfigs.ftbQuestRequireShop())) {
            String message = ModConfigs.formatMessage(
                    ModConfigs.msgShopQuestLocked(),
                    Map.of("quest", ModConfigs.ftbQuestRequireShop())
            );
            source.m_81352_(Component.m_237113_(message.isEmpty() ? "Shop locked: complete the required quest." : message));
            return 0;
        }

        // A fresh ShopMenu is built from the window id and inventory each time the screen opens.
        NetworkHooks.openScreen(player, new SimpleMenuProvider(
                (id, inv, p) -> new ShopMenu(id, inv),
                Component.m_237119_()
        ));
        // FtbQuestsIntegration is notified only after the screen was requested, so refused
        // attempts never count as an open.
        FtbQuestsIntegration.onOpenShop(player);
        return 1;
    }

    /**
     * Same flow as openShop but for the HDV menu. The quest check is moved into failHdvQuest so
     * that sellItem can reuse it.
     */
    private static int openHdv(CommandSourceStack source) {
        ServerPlayer player;
        try {
            player = source.m_81375_();
        } catch (CommandSyntaxException e) {
            return failOnlyPlayers(source);
        }
        // Checked before the quest requirement, so a locked HDV reports the lock message first.
        if (ServerStateData.get(source.m_81377_()).isHdvLocked(player.m_20148_())) {
            String message = ModConfigs.msgHdvLocked();
            source.m_81352_(Component.m_237113_(message.isEmpty() ? "HDV is disabled." : message));
            return 0;
        }
        // failHdvQuest has already sent the refusal, so this only needs to return 0.
        if (failHdvQuest(source, player)) {
            return 0;
        }

        NetworkHooks.openScreen(player, new SimpleMenuProvider(
                (id, inv, p) -> new HdvMenu(id, inv),
                Component.m_237119_()
        ));
        FtbQuestsIntegration.onOpenHdv(player);
        return 1;
    }

    /**
     * Sends the HDV quest refusal and answers true while the required quest is not completed.
     */
    private static boolean failHdvQuest(CommandSourceStack source, ServerPlayer player) {
        // Answers false without sending anything when the quest is completed, and the caller then
        // continues.
        if (FtbQuestsIntegration.isQuestCompleted(player, ModConfigs.ftbQuestRequireHdv())) {
            return false;
        }
        String message = ModConfigs.formatMessage(
                ModConfigs.msgHdvQuestLocked(),
                Map.of("quest", ModConfigs.ftbQuestRequireHdv())
        );
        // The refusal is sent here, so callers only need to return 0 when this answers true.
        source.m_81352_(Component.m_237113_(message.isEmpty() ? "HDV locked: complete the required quest." : message));
        return true;
    }

    /**
     * Opens the sell menu directly. Unlike the shop and the HDV, no ServerStateData lock or quest
     * requirement is consulted.
     */
    private static int openSellGui(CommandSourceStack source) {
        ServerPlayer player;
        try {
            player = source.m_81375_();
        } catch (CommandSyntaxException e) {
            return failOnlyPlayers(source);
        }
        NetworkHooks.openScreen(player, new SimpleMenuProvider(
                (id, inv, p) -> new SellMenu(id, inv),
                Component.m_237119_()
        ));
        // onOpenSellGui fires after the screen request, as in the other open commands.
        FtbQuestsIntegration.onOpenSellGui(player);
        return 1;
    }

    /**
     * Lists the item in the main hand. The steps are lock, quest, held item, listing limit, fee,
     * listing, and only then clearing the hand. Each early return happens before the next side
     * effect, and the one later failure refunds the fee.
     */
    private static int sellItem(CommandSourceStack source, int price, int durationDays) {
        ServerPlayer player;
        try {
            player = source.m_81375_();
        } catch (CommandSyntaxException e) {
            return failOnlyPlayers(source);
        }
        // Selling respects the same HDV lock and quest requirement as opening the HDV.
        if (ServerStateData.get(source.m_81377_()).isHdvLocked(player.m_20148_())) {
            String message = ModConfigs.msgHdvLocked();
            source.m_81352_(Component.m_237113_(message.isEmpty() ? "HDV is disabled." : message));
            return 0;
        }
        if (failHdvQuest(source, player)) {
            return 0;
        }
        // held is read from the main hand before any money moves. The same reference is used later
        // for the item name and the quest hook.
        ItemStack held = player.m_21120_(InteractionHand.MAIN_HAND);
        // When held.m_41619_() is true the command stops before the limit and fee checks, so
        // nothing is charged.
        if (held.m_41619_()) {
            String message = ModConfigs.msgHoldItem();
            source.m_81352_(Component.m_237113_(message.isEmpty() ? "You must hold an item in your main hand." : message));
            return 0;
        }

        // A limit of 0 or below turns the check off. Example: with a limit of 3 and three listings
        // already held by the player, countListingsFor returns 3, 3 >= 3, and the sale is refused.
        int listingLimit = ModConfigs.maxHdvListingsPerPlayer();
        if (listingLimit > 0 && HdvListings.countListingsFor(player.m_20148_()) >= listingLimit) {
            String message = ModConfigs.formatMessage(
                    ModConfigs.msgHdvLimitReached(),
                    Map.of("limit", Integer.toString(listingLimit))
            );
            // This refusal has no built-in fallback text: an empty template makes it silent, yet
            // the command still returns 0.
            if (!message.isEmpty()) {
                source.m_81352_(Component.m_237113_(message));
            }
            return 0;
        }

        // The fee depends only on the listing price and the duration, not on the item.
        long fee = calculateFee(price, durationDays);
        // A false answer from MoneyService.remove is read as not enough money; nothing has been
        // listed yet, so nothing needs undoing. The formatted message uses formatWithSymbol, while
        // the fallback prints the raw fee number.
        if (!MoneyService.remove(player.m_20194_(), player, fee)) {
            String message = ModConfigs.formatMessage(
                    ModConfigs.msgHdvFeeNotEnough(),
                    Map.of("fee", MoneyService.formatWithSymbol(fee))
            );
            source.m_81352_(Component.m_237113_(message.isEmpty()
                    ? "Not enough money to pay the listing fee (" + fee + ")."
                    : message));
            return 0;
        }

        // addListing receives the seller's id and name along with the stack that is still in the
        // hand. Its result is treated as a 0-based slot, because replies print slot + 1, and -1
        // means no place was found.
        int slot = HdvListings.addListing(
                player.m_20194_(),
                held,
                price,
                durationDays,
                player.m_20148_(),
                player.m_36316_().getName()
        );
        if (slot == -1) {
            String message = ModConfigs.msgHdvFull();
            source.m_81352_(Component.m_237113_(message.isEmpty() ? "HDV is full." : message));
            // Gives back exactly the long fee taken above. The held stack has not been touched on
            // this path.
            MoneyService.add(player.m_20194_(), player, fee);
            return 0;
        }

        // The main-hand stack is replaced only now, after addListing accepted the listing; doing
        // this earlier would lose the item whenever the HDV is full.
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        // held still refers to the stack read before the hand was replaced, so this is the name of
        // the listed item.
        String itemName = held.m_41786_().getString();
        String addedMessage = ModConfigs.formatMessage(
                ModConfigs.msgHdvListingAdded(),
                Map.of(
                        "slot", Integer.toString(slot + 1),
                        "fee", MoneyService.formatWithSymbol(fee)
                )
        );
        // Two replies follow: the listing-added message, which has a fallback, and the green sell
        // confirmation, which is sent only when its template is not empty. Example: a returned
        // slot of 4 is shown as slot 5.
        if (!addedMessage.isEmpty()) {
            source.m_288197_(() -> Component.m_237113_(addedMessage), false);
        } else {
            source.m_288197_(() -> Component.m_237113_("Item added to HDV (slot " + (slot + 1) + "). Fee: " + fee + "."), false);
        }

        String sellMessage = ModConfigs.formatMessage(
                ModConfigs.msgHdvSellConfirm(),
                Map.of(
                        "item", itemName,
                        "price", MoneyService.formatWithSymbol(price),
                        "days", Integer.toString(durationDays)
                )
        );
        if (!sellMessage.isEmpty()) {
            source.m_288197_(() -> Component.m_237113_(sellMessage).m_130938_(style -> style.m_131140_(ChatFormatting.GREEN)), false);
        }
        // The sound plays only when the config enables it, and only after the listing succeeded.
        if (ModConfigs.hdvListingSoundEnabled()) {
            player.m_6330_(ModConfigs.hdvListingSound(), SoundSource.PLAYERS, 0.8f, 1.0f);
        }
        // onHdvList receives held and the listing price, not the fee.
        FtbQuestsIntegration.onHdvList(player, held, price);
        return 1;
    }

    /**
     * Converts the typed 1-based slot to an index; for example, /hdv admin remove 1 asks
     * HdvListings to remove index 0. A false return is reported as an empty slot.
     */
    private static int adminRemove(CommandSourceStack source, int slot) {
        int index = slot - 1;
        boolean removed = HdvListings.removeListing(source.m_81377_(), index);
        if (!removed) {
            source.m_81352_(Component.m_237113_("Slot " + slot + " is empty."));
            return 0;
        }
        source.m_288197_(() -> Component.m_237113_("Removed listing in slot " + slot + "."), false);
        return 1;
    }

    /**
     * Places a listing at an exact slot for a named seller without touching anyone's money or
     * hand. It skips the lock, quest and per-player limit checks that sellItem applies.
     */
    private static int adminAdd(CommandSourceStack source, int slot, ItemInput item, ServerPlayer seller, int price, int durationDays) {
        int index = slot - 1;
        ItemStack stack;
        try {
            // The stack comes from the parsed item argument through m_120980_(1, false); a
            // CommandSyntaxException there is reported as an invalid item and nothing is listed.
            stack = item.m_120980_(1, false);
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.m_237113_("Invalid item."));
            return 0;
        }
        boolean added = HdvListings.addListingAt(
                source.m_81377_(),
                index,
                stack,
                price,
                durationDays,
                seller.m_20148_(),
                seller.m_36316_().getName()
        );
        // A false answer from addListingAt covers both an occupied slot and any other rejection,
        // so the message names both.
        if (!added) {
            source.m_81352_(Component.m_237113_("Slot " + slot + " is not empty or invalid."));
            return 0;
        }
        source.m_288197_(() -> Component.m_237113_("Added listing in slot " + slot + " for " + seller.m_36316_().getName() + "."), false);
        return 1;
    }

    /**
     * Calls HdvListings.reset for the server and always reports success.
     */
    private static int adminReset(CommandSourceStack source) {
        HdvListings.reset(source.m_81377_());
        source.m_288197_(() -> Component.m_237113_("HDV reset complete."), false);
        return 1;
    }

    /**
     * Returns 1 even when no listing matched; the count comes from removeListingsFor, so that case
     * is reported as "Removed 0 listings".
     */
    private static int adminResetFor(CommandSourceStack source, ServerPlayer target) {
        int removed = HdvListings.removeListingsFor(source.m_81377_(), target.m_20148_());
        source.m_288197_(() -> Component.m_237113_("Removed " + removed + " listings for " + target.m_36316_().getName() + "."), false);
        return 1;
    }

    /**
     * Turns the item argument into a stack, then passes category, 0-based index, stack and both
     * prices to ShopListings.addItem. The argument bounds already keep both prices at 0 or above.
     */
    private static int shopAdminAddItem(CommandSourceStack source, String category, ItemInput item, int slot, int buyPrice, int sellPrice) {
        int index = slot - 1;
        ItemStack stack;
        try {
            stack = item.m_120980_(1, false);
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.m_237113_("Invalid item."));
            return 0;
        }
        boolean added = ShopListings.addItem(source.m_81377_(), category, index, stack, buyPrice, sellPrice);
        if (!added) {
            source.m_81352_(Component.m_237113_("Failed to add item in slot " + slot + "."));
            return 0;
        }
        source.m_288197_(() -> Component.m_237113_("Added item to category " + category + " in slot " + slot + "."), false);
        return 1;
    }

    /**
     * Removal has two steps: hasItem confirms that the named item sits in that slot, and only then
     * does removeItem run. Without the first check, any item argument would remove whatever
     * occupies the slot.
     */
    private static int shopAdminRemoveItem(CommandSourceStack source, String category, ItemInput item, int slot) {
        int index = slot - 1;
        ItemStack expected;
        try {
            expected = item.m_120980_(1, false);
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.m_237113_("Invalid item."));
            return 0;
        }
        if (!ShopListings.hasItem(category, index, expected)) {
            source.m_81352_(Component.m_237113_("Slot " + slot + " does not contain that item."));
            return 0;
        }
        // removeItem can still answer false after hasItem passed, and that case is reported as an
        // empty slot.
        boolean removed = ShopListings.removeItem(source.m_81377_(), category, index);
        if (!removed) {
            source.m_81352_(Component.m_237113_("Slot " + slot + " is empty."));
            return 0;
        }
        source.m_288197_(() -> Component.m_237113_("Removed item from category " + category + " in slot " + slot + "."), false);
        return 1;
    }

    /**
     * Validates the icon, then the colour, then the effect, and only then calls
     * ShopListings.addCategory, so an invalid colour or effect leaves the shop unchanged. Example:
     * couleur "Red" is looked up as "red".
     */
    private static int shopAdminAddCategory(CommandSourceStack source,
                                            String name,
                                            ItemInput icon,
                                            int slot,
                                            String color,
                                            String effect) {
        ItemStack stack;
        try {
            stack = icon.m_120980_(1, false);
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.m_237113_("Invalid icon item."));
            return 0;
        }
        // A null result means the colour was rejected, while an empty string means no colour, so
        // only null stops the command.
        String normalizedColor = normalizeCategoryColor(color);
        if (normalizedColor == null) {
            source.m_81352_(Component.m_237113_("Invalid color. Use: " + String.join(", ", CATEGORY_COLORS)));
            return 0;
        }
        String normalizedEffect = normalizeCategoryEffect(effect);
        if (normalizedEffect == null) {
            source.m_81352_(Component.m_237113_("Invalid effect. Use: " + String.join(", ", CATEGORY_EFFECTS)));
            return 0;
        }
        // The slot is converted to 0-based here, and the colour and effect passed on are the
        // normalized values, with an empty string for none.
        boolean added = ShopListings.addCategory(source.m_81377_(), name, stack, slot - 1, normalizedColor, normalizedEffect);
        if (!added) {
            source.m_81352_(Component.m_237113_("Failed to add category in slot " + slot + "."));
            return 0;
        }
        source.m_288197_(() -> Component.m_237113_("Added category " + name + " in slot " + slot + "."), false);
        return 1;
    }

    /**
     * Removes by 0-based index; a false answer from removeCategory is reported as an empty
     * category slot.
     */
    private static int shopAdminRemoveCategory(CommandSourceStack source, int slot) {
        boolean removed = ShopListings.removeCategory(source.m_81377_(), slot - 1);
        if (!removed) {
            source.m_81352_(Component.m_237113_("Category slot " + slot + " is empty."));
            return 0;
        }
        source.m_288197_(() -> Component.m_237113_("Removed category in slot " + slot + "."), false);
        return 1;
    }

    private static int shopAdminResetCategory(CommandSourceStack source, String name) {
        // The name must appear in getCategoryNames() before resetCategory is called; otherwise the
        // command answers not found and changes nothing.
        if (!ShopListings.getCategoryNames().contains(name)) {
            source.m_81352_(Component.m_237113_("Category " + name + " not found."));
            return 0;
        }
        ShopListings.resetCategory(source.m_81377_(), name);
        source.m_288197_(() -> Component.m_237113_("Category " + name + " reset complete."), false);
        return 1;
    }

    /**
     * Calls ShopListings.resetAll and always answers 1.
     */
    private static int shopAdminResetAll(CommandSourceStack source) {
        ShopListings.resetAll(source.m_81377_());
        source.m_288197_(() -> Component.m_237113_("Shop reset complete."), false);
        return 1;
    }

    /**
     * Computes the HDV listing fee. The first day is covered by the base percentage alone, and
     * each further day adds hdvFeeExtraPerDayPercent. Example with base 5 and extra 1: price 99
     * for 1 day gives 4.95, which is 5 with round-up and 4 without; price 150 for 3 days gives 7%
     * of 150, which is 10.5, so 11 or 10.
     */
    private static long calculateFee(int price, int durationDays) {
        double basePercent = ModConfigs.hdvFeeBasePercent();
        // Math.max keeps a duration of 1 or less from producing a negative day count.
        double extraPercent = Math.max(0, durationDays - 1) * ModConfigs.hdvFeeExtraPerDayPercent();
        // Percentages are summed before dividing by 100, so 2.5% + 2 x 1.75% of 200 is exactly 12.
        double rawFee = price * (basePercent + extraPercent) / 100.0;
        // Casting to long after ceil or floor drops only the zero fraction left by rounding.
        if (ModConfigs.hdvFeeRoundUp()) {
            return (long) Math.ceil(rawFee);
        }
        return (long) Math.floor(rawFee);
    }

    /**
     * Shows the caller's own balance. The template receives the symbol-formatted exact value,
     * while the fallback uses formatExact without a symbol.
     */
    private static int showMoney(CommandSourceStack source) {
        ServerPlayer player;
        try {
            player = source.m_81375_();
        } catch (CommandSyntaxException e) {
            return failOnlyPlayers(source);
        }
        long balance = MoneyService.getBalance(player.m_20194_(), player);
        String message = ModConfigs.formatMessage(
                ModConfigs.msgMoneySelf(),
                Map.of("money", MoneyService.formatExactWithSymbol(balance))
        );
        source.m_288197_(() -> Component.m_237113_(message.isEmpty() ? "Money: " + MoneyService.formatExact(balance) : message), false);
        return 1;
    }

    /**
     * Reads the target's balance through the target's own server reference, so no executing player
     * is needed for this form.
     */
    private static int showMoney(CommandSourceStack source, ServerPlayer target) {
        long balance = MoneyService.getBalance(target.m_20194_(), target);
        String message = ModConfigs.formatMessage(
                ModConfigs.msgMoneyOther(),
                Map.of(
                        "player", target.m_36316_().getName(),
                        "money", MoneyService.formatExactWithSymbol(balance)
                )
        );
        source.m_288197_(() -> Component.m_237113_(message.isEmpty() ? target.m_36316_().getName() + " money: " + MoneyService.formatExact(balance) : message), false);
        return 1;
    }

    /**
     * The balance is read after MoneyService.add, so the reply shows the total after the addition.
     * The added amount appears in the template with a symbol and in the fallback as a plain
     * number.
     */
    private static int addMoney(CommandSourceStack source, ServerPlayer target, int amount) {
        MoneyService.add(target.m_20194_(), target, amount);
        long balance = MoneyService.getBalance(target.m_20194_(), target);
        String message = ModConfigs.formatMessage(
                ModConfigs.msgMoneyAdd(),
                Map.of(
                        "money", MoneyService.formatExactWithSymbol(amount),
                        "player", target.m_36316_().getName(),
                        "balance", MoneyService.formatExactWithSymbol(balance)
                )
        );
        source.m_288197_(() -> Component.m_237113_(message.isEmpty()
                ? "Added " + amount + " to " + target.m_36316_().getName() + ". New balance: " + MoneyService.formatExact(balance)
                : message), false);
        return 1;
    }

    /**
     * The balance is read after the remove attempt in both outcomes: on failure it is shown
     * alongside the refusal, and on success it is the new total.
     */
    private static int removeMoney(CommandSourceStack source, ServerPlayer target, int amount) {
        boolean ok = MoneyService.remove(target.m_20194_(), target, amount);
        long balance = MoneyService.getBalance(target.m_20194_(), target);
        if (!ok) {
            String message = ModConfigs.formatMessage(
                    ModConfigs.msgMoneyRemoveFail(),
                    Map.of(
                            "player", target.m_36316_().getName(),
                            "balance", MoneyService.formatExactWithSymbol(balance)
                    )
            );
            source.m_81352_(Component.m_237113_(message.isEmpty()
                    ? target.m_36316_().getName() + " does not have enough money. Balance: " + MoneyService.formatExact(balance)
                    : message));
            return 0;
        }
        String message = ModConfigs.formatMessage(
                ModConfigs.msgMoneyRemove(),
                Map.of(
                        "money", MoneyService.formatExactWithSymbol(amount),
                        "player", target.m_36316_().getName(),
                        "balance", MoneyService.formatExactWithSymbol(balance)
                )
        );
        source.m_288197_(() -> Component.m_237113_(message.isEmpty()
                ? "Removed " + amount + " from " + target.m_36316_().getName() + ". New balance: " + MoneyService.formatExact(balance)
                : message), false);
        return 1;
    }

    /**
     * Sets the balance to exactly 0 whatever it was, with no confirmation step.
     */
    private static int resetMoney(CommandSourceStack source, ServerPlayer target) {
        MoneyService.setBalance(target.m_20194_(), target, 0L);
        String message = ModConfigs.formatMessage(
                ModConfigs.msgMoneyReset(),
                Map.of("player", target.m_36316_().getName())
        );
        source.m_288197_(() -> Component.m_237113_(message.isEmpty()
                ? "Reset money for " + target.m_36316_().getName() + "."
                : message), false);
        return 1;
    }

    /**
     * A null server ends the command with 0 and no message. Otherwise up to five entries from
     * topBalances are printed one message per line after a title. An empty list is answered with
     * the empty-leaderboard text and a result of 1.
     */
    private static int showLeaderboard(CommandSourceStack source) {
        if (source.m_81377_() == null) {
            return 0;
        }
        List<Map.Entry<UUID, Long>> top = MoneyService.topBalances(source.m_81377_(), 5);
        if (top.isEmpty()) {
            String message = ModConfigs.msgLeaderboardEmpty();
            source.m_288197_(() -> Component.m_237113_(message.isEmpty() ? "Leaderboard is empty." : message), false);
            return 1;
        }

        String title = ModConfigs.msgLeaderboardTitle();
        source.m_288197_(() -> Component.m_237113_(title.isEmpty() ? "Top 5 richest players:" : title), false);
        // rank counts from 1 in the order topBalances returned, so the first entry is shown as
        // rank 1.
        int rank = 1;
        for (Map.Entry<UUID, Long> entry : top) {
            String name = MoneyService.getName(source.m_81377_(), entry.getKey());
            long balance = entry.getValue();
            // r is a per-iteration copy because the reply lambda can only capture effectively
            // final variables, and rank changes on every loop.
            int r = rank;
            String line = ModConfigs.formatMessage(
                    ModConfigs.msgLeaderboardLine(),
                    Map.of(
                            "rank", Integer.toString(r),
                            "player", name,
                            "money", MoneyService.formatExactWithSymbol(balance)
                    )
            );
            source.m_288197_(() -> Component.m_237113_(line.isEmpty()
                    ? r + ". " + name + " - " + MoneyService.formatExact(balance)
                    : line), false);
            rank++;
        }
        return 1;
    }

    /**
     * Shows a target's rank and balance. A rank of -1 from getRank means not ranked, and that case
     * reuses the msgMoneyOther template, so a configured template prints the same text as /money
     * <joueur>.
     */
    private static int showLeaderboardFor(CommandSourceStack source, ServerPlayer target) {
        if (source.m_81377_() == null) {
            return 0;
        }
        long balance = MoneyService.getBalance(target.m_20194_(), target);
        int rank = MoneyService.getRank(source.m_81377_(), target.m_20148_());
        if (rank == -1) {
            String line = ModConfigs.formatMessage(
                    ModConfigs.msgMoneyOther(),
                    Map.of(
                            "player", target.m_36316_().getName(),
                            "money", MoneyService.formatExactWithSymbol(balance)
                    )
            );
            source.m_288197_(() -> Component.m_237113_(line.isEmpty()
                    ? target.m_36316_().getName() + " is not ranked. Balance: " + MoneyService.formatExact(balance)
                    : line), false);
            return 1;
        }
        // The ranked reply has no config template and is always the built-in English line.
        source.m_288197_(() -> Component.m_237113_(
                target.m_36316_().getName() + " rank: " + rank + " / balance: " + MoneyService.formatExact(balance)
        ), false);
        return 1;
    }

    /**
     * Returns 0 so that handlers can return its result directly from their catch block.
     */
    private static int failOnlyPlayers(CommandSourceStack source) {
        String message = ModConfigs.msgOnlyPlayers();
        source.m_81352_(Component.m_237113_(message.isEmpty() ? "Only players can use this command." : message));
        return 0;
    }

    /**
     * Writes the shop lock either globally or for the executing player, then reports the result.
     * The per-player form cannot target anyone else: it uses m_81375_(), and when that throws it
     * refuses and points to the global form.
     */
    private static int setShopLocked(CommandSourceStack source, boolean locked, boolean global) {
        ServerStateData data = ServerStateData.get(source.m_81377_());
        String scope = global ? "global" : "player";
        // Stays "console" in the global case, so a template's player value is then that literal
        // text.
        String playerName = "console";
        if (global) {
            data.setShopLockedGlobal(locked);
        } else {
            // The lock is written before the name is read, and both come from the same player, so
            // a failure can only happen before anything is written.
            try {
                ServerPlayer player = source.m_81375_();
                data.setShopLockedFor(player.m_20148_(), locked);
                playerName = player.m_36316_().getName();
            } catch (CommandSyntaxException e) {
                source.m_81352_(Component.m_237113_("Only players can use per-player lock. Add 'global' for everyone."));
                return 0;
            }
        }
        String message = ModConfigs.formatMessage(
                ModConfigs.msgShopLockSet(),
                Map.of(
                        "state", Boolean.toString(locked),
                        "scope", scope,
                        "player", playerName
                )
        );
        // The fallback text depends only on scope, while the template receives state, scope and
        // player together.
        String fallback = global
                ? "Shop lock (global): " + locked
                : "Shop lock for " + playerName + ": " + locked;
        source.m_288197_(() -> Component.m_237113_(message.isEmpty() ? fallback : message), false);
        return 1;
    }

    /**
     * Mirrors setShopLocked for the HDV, using setHdvLockedGlobal, setHdvLockedFor and the
     * msgHdvLockSet template.
     */
    private static int setHdvLocked(CommandSourceStack source, boolean locked, boolean global) {
        ServerStateData data = ServerStateData.get(source.m_81377_());
        String scope = global ? "global" : "player";
        String playerName = "console";
        if (global) {
            data.setHdvLockedGlobal(locked);
        } else {
            try {
                ServerPlayer player = source.m_81375_();
                data.setHdvLockedFor(player.m_20148_(), locked);
                playerName = player.m_36316_().getName();
            } catch (CommandSyntaxException e) {
                source.m_81352_(Component.m_237113_("Only players can use per-player lock. Add 'global' for everyone."));
                return 0;
            }
        }
        String message = ModConfigs.formatMessage(
                ModConfigs.msgHdvLockSet(),
                Map.of(
                        "state", Boolean.toString(locked),
                        "scope", scope,
                        "player", playerName
                )
        );
        String fallback = global
                ? "HDV lock (global): " + locked
                : "HDV lock for " + playerName + ": " + locked;
        source.m_288197_(() -> Component.m_237113_(message.isEmpty() ? fallback : message), false);
        return 1;
    }

    /**
     * Has three outcomes: an empty string for no colour (null, empty, or "none" in any case), null
     * for a rejected name, and otherwise the value of format.m_126666_(). Callers pass "" when
     * couleur was omitted, which lands in the first branch.
     */
    private static String normalizeCategoryColor(String value) {
        if (value == null || value.isEmpty() || "none".equalsIgnoreCase(value)) {
            return "";
        }
        // Lowercasing with Locale.ROOT keeps the lookup independent of the server's default
        // locale, so "AQUA" maps the same way everywhere.
        String normalized = value.toLowerCase(Locale.ROOT);
        ChatFormatting format = ChatFormatting.m_126657_(normalized);
        // Names that ChatFormatting knows but that are not colours are rejected just like
        // unknown ones.
        if (format == null || !format.m_126664_()) {
            return null;
        }
        return format.m_126666_();
    }

    /**
     * Works like normalizeCategoryColor but accepts only formats, not colours. RESET is always
     * rejected.
     */
    private static String normalizeCategoryEffect(String value) {
        // An omitted effet arrives as an empty string and yields "", meaning no effect.
        if (value == null || value.isEmpty() || "none".equalsIgnoreCase(value)) {
            return "";
        }
        // Lowercased with Locale.ROOT as for colours, so "BOLD" and "bold" are looked up alike.
        String normalized = value.toLowerCase(Locale.ROOT);
        ChatFormatting format = ChatFormatting.m_126657_(normalized);
        if (format == null || !format.m_126661_() || format == ChatFormatting.RESET) {
            return null;
        }
        return format.m_126666_();
    }
}
