/*
 * Draws the shop account view for a ShopAccountMenu: a 256x256 background texture, the player's
 * balance as grey text, and three outlined click areas for back, previous page and next page. Each
 * click only sends a ShopAccountMenu button id to the menu side; the screen keeps no page state of
 * its own. The balance is read from the menu on every background pass. Item tooltips gain a gold
 * price line and a green sell line, taken from integer shop tags on the stack.
 */
package com.dranovik.neko_economie.client.screen.shop;

import com.dranovik.neko_economie.config.ModConfigs;
import com.dranovik.neko_economie.menu.shop.ShopAccountMenu;
import com.dranovik.neko_economie.menu.shop.ShopMenu;
import com.dranovik.neko_economie.money.MoneyService;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public class ShopAccountScreen extends AbstractContainerScreen<ShopAccountMenu> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "neko_economie",
            "textures/gui/shop/account.png"
    );
    /**
     * Back reuses ShopMenu's account-button offset, so it lines up with that button's position on
     * the shop screen.
     */
    private static final int BUTTON_BACK_X = ShopMenu.ACCOUNT_BUTTON_X;
    private static final int BUTTON_BACK_Y = ShopMenu.ACCOUNT_BUTTON_Y;
    /**
     * Paging buttons are 16x16 at y 107, with previous at x 65 and next at x 175, relative to the
     * GUI's top-left corner; these positions must stay in step with the texture.
     */
    private static final int BUTTON_PAGE_NEXT_X = 175;
    private static final int BUTTON_PAGE_NEXT_Y = 107;
    private static final int BUTTON_PAGE_NEXT_W = 16;
    private static final int BUTTON_PAGE_NEXT_H = 16;
    private static final int BUTTON_PAGE_PREV_X = 65;
    private static final int BUTTON_PAGE_PREV_Y = 107;
    private static final int BUTTON_PAGE_PREV_W = 16;
    private static final int BUTTON_PAGE_PREV_H = 16;

    public ShopAccountScreen(ShopAccountMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        // 256x256 is the area m_7286_ copies from the texture, starting at its origin.
        this.f_97726_ = 256;
        this.f_97727_ = 256;
    }

    @Override
    protected void m_7856_() {
        // Parent first, so f_97735_ and f_97736_ are set before the three buttons are placed.
        super.m_7856_();
        int buttonSize = 17;

        int x = this.f_97735_ + BUTTON_BACK_X;
        int y = this.f_97736_ + BUTTON_BACK_Y;
        this.m_142416_(new OutlineButton(x, y, buttonSize, buttonSize,
                () -> sendMenuButton(ShopAccountMenu.BUTTON_BACK)));

        this.m_142416_(new OutlineButton(
                this.f_97735_ + BUTTON_PAGE_PREV_X,
                this.f_97736_ + BUTTON_PAGE_PREV_Y,
                BUTTON_PAGE_PREV_W,
                BUTTON_PAGE_PREV_H,
                () -> sendMenuButton(ShopAccountMenu.BUTTON_PAGE_PREV)
        ));

        this.m_142416_(new OutlineButton(
                this.f_97735_ + BUTTON_PAGE_NEXT_X,
                this.f_97736_ + BUTTON_PAGE_NEXT_Y,
                BUTTON_PAGE_NEXT_W,
                BUTTON_PAGE_NEXT_H,
                () -> sendMenuButton(ShopAccountMenu.BUTTON_PAGE_NEXT)
        ));
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        this.renderCustomTooltip(graphics, mouseX, mouseY);
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int x = this.f_97735_;
        int y = this.f_97736_;
        graphics.m_280218_(TEXTURE, x, y, 0, 0, this.f_97726_, this.f_97727_);

        // Derived from ShopMenu's first player-inventory slot: -2 + 24 gives +22 on x, and -11 -
        // 89 gives -100 on y. A first slot at (8, 174) would put the text at (30, 74) inside the
        // GUI.
        int moneyX = x + ShopMenu.PLAYER_INV_FIRST_X - 2 + 24;
        int moneyY = y + ShopMenu.PLAYER_INV_FIRST_Y - 11 - 89;
        // Read on every background pass, so a changed client balance shows on the next frame.
        long balance = this.f_97732_.getClientBalance();
        graphics.m_280488_(this.f_96547_, MoneyService.formatWithSymbol(balance), moneyX, moneyY, 0xA0A0A0);
    }

    /**
     * This override and the next are empty; tooltips come only from renderCustomTooltip at the end
     * of m_88315_.
     */
    @Override
    protected void m_280072_(GuiGraphics graphics, int mouseX, int mouseY) {
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
    }

    /**
     * Stops while the client or its f_91074_ is unset. Otherwise it picks a stack, builds its
     * tooltip, adds the price lines and draws the result at the mouse.
     */
    private void renderCustomTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
        if (this.f_96541_ == null || this.f_96541_.f_91074_ == null) {
            return;
        }
        ItemStack stack = ItemStack.f_41583_;
        if (this.f_97734_ != null && this.f_97734_.m_6657_()) {
            stack = this.f_97734_.m_7993_();
        } else if (!this.f_97732_.m_142621_().m_41619_()) {
            stack = this.f_97732_.m_142621_();
        }
        if (stack.m_41619_()) {
            return;
        }
        TooltipFlag.Default tooltipFlag = this.f_96541_.f_91066_.f_92125_
                ? TooltipFlag.Default.f_256730_
                : TooltipFlag.Default.f_256752_;
        var lines = new ArrayList<>(stack.m_41651_(this.f_96541_.f_91074_, tooltipFlag));

        // With no tag compound, buy is -1, and a missing key reads as 0 from m_128451_; either way
        // the gold line is skipped, since only a positive price is shown.
        int buy = stack.m_41783_() != null ? stack.m_41783_().m_128451_("neko_economie:shop_buy") : -1;
        String priceLabel = ModConfigs.labelPrice();
        // Searched before the gold line is added, so a price line already in the item's own
        // tooltip becomes the anchor for the sell line.
        int priceIndex = indexOfLine(lines, priceLabel);
        if (ModConfigs.showTooltipPrice() && buy > 0) {
            // Added only when no price line exists yet and the label has text.
            if (priceIndex == -1 && priceLabel != null && !priceLabel.isEmpty()) {
                lines.add(Component.m_237113_(priceLabel + " " + MoneyService.formatWithSymbol(buy))
                        .m_130938_(style -> style.m_131140_(ChatFormatting.GOLD).m_131155_(false)));
                // The new line is last, so its index is size minus one and the sell line will
                // follow it.
                priceIndex = lines.size() - 1;
            }
        }

        int sell = stack.m_41783_() != null ? stack.m_41783_().m_128451_("neko_economie:shop_sell") : -1;
        String sellLabel = ModConfigs.labelSell();
        // The sell label must have text, because it is both shown and used as the search prefix.
        if (ModConfigs.showTooltipSell() && sell > 0 && sellLabel != null && !sellLabel.isEmpty()) {
            if (indexOfLine(lines, sellLabel) == -1) {
                // Example: with 3 item lines plus the gold line at index 3, insertAt is 4; a price
                // line at index 1 of 4 lines gives 2; no price line appends at the end.
                int insertAt = priceIndex >= 0 ? priceIndex + 1 : lines.size();
                lines.add(insertAt, Component.m_237113_(sellLabel + " " + MoneyService.formatWithSymbol(sell))
                        .m_130938_(style -> style.m_131140_(ChatFormatting.GREEN).m_131155_(false)));
            }
        }
        // No extra action prompts inside the account view

        graphics.m_280677_(this.f_96547_, lines, stack.m_150921_(), mouseX, mouseY);
    }

    /**
     * Does nothing while the client or its f_91072_ is unset; otherwise it sends the id with this
     * menu's f_38840_ for the menu side to act on.
     */
    private void sendMenuButton(int id) {
        if (this.f_96541_ != null && this.f_96541_.f_91072_ != null) {
            this.f_96541_.f_91072_.m_105208_(this.f_97732_.f_38840_, id);
        }
    }

    /**
     * Returns the first index whose plain text starts with prefix, or -1. A null or empty prefix
     * gives -1 at once, since an empty one would match any line.
     */
    private static int indexOfLine(List<Component> lines, String prefix) {
        if (prefix == null || prefix.isEmpty()) {
            return -1;
        }
        for (int i = 0; i < lines.size(); i++) {
            if (lines.get(i).getString().startsWith(prefix)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A text-less button whose m_87963_ draws only a black 1-pixel border, so the texture shows
     * through its inside.
     */
    private static final class OutlineButton extends Button {
        private final Runnable onPressAction;

        private OutlineButton(int x, int y, int width, int height, Runnable onPressAction) {
            super(x, y, width, height, Component.m_237119_(), b -> onPressAction.run(), Button.f_252438_);
            this.onPressAction = onPressAction;
        }

        @Override
        public void m_5691_() {
            this.onPressAction.run();
        }

        @Override
        public void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            int x = this.m_252754_();
            int y = this.m_252907_();
            int w = this.m_5711_();
            int h = this.m_93694_();
            // ARGB with full alpha, so the border is opaque black.
            int color = 0xFF000000;
            // Draws the top, bottom, left and right strips. At (10, 20) with size 16, the top
            // strip fills x 10 to 26 and y 20 to 21, and the right strip fills x 25 to 26.
            graphics.m_280509_(x, y, x + w, y + 1, color);
            graphics.m_280509_(x, y + h - 1, x + w, y + h, color);
            graphics.m_280509_(x, y, x + 1, y + h, color);
            graphics.m_280509_(x + w - 1, y, x + w, y + h, color);
        }
    }
}
