/*
 * Defines the mod's common configuration with Forge's config spec and exposes every setting
 * through static getters. A static initializer feeds one builder into the Common constructor,
 * which declares each key under a named TOML section, and then builds the spec from that builder.
 * register() hands the spec to the mod loading context as a COMMON config. The getters read the
 * loaded value at call time instead of caching it. Sounds are stored as id strings, each with a
 * separate Enabled check, and are resolved to SoundEvent through the registry with fixed
 * fallbacks. Labels and messages carry {key} placeholders that formatMessage fills in.
 */
package com.dranovik.neko_economie.config;

import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

/**
 * Static holder only: the private constructor blocks instances, and all state lives in the two
 * static fields set once by the static initializer.
 */
public final class ModConfigs {
    /**
     * The built spec that describes every key. register() passes it to Forge, which loads the file
     * values into the handles held by COMMON.
     */
    public static final ForgeConfigSpec COMMON_SPEC;
    /**
     * Holds the typed ConfigValue handles for every key. Each getter below reads through this
     * object.
     */
    public static final Common COMMON;

    static {
        // A single builder collects every define call, so one spec covers all sections.
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        // Common must be constructed before build(). build() captures only the keys defined on the
        // builder so far, so swapping these lines would give a spec with none of the keys in it.
        COMMON = new Common(builder);
        COMMON_SPEC = builder.build();
    }

    private ModConfigs() {
    }

