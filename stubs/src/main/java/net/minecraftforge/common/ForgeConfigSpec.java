// Stand-in for Forge's ForgeConfigSpec: the keys, defaults, comments and checks of a TOML config.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

import com.electronwill.nightconfig.core.CommentedConfig;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = List.copyOf(values);
    }

    // Host: takes every value from the config, putting a missing or invalid one back to its
    // default there; returns true when the config was changed and should be saved.
    public boolean loadFrom(CommentedConfig config) {
        boolean changed = false;
        for (ConfigValue<?> value : values) {
            changed |= value.loadFrom(config);
        }
        return changed;
    }

    public static class Builder {
        private final List<String> section = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String pendingComment;

        public Builder push(String name) {
            section.add(name);
            return this;
        }

        public Builder pop() {
            section.remove(section.size() - 1);
            return this;
        }

        // Applies to the next value defined.
        public Builder comment(String... lines) {
            pendingComment = String.join("\n", lines);
            return this;
        }

        public <T> ConfigValue<T> define(String name, T defaultValue) {
            return add(new ConfigValue<>(), name, defaultValue, null, defaultValue.getClass()::isInstance, null);
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(), name, defaultValue, null, o -> o instanceof Boolean, null);
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(), name, defaultValue, rangeNote(min, max), wholeIn(min, max), Number::intValue);
        }

        public LongValue defineInRange(String name, long defaultValue, long min, long max) {
            return add(new LongValue(), name, defaultValue, rangeNote(min, max), wholeIn(min, max), Number::longValue);
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(), name, defaultValue, rangeNote(min, max),
                    o -> o instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max, Number::doubleValue);
        }

        // The value must be a list whose every element passes the element validator.
        public <T> ConfigValue<List<? extends T>> defineList(String name, List<? extends T> defaultValue,
                Predicate<Object> elementValidator) {
            return add(new ConfigValue<>(), name, defaultValue, null,
                    o -> o instanceof List<?> list && list.stream().allMatch(elementValidator), null);
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(values);
        }

        // Sets up a value under the current section; toNumber turns a number read from the file into T.
        private <T, V extends ConfigValue<T>> V add(V typed, String name, T defaultValue, String extraLine,
                Predicate<Object> validator, Function<Number, T> toNumber) {
            ConfigValue<T> value = typed;
            value.path = path(name);
            value.defaultValue = defaultValue;
            value.value = defaultValue;
            value.comment = takeComment(extraLine);
            value.validator = validator;
            value.toNumber = toNumber;
            values.add(value);
            return typed;
        }

        private List<String> path(String name) {
            List<String> path = new ArrayList<>(section);
            path.add(name);
            return List.copyOf(path);
        }

        // The pending comment (plus an extra line, when given); it is used up.
        private String takeComment(String extraLine) {
            String comment = pendingComment;
            pendingComment = null;
            if (extraLine == null) {
                return comment;
            }
            return comment == null ? extraLine : comment + "\n" + extraLine;
        }

        private static String rangeNote(Object min, Object max) {
            return "Range: " + min + " ~ " + max;
        }

        // TOML integers are read as Integer or Long.
        private static Predicate<Object> wholeIn(long min, long max) {
            return o -> (o instanceof Integer || o instanceof Long) && ((Number) o).longValue() >= min
                    && ((Number) o).longValue() <= max;
        }
    }

    // Set up by Builder.add; the typed values below differ only in what they hold.
    public static class ConfigValue<T> {
        private List<String> path;
        private T defaultValue;
        private String comment;
        private Predicate<Object> validator;
        // Null when the value is taken from the file as it is.
        private Function<Number, T> toNumber;
        private T value;

        // The value loaded from the file (the default until a file is loaded).
        public T get() {
            return value;
        }

        public void set(T value) {
            this.value = value;
        }

        @SuppressWarnings("unchecked")
        boolean loadFrom(CommentedConfig config) {
            boolean changed = false;
            Object raw = config.get(path);
            if (raw != null && validator.test(raw)) {
                value = toNumber == null ? (T) raw : toNumber.apply((Number) raw);
            } else {
                value = defaultValue;
                config.set(path, defaultValue);
                changed = true;
            }
            if (comment != null && !comment.equals(config.getComment(path))) {
                config.setComment(path, comment);
                changed = true;
            }
            return changed;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
    }

    public static class IntValue extends ConfigValue<Integer> {
    }

    public static class LongValue extends ConfigValue<Long> {
    }

    public static class DoubleValue extends ConfigValue<Double> {
    }
}
