// Stands in for Forge's ForgeConfigSpec: each value reads the loaded config at its path, else its default.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraftforge.fml.config.IConfigSpec;

public class ForgeConfigSpec implements IConfigSpec<ForgeConfigSpec> {
    private CommentedConfig config;

    public void setConfig(CommentedConfig config) {
        this.config = config;
    }

    public static class Builder {
        private final ForgeConfigSpec spec = new ForgeConfigSpec();
        private final List<String> currentPath = new ArrayList<>();

        /**
         * Dropped here; Forge attaches the comment text to the next value defined.
         */
        public Builder comment(String comment) {
            return this;
        }

        public Builder push(String path) {
            currentPath.add(path);
            return this;
        }

        public Builder pop() {
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return new BooleanValue(spec, pathTo(path), defaultValue);
        }

        /**
         * min and max are ignored here; Forge checks each loaded value against that range.
         */
        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return new IntValue(spec, pathTo(path), defaultValue);
        }

        /**
         * The validator is ignored here; Forge tests each loaded element against it.
         */
        public <T> ConfigValue<List<? extends T>> defineList(String path, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            return new ConfigValue<>(spec, pathTo(path), defaultValue);
        }

        public ForgeConfigSpec build() {
            return spec;
        }

        private List<String> pathTo(String path) {
            List<String> full = new ArrayList<>(currentPath);
            full.add(path);
            return full;
        }
    }

    public static class ConfigValue<T> {
        private final ForgeConfigSpec spec;
        private final List<String> path;
        private final T defaultValue;

        ConfigValue(ForgeConfigSpec spec, List<String> path, T defaultValue) {
            this.spec = spec;
            this.path = path;
            this.defaultValue = defaultValue;
        }

        @SuppressWarnings("unchecked")
        public T get() {
            Object value = spec.config == null ? null : spec.config.get(path);
            // TOML integers may be read as longs.
            return value == null ? defaultValue : value instanceof Number number ? (T) (Integer) number.intValue() : (T) value;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(ForgeConfigSpec spec, List<String> path, boolean defaultValue) {
            super(spec, path, defaultValue);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(ForgeConfigSpec spec, List<String> path, int defaultValue) {
            super(spec, path, defaultValue);
        }
    }
}