    /**
     * Registers the spec as a COMMON config under whatever mod ModLoadingContext.get() currently
     * reports. The call therefore belongs in this mod's loading phase, where that context is this
     * mod.
     */
    public static void register() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, COMMON_SPEC);
    }

    /**
     * Every getter from here on calls get() on its handle on each call, so callers see the current
     * value rather than a copy taken earlier. The default symbol ends with a space, which
     * separates it from an amount placed after it.
     */
    public static String moneySymbol() {
        return COMMON.moneySymbol.get();
    }

    public static boolean useCompactMoney() {
        return COMMON.compactMoney.get();
    }

    public static boolean showTooltipPrice() {
        return COMMON.showTooltipPrice.get();
    }

    public static boolean showTooltipSell() {
        return COMMON.showTooltipSell.get();
    }

    public static boolean showTooltipSeller() {
        return COMMON.showTooltipSeller.get();
    }

    public static boolean showTooltipTimeRemaining() {
        return COMMON.showTooltipTimeRemaining.get();
    }

    public static boolean showTooltipClickHints() {
        return COMMON.showTooltipClickHints.get();
    }

    public static boolean showTooltipTotal() {
        return COMMON.showTooltipTotal.get();
    }

    public static boolean ftbQuestsEnabled() {
        return COMMON.ftbQuestsEnabled.get();
    }

    public static String ftbQuestOpenShop() {
        return COMMON.ftbQuestOpenShop.get();
    }

    public static String ftbQuestOpenHdv() {
        return COMMON.ftbQuestOpenHdv.get();
    }

    public static String ftbQuestOpenSellGui() {
        return COMMON.ftbQuestOpenSellGui.get();
    }

    public static String ftbQuestRequireShop() {
        return COMMON.ftbQuestRequireShop.get();
    }

    public static String ftbQuestRequireHdv() {
        return COMMON.ftbQuestRequireHdv.get();
    }

    public static String ftbQuestHdvList() {
        return COMMON.ftbQuestHdvList.get();
    }

    public static String ftbQuestHdvBuy() {
        return COMMON.ftbQuestHdvBuy.get();
    }

    public static String ftbQuestShopBuy() {
        return COMMON.ftbQuestShopBuy.get();
    }

    public static String ftbQuestSellGuiSell() {
        return COMMON.ftbQuestSellGuiSell.get();
    }

    /**
     * Returns the raw strings exactly as configured. By the key's description each one reads
     * questId|itemId|price|count, with '*' as a wildcard. No parsing is done here, so callers must
     * split and check each entry themselves.
     */
    public static List<? extends String> ftbHdvListConditions() {
        return COMMON.ftbHdvListConditions.get();
    }

    /**
     * Range is 0 to Integer.MAX_VALUE with default 0. Since the range stops at 0, 0 is the stored
     * value that the key's description treats as no limit.
     */
    public static int maxHdvListingsPerPlayer() {
        return COMMON.maxHdvListingsPerPlayer.get();
    }

    /**
     * Stored as a LongValue so balances can go beyond the int range. 0, the default and the lowest
     * allowed value, is the no-limit setting.
     */
    public static long maxBalance() {
        return COMMON.maxBalance.get();
    }

    /**
     * The minimum and maximum durations each have their own range starting at 1. Defaults of 1 and
     * 7 give a 1 to 7 day window.
     */
    public static int minHdvDurationDays() {
        return COMMON.minHdvDurationDays.get();
    }

    public static int maxHdvDurationDays() {
        return COMMON.maxHdvDurationDays.get();
    }

    public static int maxShopPurchaseItems() {
        return COMMON.maxShopPurchaseItems.get();
    }

    public static int maxSellGuiItems() {
        return COMMON.maxSellGuiItems.get();
    }

    /**
     * The value is a percent number, not a fraction: the default 2.5 stands for 2.5%, so a
     * fraction needs division by 100. The range is 0.0 to 100.0.
     */
    public static double hdvFeeBasePercent() {
        return COMMON.hdvFeeBasePercent.get();
    }

    /**
     * Also a percent number in 0.0 to 100.0, default 1.75. By its description it applies for each
     * day after the first.
     */
    public static double hdvFeeExtraPerDayPercent() {
        return COMMON.hdvFeeExtraPerDayPercent.get();
    }

    /**
     * Defaults to true. The rounding itself is done where the fee is computed, not here.
     */
    public static boolean hdvFeeRoundUp() {
        return COMMON.hdvFeeRoundUp.get();
    }

    /**
     * Label getters return plain strings. labelClickLeft and labelClickRight carry a {qty}
     * placeholder by default, which needs formatMessage before display.
     */
    public static String labelPrice() {
        return COMMON.labelPrice.get();
    }

    public static String labelSell() {
        return COMMON.labelSell.get();
    }

    public static String labelSeller() {
        return COMMON.labelSeller.get();
    }

    public static String labelBy() {
        return COMMON.labelBy.get();
    }

    public static String labelTimeRemaining() {
        return COMMON.labelTimeRemaining.get();
    }

    public static String labelTotal() {
        return COMMON.labelTotal.get();
    }

    public static String labelClickLeft() {
        return COMMON.labelClickLeft.get();
    }

    public static String labelClickRight() {
        return COMMON.labelClickRight.get();
    }

    /**
     * Message getters return unformatted templates. Any {key} placeholders in them stay literal
     * until passed through formatMessage.
     */
    public static String msgOnlyPlayers() {
        return COMMON.msgOnlyPlayers.get();
    }

    public static String msgHoldItem() {
        return COMMON.msgHoldItem.get();
    }

    public static String msgPurchaseFailShop() {
        return COMMON.msgPurchaseFailShop.get();
    }

    public static String msgPurchaseFailHdv() {
        return COMMON.msgPurchaseFailHdv.get();
    }

    public static String msgPurchaseSuccessShop() {
        return COMMON.msgPurchaseSuccessShop.get();
    }

    public static String msgPurchaseSuccessHdvBuyer() {
        return COMMON.msgPurchaseSuccessHdvBuyer.get();
    }

    public static String msgPurchaseSuccessHdvSeller() {
        return COMMON.msgPurchaseSuccessHdvSeller.get();
    }

    public static String msgShopInventoryFull() {
        return COMMON.msgShopInventoryFull.get();
    }

    public static String msgHdvListingAdded() {
        return COMMON.msgHdvListingAdded.get();
    }

    public static String msgShopLocked() {
        return COMMON.msgShopLocked.get();
    }

    public static String msgHdvLocked() {
        return COMMON.msgHdvLocked.get();
    }

    public static String msgShopLockSet() {
        return COMMON.msgShopLockSet.get();
    }

    public static String msgHdvLockSet() {
        return COMMON.msgHdvLockSet.get();
    }

    public static String msgShopQuestLocked() {
        return COMMON.msgShopQuestLocked.get();
    }

    public static String msgHdvQuestLocked() {
        return COMMON.msgHdvQuestLocked.get();
    }

    public static String msgHdvFull() {
        return COMMON.msgHdvFull.get();
    }

    public static String msgHdvFeeNotEnough() {
        return COMMON.msgHdvFeeNotEnough.get();
    }

    public static String msgHdvSellConfirm() {
        return COMMON.msgHdvSellConfirm.get();
    }

    public static String msgHdvExpiredSingle() {
        return COMMON.msgHdvExpiredSingle.get();
    }

    public static String msgHdvExpiredMulti() {
        return COMMON.msgHdvExpiredMulti.get();
    }

    public static String msgSellQuick() {
        return COMMON.msgSellQuick.get();
    }

    public static String msgSellUnsold() {
        return COMMON.msgSellUnsold.get();
    }

    public static String msgHdvLimitReached() {
        return COMMON.msgHdvLimitReached.get();
    }

    public static String msgSellLimitReached() {
        return COMMON.msgSellLimitReached.get();
    }

    public static String msgMoneySelf() {
        return COMMON.msgMoneySelf.get();
    }

    public static String msgMoneyOther() {
        return COMMON.msgMoneyOther.get();
    }

    public static String msgMoneyAdd() {
        return COMMON.msgMoneyAdd.get();
    }

    public static String msgMoneyRemove() {
        return COMMON.msgMoneyRemove.get();
    }

    public static String msgMoneyRemoveFail() {
        return COMMON.msgMoneyRemoveFail.get();
    }

    public static String msgMoneyReset() {
        return COMMON.msgMoneyReset.get();
    }

    public static String msgLeaderboardTitle() {
        return COMMON.msgLeaderboardTitle.get();
    }

    public static String msgLeaderboardLine() {
        return COMMON.msgLeaderboardLine.get();
    }

    public static String msgLeaderboardEmpty() {
        return COMMON.msgLeaderboardEmpty.get();
    }

    /**
     * Always returns a sound, even when the setting is blank; in that case it gives the fallback
     * SoundEvents.f_12490_ taken through m_203334_. Callers should check shopOpenSoundEnabled
     * first to decide whether to play anything at all.
     */
    public static SoundEvent shopOpenSound() {
        return resolveSound(COMMON.soundShopOpen.get(), SoundEvents.f_12490_.m_203334_());
    }

    /**
     * Paired with shopOpenSound: both read the same key, so blanking hdv_open_sound style keys
     * turns the matching sound off while the resolver still returns a fallback.
     */
    public static boolean shopOpenSoundEnabled() {
        return isSoundEnabled(COMMON.soundShopOpen.get());
    }

    public static SoundEvent hdvOpenSound() {
        return resolveSound(COMMON.soundHdvOpen.get(), SoundEvents.f_12490_.m_203334_());
    }

    public static boolean hdvOpenSoundEnabled() {
        return isSoundEnabled(COMMON.soundHdvOpen.get());
    }

    /**
     * Unlike the open sounds, this fallback is the SoundEvents field itself, passed directly
     * without m_203334_.
     */
    public static SoundEvent purchaseSuccessSound() {
        return resolveSound(COMMON.soundPurchaseSuccess.get(), SoundEvents.f_11871_);
    }

    public static boolean purchaseSuccessSoundEnabled() {
        return isSoundEnabled(COMMON.soundPurchaseSuccess.get());
    }

    public static SoundEvent purchaseFailSound() {
        return resolveSound(COMMON.soundPurchaseFail.get(), SoundEvents.f_12507_);
    }

    public static boolean purchaseFailSoundEnabled() {
        return isSoundEnabled(COMMON.soundPurchaseFail.get());
    }

    /**
     * Same pattern as the other sounds, with SoundEvents.f_12209_ through m_203334_ as the
     * fallback.
     */
    public static SoundEvent hdvExpireSound() {
        return resolveSound(COMMON.soundHdvExpire.get(), SoundEvents.f_12209_.m_203334_());
    }

    public static boolean hdvExpireSoundEnabled() {
        return isSoundEnabled(COMMON.soundHdvExpire.get());
    }

    public static SoundEvent hdvListingSound() {
        return resolveSound(COMMON.soundHdvListing.get(), SoundEvents.f_12490_.m_203334_());
    }

    public static boolean hdvListingSoundEnabled() {
        return isSoundEnabled(COMMON.soundHdvListing.get());
    }

    public static SoundEvent sellQuickSound() {
        return resolveSound(COMMON.soundSellQuick.get(), SoundEvents.f_11871_);
    }

    public static boolean sellQuickSoundEnabled() {
        return isSoundEnabled(COMMON.soundSellQuick.get());
    }

    /**
     * Only blankness is checked. "minecraft:ui.button.click" gives true, while null, "" and "   "
     * (empty after trim) give false. An id that is filled in but unknown still counts as enabled
     * and plays the resolver's fallback.
     */
    public static boolean isSoundEnabled(String id) {
        return id != null && !id.trim().isEmpty();
    }

    // Replaces each {key} placeholder in the template with its value.
    public static String formatMessage(String template, Map<String, String> values) {
        // A null or empty template returns "" before the map is touched.
        if (template == null || template.isEmpty()) {
            return "";
        }
        String result = template;
        // Each entry replaces every literal (non-regex) occurrence of {key}, and placeholders with
        // no entry stay as written. For example, "Achat: {qty}x {item} pour {price}" with qty=3,
        // item=Cod and price=48 gives "Achat: 3x Cod pour 48". Entries are applied in the map's
        // iteration order, so a value that itself contains {key} text can be rewritten by a later
        // entry.
        for (Map.Entry<String, String> entry : values.entrySet()) {
            result = result.replace("{" + entry.getKey() + "}", entry.getValue());
        }
        return result;
    }

    // Looks up a sound by id in the registry, using the fallback for blank, invalid or unknown ids.
    private static SoundEvent resolveSound(String id, SoundEvent fallback) {
        // Uses the same blank test as isSoundEnabled, so a disabled sound resolves to the fallback
        // instead of failing.
        if (id == null || id.trim().isEmpty()) {
            return fallback;
        }
        // If parsing the id gives null, the fallback is used rather than passing null to the
        // registry.
        ResourceLocation location = ResourceLocation.m_135820_(id);
        if (location == null) {
            return fallback;
        }
        // The lookup yields an Optional, and an id missing from the registry gives the fallback.
        // Resolution runs on every call with no caching, so a changed id takes effect on the next
        // call.
        return BuiltInRegistries.f_256894_.m_6612_(location).orElse(fallback);
    }

    /**
     * One final handle per key, each assigned exactly once in the constructor. Adding a setting
     * means a field here, a define call in the constructor and, if wanted, a static getter above.
     */
    public static final class Common {
        public final ForgeConfigSpec.ConfigValue<String> moneySymbol;
        public final ForgeConfigSpec.BooleanValue compactMoney;
        public final ForgeConfigSpec.BooleanValue showTooltipPrice;
        public final ForgeConfigSpec.BooleanValue showTooltipSell;
        public final ForgeConfigSpec.BooleanValue showTooltipSeller;
        public final ForgeConfigSpec.BooleanValue showTooltipTimeRemaining;
        public final ForgeConfigSpec.BooleanValue showTooltipClickHints;
        public final ForgeConfigSpec.BooleanValue showTooltipTotal;
        public final ForgeConfigSpec.BooleanValue ftbQuestsEnabled;
        public final ForgeConfigSpec.ConfigValue<String> ftbQuestOpenShop;
        public final ForgeConfigSpec.ConfigValue<String> ftbQuestOpenHdv;
        public final ForgeConfigSpec.ConfigValue<String> ftbQuestOpenSellGui;
        public final ForgeConfigSpec.ConfigValue<String> ftbQuestHdvList;
        public final ForgeConfigSpec.ConfigValue<String> ftbQuestHdvBuy;
        public final ForgeConfigSpec.ConfigValue<String> ftbQuestShopBuy;
        public final ForgeConfigSpec.ConfigValue<String> ftbQuestSellGuiSell;
        public final ForgeConfigSpec.ConfigValue<List<? extends String>> ftbHdvListConditions;
        public final ForgeConfigSpec.ConfigValue<String> ftbQuestRequireShop;
        public final ForgeConfigSpec.ConfigValue<String> ftbQuestRequireHdv;
        public final ForgeConfigSpec.ConfigValue<String> labelPrice;
        public final ForgeConfigSpec.ConfigValue<String> labelSell;
        public final ForgeConfigSpec.ConfigValue<String> labelSeller;
        public final ForgeConfigSpec.ConfigValue<String> labelBy;
        public final ForgeConfigSpec.ConfigValue<String> labelTimeRemaining;
        public final ForgeConfigSpec.ConfigValue<String> labelTotal;
        public final ForgeConfigSpec.ConfigValue<String> labelClickLeft;
        public final ForgeConfigSpec.ConfigValue<String> labelClickRight;
        public final ForgeConfigSpec.IntValue maxHdvListingsPerPlayer;
        public final ForgeConfigSpec.LongValue maxBalance;
        public final ForgeConfigSpec.IntValue minHdvDurationDays;
        public final ForgeConfigSpec.IntValue maxHdvDurationDays;
        public final ForgeConfigSpec.IntValue maxShopPurchaseItems;
        public final ForgeConfigSpec.IntValue maxSellGuiItems;
        public final ForgeConfigSpec.DoubleValue hdvFeeBasePercent;
        public final ForgeConfigSpec.DoubleValue hdvFeeExtraPerDayPercent;
        public final ForgeConfigSpec.BooleanValue hdvFeeRoundUp;
        public final ForgeConfigSpec.ConfigValue<String> soundShopOpen;
        public final ForgeConfigSpec.ConfigValue<String> soundHdvOpen;
        public final ForgeConfigSpec.ConfigValue<String> soundPurchaseSuccess;
        public final ForgeConfigSpec.ConfigValue<String> soundPurchaseFail;
        public final ForgeConfigSpec.ConfigValue<String> soundHdvExpire;
        public final ForgeConfigSpec.ConfigValue<String> soundHdvListing;
        public final ForgeConfigSpec.ConfigValue<String> soundSellQuick;
        public final ForgeConfigSpec.ConfigValue<String> msgOnlyPlayers;
        public final ForgeConfigSpec.ConfigValue<String> msgHoldItem;
        public final ForgeConfigSpec.ConfigValue<String> msgPurchaseFailShop;
        public final ForgeConfigSpec.ConfigValue<String> msgPurchaseFailHdv;
        public final ForgeConfigSpec.ConfigValue<String> msgPurchaseSuccessShop;
        public final ForgeConfigSpec.ConfigValue<String> msgPurchaseSuccessHdvBuyer;
        public final ForgeConfigSpec.ConfigValue<String> msgPurchaseSuccessHdvSeller;
        public final ForgeConfigSpec.ConfigValue<String> msgShopInventoryFull;
        public final ForgeConfigSpec.ConfigValue<String> msgHdvListingAdded;
        public final ForgeConfigSpec.ConfigValue<String> msgHdvFull;
        public final ForgeConfigSpec.ConfigValue<String> msgHdvFeeNotEnough;
        public final ForgeConfigSpec.ConfigValue<String> msgShopLocked;
        public final ForgeConfigSpec.ConfigValue<String> msgHdvLocked;
        public final ForgeConfigSpec.ConfigValue<String> msgShopLockSet;
        public final ForgeConfigSpec.ConfigValue<String> msgHdvLockSet;
        public final ForgeConfigSpec.ConfigValue<String> msgShopQuestLocked;
        public final ForgeConfigSpec.ConfigValue<String> msgHdvQuestLocked;
        public final ForgeConfigSpec.ConfigValue<String> msgHdvSellConfirm;
        public final ForgeConfigSpec.ConfigValue<String> msgHdvExpiredSingle;
        public final ForgeConfigSpec.ConfigValue<String> msgHdvExpiredMulti;
        public final ForgeConfigSpec.ConfigValue<String> msgSellQuick;
        public final ForgeConfigSpec.ConfigValue<String> msgSellUnsold;
        public final ForgeConfigSpec.ConfigValue<String> msgHdvLimitReached;
        public final ForgeConfigSpec.ConfigValue<String> msgSellLimitReached;
        public final ForgeConfigSpec.ConfigValue<String> msgMoneySelf;
        public final ForgeConfigSpec.ConfigValue<String> msgMoneyOther;
        public final ForgeConfigSpec.ConfigValue<String> msgMoneyAdd;
        public final ForgeConfigSpec.ConfigValue<String> msgMoneyRemove;
        public final ForgeConfigSpec.ConfigValue<String> msgMoneyRemoveFail;
        public final ForgeConfigSpec.ConfigValue<String> msgMoneyReset;
        public final ForgeConfigSpec.ConfigValue<String> msgLeaderboardTitle;
        public final ForgeConfigSpec.ConfigValue<String> msgLeaderboardLine;
        public final ForgeConfigSpec.ConfigValue<String> msgLeaderboardEmpty;

        /**
         * Private, so only the outer static initializer creates it, using the shared builder.
         */
        private Common(ForgeConfigSpec.Builder builder) {
            // push opens a TOML section, and every key defined until the matching pop is stored
            // under it; money_symbol, for example, becomes display.money_symbol. Each section
            // below is closed before the next opens, because a missing pop would nest the
            // following sections inside this one.
            builder.push("display");
            this.moneySymbol = builder
                    .comment("Prefix for money amounts, default is money bag symbol.")
                    .define("money_symbol", "\uD83D\uDCB0 ");
            // Defaults to true. The compact formatting shown in the description is applied by
            // callers, not here.
            this.compactMoney = builder
                    .comment("True = compact format (1.5K), false = full number.")
                    .define("compact_money", true);
            this.showTooltipPrice = builder
                    .comment("Show price lines in tooltips.")
                    .define("show_tooltip_price", true);
            this.showTooltipSell = builder
                    .comment("Show sell price lines in tooltips.")
                    .define("show_tooltip_sell", true);
            this.showTooltipSeller = builder
                    .comment("Show seller name lines in tooltips.")
                    .define("show_tooltip_seller", true);
            this.showTooltipTimeRemaining = builder
                    .comment("Show time remaining lines in tooltips.")
                    .define("show_tooltip_time_remaining", true);
            this.showTooltipClickHints = builder
                    .comment("Show left/right click hints in shop tooltips.")
                    .define("show_tooltip_click_hints", true);
            this.showTooltipTotal = builder
                    .comment("Show total price line in validation screens.")
                    .define("show_tooltip_total", true);
            builder.pop();

            // Quest ids default to "", which by the descriptions means disabled or no gate.
            // enabled is a separate switch that these string keys do not check.
            builder.push("ftbquests");
            this.ftbQuestsEnabled = builder
                    .comment("Enable FTB Quests integration. Requires FTB Quests installed.")
                    .define("enabled", true);
            this.ftbQuestOpenShop = builder
                    .comment("Quest ID to complete when opening the shop. Empty = disabled.")
                    .define("open_shop_quest", "");
            this.ftbQuestOpenHdv = builder
                    .comment("Quest ID to complete when opening the HDV. Empty = disabled.")
                    .define("open_hdv_quest", "");
            this.ftbQuestOpenSellGui = builder
                    .comment("Quest ID to complete when opening the SellGUI. Empty = disabled.")
                    .define("open_sellgui_quest", "");
            this.ftbQuestRequireShop = builder
                    .comment("Quest ID required to access the shop. Empty = no gate.")
                    .define("require_shop_quest", "");
            this.ftbQuestRequireHdv = builder
                    .comment("Quest ID required to access the HDV. Empty = no gate.")
                    .define("require_hdv_quest", "");
            this.ftbQuestHdvList = builder
                    .comment("Quest ID to complete when listing an item in the HDV. Empty = disabled.")
                    .define("hdv_list_quest", "");
            this.ftbQuestHdvBuy = builder
                    .comment("Quest ID to complete when buying from the HDV. Empty = disabled.")
                    .define("hdv_buy_quest", "");
            this.ftbQuestShopBuy = builder
                    .comment("Quest ID to complete when buying from the shop. Empty = disabled.")
                    .define("shop_buy_quest", "");
            this.ftbQuestSellGuiSell = builder
                    .comment("Quest ID to complete when selling via SellGUI. Empty = disabled.")
                    .define("sellgui_sell_quest", "");
            // Defaults to an empty list. The element validator accepts only String instances,
            // which is why the description asks for quoted values in TOML.
            this.ftbHdvListConditions = builder
                    .comment(
                            "Extra HDV listing quest conditions.",
                            "Format: questId|itemId|price|count",
                            "Use '*' to ignore a field. Count is the stack size required in a single listing.",
                            "Values must be quoted strings in TOML.",
                            "Examples:",
                            "  \"123abc|minecraft:cod|48|16\"",
                            "  \"123abc|minecraft:cod|48|*\"",
                            "  \"123abc|*|48|16\""
                    )
                    .defineList(
                            "hdv_list_conditions",
                            List.of(),
                            o -> o instanceof String
                    );
            builder.pop();

            // These keys are defined without comment(), so the config file shows no description
            // for them. Only the two click labels carry a placeholder, {qty}.
            builder.push("tooltips");
            this.labelPrice = builder.define("label_price", "Prix:");
            this.labelSell = builder.define("label_sell", "Vente:");
            this.labelSeller = builder.define("label_seller", "Vendeur:");
            this.labelBy = builder.define("label_by", "By:");
            this.labelTimeRemaining = builder.define("label_time_remaining", "Temps restant:");
            this.labelTotal = builder.define("label_total", "Total:");
            this.labelClickLeft = builder.define("label_click_left", "Clic gauche: acheter {qty}");
            this.labelClickRight = builder.define("label_click_right", "Clic droit: acheter {qty}");
            builder.pop();

            // Every limit here uses defineInRange, so out-of-range file values are held to these
            // bounds. The long key needs long literals (0L) to match its LongValue type.
            builder.push("limits");
            this.maxHdvListingsPerPlayer = builder
                    .comment("Max listings per player in HDV. 0 or less = no limit.")
                    .defineInRange("max_hdv_listings_per_player", 0, 0, Integer.MAX_VALUE);
            this.maxBalance = builder
                    .comment("Max money a player can hold. 0 or less = no limit.")
                    .defineInRange("max_balance", 0L, 0L, Long.MAX_VALUE);
            // The minimum starts at 1, so a listing can never be set shorter than one day through
            // this key.
            this.minHdvDurationDays = builder
                    .comment("Minimum HDV listing duration in days.")
                    .defineInRange("min_hdv_duration_days", 1, 1, Integer.MAX_VALUE);
            // The upper bound is Integer.MAX_VALUE, and nothing here ties it to the minimum
            // duration.
            this.maxHdvDurationDays = builder
                    .comment("Maximum HDV listing duration in days.")
                    .defineInRange("max_hdv_duration_days", 7, 1, Integer.MAX_VALUE);
            this.maxShopPurchaseItems = builder
                    .comment("Max items per shop purchase. 0 or less = no limit.")
                    .defineInRange("max_shop_purchase_items", 0, 0, Integer.MAX_VALUE);
            this.maxSellGuiItems = builder
                    .comment("Max items sold in one SellGUI close. 0 or less = no limit.")
                    .defineInRange("max_sellgui_items", 0, 0, Integer.MAX_VALUE);
            builder.pop();

            // Both percentages are held between 0.0 and 100.0. The round-up flag is a plain
            // boolean with no range.
            builder.push("fees");
            this.hdvFeeBasePercent = builder
                    .comment("Base HDV listing fee percent (2.5 = 2.5%).")
                    .defineInRange("hdv_fee_base_percent", 2.5, 0.0, 100.0);
            this.hdvFeeExtraPerDayPercent = builder
                    .comment("Extra fee percent per day after the first.")
                    .defineInRange("hdv_fee_extra_per_day_percent", 1.75, 0.0, 100.0);
            this.hdvFeeRoundUp = builder
                    .comment("Round up listing fees to the next whole number.")
                    .define("hdv_fee_round_up", true);
            builder.pop();

            // Sound ids are stored as plain strings with no validation when loaded. An invalid or
            // unknown id is only handled later, when resolveSound falls back. An empty string is
            // how a sound is turned off.
            builder.push("sounds");
            this.soundShopOpen = builder.define("shop_open_sound", "minecraft:ui.button.click");
            this.soundHdvOpen = builder.define("hdv_open_sound", "minecraft:ui.button.click");
            this.soundPurchaseSuccess = builder.define("purchase_success_sound", "minecraft:entity.experience_orb.pickup");
            this.soundPurchaseFail = builder.define("purchase_fail_sound", "minecraft:entity.villager.no");
            this.soundHdvExpire = builder.define("hdv_expire_sound", "minecraft:block.note_block.bass");
            this.soundHdvListing = builder.define("hdv_listing_sound", "minecraft:ui.button.click");
            this.soundSellQuick = builder.define("sell_quick_sound", "minecraft:entity.experience_orb.pickup");
            builder.pop();

            // Each message default shows the placeholder names its callers are expected to supply
            // through formatMessage, such as {qty}, {item}, {price}, {fee}, {slot}, {player},
            // {money} and {balance}.
            builder.push("messages");
            this.msgOnlyPlayers = builder.define("only_players", "Commande reservee aux joueurs.");
            this.msgHoldItem = builder.define("hold_item_main_hand", "Vous devez tenir un objet dans la main principale.");
            this.msgPurchaseFailShop = builder.define("purchase_fail_shop", "Achat impossible. Verifie ton argent ou l'objet.");
            this.msgPurchaseFailHdv = builder.define("purchase_fail_hdv", "Achat impossible. Tu n'as pas assez d'argent ou l'objet n'est plus disponible.");
            // For example, with qty=2, item=Bread and price=10 this becomes "Achat: 2x Bread pour
            // 10".
            this.msgPurchaseSuccessShop = builder.define("purchase_success_shop", "Achat: {qty}x {item} pour {price}");
            this.msgPurchaseSuccessHdvBuyer = builder.define("purchase_success_hdv_buyer", "Achat: {item} pour {price}");
            this.msgPurchaseSuccessHdvSeller = builder.define("purchase_success_hdv_seller", "Vente: {item} pour {price}");
            this.msgShopInventoryFull = builder.define("shop_inventory_full", "Inventaire plein: des objets ont ete deposes au sol.");
            // Uses {slot} and {fee}. If the caller leaves a value out of the map, the placeholder
            // appears verbatim in chat.
            this.msgHdvListingAdded = builder.define("hdv_listing_added", "Item ajoute au HDV (slot {slot}). Fee: {fee}.");
            this.msgHdvFull = builder.define("hdv_full", "Le HDV est plein.");
            this.msgHdvFeeNotEnough = builder.define("hdv_fee_not_enough", "Pas assez d'argent pour payer la taxe ({fee}).");
            this.msgShopLocked = builder.define("shop_locked", "Le shop est desactive.");
            this.msgHdvLocked = builder.define("hdv_locked", "Le HDV est desactive.");
            this.msgShopLockSet = builder.define("shop_lock_set", "Shop verrouille: {state}");
            this.msgHdvLockSet = builder.define("hdv_lock_set", "HDV verrouille: {state}");
            this.msgShopQuestLocked = builder.define("shop_quest_locked", "Shop bloque: termine la quete {quest}.");
            this.msgHdvQuestLocked = builder.define("hdv_quest_locked", "HDV bloque: termine la quete {quest}.");
            // Takes {item}, {price} and {days} in one template, so the caller's map needs all
            // three keys for a fully filled message.
            this.msgHdvSellConfirm = builder.define("hdv_sell_confirm", "Vous avez mis {item} en vente pour {price}. Il expirera dans {days} jour(s). Sil n'est pas vendu il sera supprime.");
            this.msgHdvExpiredSingle = builder.define("hdv_expired_single", "{item} a pris fin et a ete supprime.");
            // The multi-expiry variant uses {count} instead of {item}, so callers pick this
            // template or the single one based on how many listings expired.
            this.msgHdvExpiredMulti = builder.define("hdv_expired_multi", "{count} objets ont pris fin et ont ete supprimes.");
            this.msgSellQuick = builder.define("sell_quick", "Vente rapide: +{money}");
            this.msgSellUnsold = builder.define("sell_unsold", "Certains objets n'ont pas pu etre vendus.");
            this.msgHdvLimitReached = builder.define("hdv_limit_reached", "Limite HDV atteinte ({limit}).");
            this.msgSellLimitReached = builder.define("sell_limit_reached", "Limite de vente atteinte ({limit}).");
            this.msgMoneySelf = builder.define("money_self", "Argent: {money}");
            this.msgMoneyOther = builder.define("money_other", "{player} argent: {money}");
            this.msgMoneyAdd = builder.define("money_add", "Ajout {money} a {player}. Nouveau solde: {balance}");
            this.msgMoneyRemove = builder.define("money_remove", "Retire {money} a {player}. Nouveau solde: {balance}");
            this.msgMoneyRemoveFail = builder.define("money_remove_fail", "{player} n'a pas assez d'argent. Solde: {balance}");
            this.msgMoneyReset = builder.define("money_reset", "Solde reinitialise pour {player}.");
            this.msgLeaderboardTitle = builder.define("leaderboard_title", "Top 5 des joueurs les plus riches:");
            // Formatted once per leaderboard entry with {rank}, {player} and {money}. The title
            // and empty templates have no placeholders.
            this.msgLeaderboardLine = builder.define("leaderboard_line", "{rank}. {player} - {money}");
            this.msgLeaderboardEmpty = builder.define("leaderboard_empty", "Le classement est vide.");
            // This last pop closes the messages section and leaves the builder at its root. That
            // keeps every section balanced before the outer static initializer calls build().
            builder.pop();
        }
    }
}
