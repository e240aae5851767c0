// Stand-in for net.minecraft.world.item.TooltipFlag: whether tooltips show the advanced lines.
package net.minecraft.world.item;

public interface TooltipFlag {
    boolean isAdvanced();

    final class Default implements TooltipFlag {
        // NORMAL
        public static final Default f_256752_ = new Default(false);
        // ADVANCED
        public static final Default f_256730_ = new Default(true);

        private final boolean advanced;

        private Default(boolean advanced) {
            this.advanced = advanced;
        }

        @Override
        public boolean isAdvanced() {
            return advanced;
        }
    }
}
