// Stand-in for Minecraft's creative tab: icon, title, and contents built on request from its
// display-items generator.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    private final Supplier<ItemStack> icon;
    private final Component title;
    private final DisplayItemsGenerator generator;

    private CreativeModeTab(Builder b) {
        icon = b.icon;
        title = b.title;
        generator = b.generator;
    }

    public static Builder builder() {
        return new Builder();
    }

    /** getDisplayName */
    public Component m_40786_() {
        return title;
    }

    /** getDisplayItems: builds the contents now */
    public List<ItemStack> m_261225_() {
        // Each call rebuilds the list from the generator, whereas the game returns the contents
        // cached by its last buildContents. Stacks that are duplicates or whose count is not one
        // are accepted here, where the game throws.
        List<ItemStack> items = new ArrayList<>();
        generator.m_257865_(new ItemDisplayParameters(), new Output() {
            @Override
            public void m_246342_(ItemStack stack) {
                items.add(stack);
            }
        });
        return items;
    }

    public static class ItemDisplayParameters {}

    public interface Output {
        /** accept(stack) */
        void m_246342_(ItemStack stack);

        /** accept(item) */
        default void m_246326_(ItemLike item) {
            m_246342_(new ItemStack(item));
        }
    }

    public interface DisplayItemsGenerator {
        /** accept */
        void m_257865_(ItemDisplayParameters params, Output output);
    }

    public static class Builder {
        private Supplier<ItemStack> icon = () -> ItemStack.f_41583_;
        private Component title;
        private DisplayItemsGenerator generator = (p, o) -> {};

        /** icon, title, displayItems, build */
        public Builder m_257737_(Supplier<ItemStack> value) {
            icon = value;
            return this;
        }

        public Builder m_257941_(Component value) {
            title = value;
            return this;
        }

        public Builder m_257501_(DisplayItemsGenerator value) {
            generator = value;
            return this;
        }

        public CreativeModeTab m_257652_() {
            return new CreativeModeTab(this);
        }
    }
}
