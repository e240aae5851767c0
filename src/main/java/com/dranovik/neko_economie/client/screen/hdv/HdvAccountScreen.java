/*
 * Client screen for the HDV account menu that draws its background texture and the player's
 * balance. It places three click areas that send HdvAccountMenu's back, previous-page and
 * next-page ids through f_91072_. Hover tooltips are built by hand: the item's own lines plus
 * price, time left and seller read from the stack's neko_economie:hdv_* tags, each gated by
 * ModConfigs toggles and labels. Everything shown is read again from the menu and config on each
 * frame.
 */
package com.dranovik.neko_economie.client.screen.hdv;

import com.dranovik.neko_economie.config.ModConfigs;
import com.dranovik.neko_economie.menu.hdv.HdvAccountMenu;
import com.dranovik.neko_economie.menu.hdv.HdvMenu;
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

public class HdvAccountScreen extends AbstractContainerScreen<HdvAccountMenu> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("neko_economie", "textures/gui/hdv/account.png");

    /**
     * The back button reuses HdvMenu's account-button position, so it sits at the same offset as
     * the account button on HdvScreen.
     */
    private static final int BUTTON_BACK_X = HdvMenu.ACCOUNT_BUTTON_X;
    private static final int BUTTON_BACK_Y = HdvMenu.ACCOUNT_BUTTON_Y;
    private static final int BUTTON_PAGE_NEXT_X = 175;
    private static final int BUTTON_PAGE_NEXT_Y = 107;
    private static final int BUTTON_PAGE_NEXT_W = 16;
    private static final int BUTTON_PAGE_NEXT_H = 16;
    private static final int BUTTON_PAGE_PREV_X = 65;
    private static final int BUTTON_PAGE_PREV_Y = 107;
    private static final int BUTTON_PAGE_PREV_W = 16;
    private static final int BUTTON_PAGE_PREV_H = 16;

    public HdvAccountScreen(HdvAccountMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        // A fixed 256 by 256 size, whereas HdvScreen takes its size from HdvMenu constants.
        this.f_97726_ = 256;
        this.f_97727_ = 256;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Every button is an offset from f_97735_ and f_97736_, the same origin the texture is
        // drawn at; the back button is 17 pixels square and the page buttons are 16.
        int buttonSize = 17;
        int x = this.f_97735_ + BUTTON_BACK_X;
        int y = this.f_97736_ + BUTTON_BACK_Y;
        this.m_142416_(new OutlineButton(x, y, buttonSize, buttonSize, () -> sendMenuButton(HdvAccountMenu.BUTTON_BACK)));
        this.m_142416_(new OutlineButton(this.f_97735_ + BUTTON_PAGE_PREV_X, this.f_97736_ + BUTTON_PAGE_PREV_Y,
                BUTTON_PAGE_PREV_W, BUTTON_PAGE_PREV_H, () -> sendMenuButton(HdvAccountMenu.BUTTON_PAGE_PREV)));
        this.m_142416_(new OutlineButton(this.f_97735_ + BUTTON_PAGE_NEXT_X, this.f_97736_ + BUTTON_PAGE_NEXT_Y,
                BUTTON_PAGE_NEXT_W, BUTTON_PAGE_NEXT_H, () -> sendMenuButton(HdvAccountMenu.BUTTON_PAGE_NEXT)));
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Drawn in this order so the custom tooltip comes last and ends up over the slots and
        // buttons.
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        renderCustomTooltip(graphics, mouseX, mouseY);
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int x = this.f_97735_;
        int y = this.f_97736_;
        graphics.m_280218_(TEXTURE, x, y, 0, 0, this.f_97726_, this.f_97727_);

        // The balance sits 24 pixels right of and 89 above where HdvScreen draws it, at
        // PLAYER_INV_FIRST_X + 22 and PLAYER_INV_FIRST_Y - 100.
        int moneyX = x + HdvMenu.PLAYER_INV_FIRST_X - 2 + 24;
        int moneyY = y + HdvMenu.PLAYER_INV_FIRST_Y - 11 - 89;
        long balance = this.f_97732_.getClientBalance();
        graphics.m_280488_(this.f_96547_, MoneyService.formatWithSymbol(balance), moneyX, moneyY, 0xa0a0a0);
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        // No vanilla label rendering.
    }

    @Override
    protected void m_280072_(GuiGraphics graphics, int mouseX, int mouseY) {
        // Tooltips are drawn by renderCustomTooltip.
    }

    private void renderCustomTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
        if (this.f_96541_ == null || this.f_96541_.f_91074_ == null) {
            return;
        }
        // The stack in f_97734_ is used when that slot has an item, otherwise the menu's m_142621_
        // stack; with neither, nothing is drawn.
        ItemStack stack = ItemStack.f_41583_;
        if (this.f_97734_ != null && this.f_97734_.m_6657_()) {
            stack = this.f_97734_.m_7993_();
        } else if (!this.f_97732_.m_142621_().m_41619_()) {
            stack = this.f_97732_.m_142621_();
        }
        if (stack.m_41619_()) {
            return;
        }
        TooltipFlag.Default flag = this.f_96541_.f_91066_.f_92125_
                ? TooltipFlag.Default.f_256730_
                : TooltipFlag.Default.f_256752_;
        List<Component> lines = new ArrayList<>(stack.m_41651_(this.f_96541_.f_91074_, flag));
        // Listing lines need a slot under the cursor whose f_40218_ is not an Inventory, so the
        // player's own items and a lone m_142621_ stack keep plain tooltips.
        boolean showListingInfo = this.f_97734_ != null && !(this.f_97734_.f_40218_ instanceof Inventory);
        if (showListingInfo) {
            // -1 without tags; any price not above 0 adds no line.
            int price = stack.m_41783_() != null ? stack.m_41783_().m_128451_("neko_economie:hdv_price") : -1;
            String priceLabel = ModConfigs.labelPrice();
            if (ModConfigs.showTooltipPrice() && price > 0 && priceLabel != null && !priceLabel.isEmpty()) {
                // No price line is added when an existing line already starts with the label, so
                // the price is never listed twice.
                if (lines.stream().noneMatch(c -> c.getString().startsWith(priceLabel))) {
                    lines.add(Component.m_237113_(priceLabel + " " + MoneyService.formatWithSymbol(price))
                            .m_130938_(style -> style.m_131140_(ChatFormatting.GOLD).m_131155_(false)));
                }
            }
            long expiresAt = stack.m_41783_() != null ? stack.m_41783_().m_128454_("neko_economie:hdv_expires") : -1L;
            if (ModConfigs.showTooltipTimeRemaining() && expiresAt > 0L && this.f_96541_.f_91073_ != null) {
                long now = this.f_96541_.f_91073_.m_46467_();
                // Clamped at zero, so a listing past its expiry shows 0h rather than a negative
                // time.
                long remaining = Math.max(0L, expiresAt - now);
                String label = formatRemaining(remaining);
                String timeLabel = ModConfigs.labelTimeRemaining();
                if (timeLabel != null && !timeLabel.isEmpty()) {
                    lines.add(Component.m_237113_(timeLabel + " " + label)
                            .m_130938_(style -> style.m_131140_(ChatFormatting.YELLOW).m_131155_(false)));
                }
            }
            // Empty without tags, which adds no line; this screen labels the seller with
            // labelSeller, where HdvScreen uses labelBy.
            String seller = stack.m_41783_() != null ? stack.m_41783_().m_128461_("neko_economie:hdv_seller") : "";
            if (ModConfigs.showTooltipSeller() && !seller.isEmpty()) {
                String sellerLabel = ModConfigs.labelSeller();
                if (sellerLabel != null && !sellerLabel.isEmpty()) {
                    lines.add(Component.m_237113_(sellerLabel + " " + seller)
                            .m_130938_(style -> style.m_131140_(ChatFormatting.AQUA).m_131155_(false)));
                }
            }
        }
        graphics.m_280677_(this.f_96547_, lines, stack.m_150921_(), mouseX, mouseY);
    }

    /**
     * Whole days of 24000 ticks and hours of 1000, with the remainder dropped: 50000 gives "2j
     * 2h", 5000 gives "5h", 500 gives "0h".
     */
    private static String formatRemaining(long ticks) {
        long days = ticks / 24000L;
        long hours = (ticks % 24000L) / 1000L;
        if (days <= 0L && hours <= 0L) {
            return "0h";
        }
        if (days <= 0L) {
            return hours + "h";
        }
        return days + "j " + hours + "h";
    }

    /**
     * Does nothing when f_96541_ or its f_91072_ is null; otherwise passes id with the menu's
     * f_38840_ to f_91072_.
     */
    private void sendMenuButton(int id) {
        if (this.f_96541_ == null || this.f_96541_.f_91072_ == null) {
            return;
        }
        this.f_96541_.f_91072_.m_105208_(this.f_97732_.f_38840_, id);
    }

    /**
     * Empty-label button whose m_5691_ runs the stored action directly and whose m_87963_ is
     * empty, leaving a click area with no drawing of its own.
     */
    private static final class OutlineButton extends Button {
        private final Runnable onPressAction;

        private OutlineButton(int x, int y, int width, int height, Runnable onPressAction) {
            super(x, y, width, height, Component.m_237119_(), b -> onPressAction.run(), f_252438_);
            this.onPressAction = onPressAction;
        }

        @Override
        public void m_5691_() {
            this.onPressAction.run();
        }

        @Override
        public void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        }
    }
}
