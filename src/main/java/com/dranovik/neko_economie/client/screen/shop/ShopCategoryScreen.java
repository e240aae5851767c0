/*
 * Draws a shop category page for a ShopCategoryMenu: its background texture, the player's balance,
 * outlined back, previous and next buttons, and item tooltips. Button clicks send ShopCategoryMenu
 * ids to the menu side; no page state lives in the screen. Tooltips add a gold buy price and a
 * green sell price from the stack's shop tags. For hovered slots outside the player's Inventory,
 * they also add grey click hints for quantities 1 and 64. The balance text is placed relative to
 * ShopCategoryMenu's first player-inventory slot.
 */
package com.dranovik.neko_economie.client.screen.shop;

import com.dranovik.neko_economie.config.ModConfigs;
import com.dranovik.neko_economie.menu.shop.ShopCategoryMenu;
import com.dranovik.neko_economie.menu.shop.ShopMenu;
import com.dranovik.neko_economie.money.MoneyService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public class ShopCategoryScreen extends AbstractContainerScreen<ShopCategoryMenu> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "neko_economie",
            "textures/gui/shop/shop_categorie.png"
    );
    /**
     * Offsets are relative to the GUI's top-left corner: back sits at ShopMenu's account-button
     * spot, previous at (65, 107) and next at (175, 107), each 16x16.
     */
    private static final int BUTTON_BACK_X = ShopMenu.ACCOUNT_BUTTON_X;
    private static final int BUTTON_BACK_Y = ShopMenu.ACCOUNT_BUTTON_Y;
    private static final int BUTTON_PAGE_NEXT_X = 175;
    private static final int BUTTON_PAGE_NEXT_Y = 107;
    private static final int BUTTON_PAGE_NEXT_W = 16;
    private static final int BUTTON_PAGE_NEXT_H = 16;
    private static final int BUTTON_PAGE_PREV_X = 65;
    private static final int BUTTON_PAGE_PREV_Y = 107;
    private static final int BUTTON_PAGE_PREV_W = 16;
    private static final int BUTTON_PAGE_PREV_H = 16;

    public ShopCategoryScreen(ShopCategoryMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        // Sized from ShopCategoryMenu; m_7286_ copies exactly this area from the texture.
        this.f_97726_ = ShopCategoryMenu.IMAGE_WIDTH;
        this.f_97727_ = ShopCategoryMenu.IMAGE_HEIGHT;
    }

    @Override
    protected void m_7856_() {
        // Parent first, so the edge offsets used for all three buttons are set.
        super.m_7856_();
        int buttonSize = 17;

        int x = this.f_97735_ + BUTTON_BACK_X;
        int y = this.f_97736_ + BUTTON_BACK_Y;
        this.m_142416_(new OutlineButton(x, y, buttonSize, buttonSize,
                () -> sendMenuButton(ShopCategoryMenu.BUTTON_BACK)));

        this.m_142416_(new OutlineButton(
                this.f_97735_ + BUTTON_PAGE_PREV_X,
                this.f_97736_ + BUTTON_PAGE_PREV_Y,
                BUTTON_PAGE_PREV_W,
                BUTTON_PAGE_PREV_H,
                () -> sendMenuButton(ShopCategoryMenu.BUTTON_PAGE_PREV)
        ));

        this.m_142416_(new OutlineButton(
                this.f_97735_ + BUTTON_PAGE_NEXT_X,
                this.f_97736_ + BUTTON_PAGE_NEXT_Y,
                BUTTON_PAGE_NEXT_W,
                BUTTON_PAGE_NEXT_H,
                () -> sendMenuButton(ShopCategoryMenu.BUTTON_PAGE_NEXT)
        ));
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The tooltip is drawn last, after m_280273_ and the parent's pass, so nothing covers it.
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        this.renderCustomTooltip(graphics, mouseX, mouseY);
    }

    /**
     * This override and the next are empty, leaving renderCustomTooltip as the only tooltip
     * source.
     */
    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
    }

    @Override
    protected void m_280072_(GuiGraphics graphics, int mouseX, int mouseY) {
    }

    /**
     * Stops while the client or its f_91074_ is unset. Otherwise it builds the stack's tooltip,
     * adds the buy, sell and click-hint lines, and draws the result.
     */
    private void renderCustomTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
        if (this.f_96541_ == null || this.f_96541_.f_91074_ == null) {
            return;
        }
        ItemStack stack = ItemStack.f_41583_;
        // The hovered slot's stack wins when it has one. Otherwise the carried stack is used. If
        // both are empty, nothing is drawn.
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

        // No tag compound gives -1, and a missing key reads as 0 from m_128451_, so neither case
        // adds a line.
        int buy = stack.m_41783_() != null ? stack.m_41783_().m_128451_("neko_economie:shop_buy") : -1;
        String priceLabel = ModConfigs.labelPrice();
        // Found before the gold line is added, so an existing price line becomes the sell line's
        // anchor.
        int priceIndex = indexOfLine(lines, priceLabel);
        if (ModConfigs.showTooltipPrice() && buy > 0) {
            if (priceIndex == -1 && priceLabel != null && !priceLabel.isEmpty()) {
                lines.add(Component.m_237113_(priceLabel + " " + MoneyService.formatWithSymbol(buy))
                        .m_130938_(style -> style.m_131140_(ChatFormatting.GOLD).m_131155_(false)));
                // Appended last, so a sell line, if any, follows right after it.
                priceIndex = lines.size() - 1;
            }
        }

        int sell = stack.m_41783_() != null ? stack.m_41783_().m_128451_("neko_economie:shop_sell") : -1;
        String sellLabel = ModConfigs.labelSell();
        if (ModConfigs.showTooltipSell() && sell > 0 && sellLabel != null && !sellLabel.isEmpty()) {
            if (indexOfLine(lines, sellLabel) == -1) {
                // Example: 3 item lines plus the gold line at index 3 give insertAt 4; with no
                // price line at all, the sell line is appended.
                int insertAt = priceIndex >= 0 ? priceIndex + 1 : lines.size();
                lines.add(insertAt, Component.m_237113_(sellLabel + " " + MoneyService.formatWithSymbol(sell))
                        .m_130938_(style -> style.m_131140_(ChatFormatting.GREEN).m_131155_(false)));
            }
        }

        // Click hints only for shop listings, not for the player's own inventory slots
        boolean showListingInfo = this.f_97734_ != null && !(this.f_97734_.f_40218_ instanceof Inventory);
        // Needs the setting on and a hovered slot; a stack carried while no slot is hovered gets
        // no hints.
        if (showListingInfo && ModConfigs.showTooltipClickHints()) {
            // ModConfigs.formatMessage fills the qty value with 1 for the left-click line and 64
            // for the right-click line.
            String leftLine = ModConfigs.formatMessage(ModConfigs.labelClickLeft(), Map.of("qty", "1"));
            String rightLine = ModConfigs.formatMessage(ModConfigs.labelClickRight(), Map.of("qty", "64"));
            // Skipped when empty or already present; presence is a prefix match, so a line that
            // begins with the full hint counts.
            if (!leftLine.isEmpty() && indexOfLine(lines, leftLine) == -1) {
                lines.add(Component.m_237113_(leftLine)
                        .m_130938_(style -> style.m_131140_(ChatFormatting.GRAY).m_131155_(false)));
            }
            if (!rightLine.isEmpty() && indexOfLine(lines, rightLine) == -1) {
                lines.add(Component.m_237113_(rightLine)
                        .m_130938_(style -> style.m_131140_(ChatFormatting.GRAY).m_131155_(false)));
            }
        }

        graphics.m_280677_(this.f_96547_, lines, stack.m_150921_(), mouseX, mouseY);
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int x = this.f_97735_;
        int y = this.f_97736_;
        graphics.m_280218_(TEXTURE, x, y, 0, 0, this.f_97726_, this.f_97727_);

        // Placed 2 pixels left of and 11 above ShopCategoryMenu's first player-inventory slot; a
        // first slot at (8, 140) would put the text at (6, 129) in the GUI.
        int moneyX = x + ShopCategoryMenu.PLAYER_INV_FIRST_X - 2;
        int moneyY = y + ShopCategoryMenu.PLAYER_INV_FIRST_Y - 11;
        // Read on each background pass, so a changed client balance shows on the next frame.
        long balance = this.f_97732_.getClientBalance();
        graphics.m_280488_(this.f_96547_, MoneyService.formatWithSymbol(balance), moneyX, moneyY, 0xA0A0A0);
    }

    /**
     * Does nothing while the client or f_91072_ is unset; otherwise the id goes out with this
     * menu's f_38840_.
     */
    private void sendMenuButton(int id) {
        if (this.f_96541_ != null && this.f_96541_.f_91072_ != null) {
            this.f_96541_.f_91072_.m_105208_(this.f_97732_.f_38840_, id);
        }
    }

    /**
     * A prefix search on plain text where the first match wins; a null or empty prefix gives -1.
     * Example: ["Bread", "Sell: 2"] with "Sell:" gives 1.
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
     * An outlined click area: an empty label, a press that runs the stored action, and a draw that
     * paints only a black 1-pixel frame.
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
            int color = 0xFF000000;
            // Top and bottom rows, then left and right columns; with h 16 at y 107, the bottom row
            // fills y 122 to 123.
            graphics.m_280509_(x, y, x + w, y + 1, color);
            graphics.m_280509_(x, y + h - 1, x + w, y + h, color);
            graphics.m_280509_(x, y, x + 1, y + h, color);
            graphics.m_280509_(x + w - 1, y, x + w, y + h, color);
        }
    }
}
